// Stand-in for the MaterialDrawerKt DSL: divider { } adds a MaterialDrawer DividerDrawerItem.
package co.zsmb.materialdrawerkt.draweritems

import co.zsmb.materialdrawerkt.builders.ItemContainer
import com.mikepenz.materialdrawer.model.DividerDrawerItem

fun ItemContainer.divider(setup: DividerDrawerItem.() -> Unit): DividerDrawerItem {
    val item = DividerDrawerItem()
    item.setup()
    addItem(item)
    return item
}
