// Stand-in for the MaterialDrawerKt DSL: switchItem { name, checked, onSwitchChanged { } } adds a
// MaterialDrawer SwitchDrawerItem.
package co.zsmb.materialdrawerkt.draweritems.switchable

import android.widget.CompoundButton
import co.zsmb.materialdrawerkt.builders.ItemContainer
import com.mikepenz.materialdrawer.interfaces.OnCheckedChangeListener
import com.mikepenz.materialdrawer.model.SwitchDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem

fun ItemContainer.switchItem(setup: SwitchItemScope.() -> Unit): SwitchDrawerItem {
    val scope = SwitchItemScope(SwitchDrawerItem())
    scope.setup()
    addItem(scope.item)
    return scope.item
}

class SwitchItemScope(val item: SwitchDrawerItem) {
    var name: String
        get() = item.name?.text?.toString() ?: ""
        set(value) {
            item.withName(value)
        }

    var checked: Boolean
        get() = item.isChecked
        set(value) {
            item.withChecked(value)
        }

    /** Called with the item, its switch and the new state whenever the switch is flipped. */
    fun onSwitchChanged(handler: (drawerItem: IDrawerItem<*, *>, buttonView: CompoundButton?, isChecked: Boolean) -> Unit) {
        item.withOnCheckedChangeListener(OnCheckedChangeListener { drawerItem, buttonView, isChecked ->
            handler(drawerItem, buttonView, isChecked)
        })
    }
}
