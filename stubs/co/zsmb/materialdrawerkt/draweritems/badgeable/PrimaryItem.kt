// Stand-in for the MaterialDrawerKt DSL: primaryItem(name) { selectable, iconDrawable, onClick { } }
// adds a MaterialDrawer PrimaryDrawerItem (in the drawer, or in its footer inside footer { }).
package co.zsmb.materialdrawerkt.draweritems.badgeable

import android.graphics.drawable.Drawable
import android.view.View
import co.zsmb.materialdrawerkt.builders.ItemContainer
import com.mikepenz.materialdrawer.Drawer
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem

fun ItemContainer.primaryItem(name: String, setup: PrimaryItemScope.() -> Unit): PrimaryDrawerItem {
    val scope = PrimaryItemScope(PrimaryDrawerItem().withName(name))
    scope.setup()
    addItem(scope.item)
    return scope.item
}

class PrimaryItemScope(val item: PrimaryDrawerItem) {
    var selectable: Boolean
        get() = item.isSelectable
        set(value) {
            item.withSelectable(value)
        }

    var iconDrawable: Drawable? = null
        set(value) {
            field = value
            item.withIcon(value)
        }

    /** Called with the clicked view; returning true means the click was handled. */
    fun onClick(handler: (view: View?) -> Boolean) {
        item.withOnDrawerItemClickListener(Drawer.OnDrawerItemClickListener { view, _, _ -> handler(view) })
    }
}
