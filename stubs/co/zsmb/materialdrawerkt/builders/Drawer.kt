// Stand-in for the MaterialDrawerKt DSL (co.zsmb.materialdrawerkt): drawer { ... } and
// footer { ... } as the app calls them, handing on to the served MaterialDrawer 6.0.9 DrawerBuilder.
package co.zsmb.materialdrawerkt.builders

import android.app.Activity
import android.support.v7.widget.Toolbar
import com.mikepenz.materialdrawer.Drawer
import com.mikepenz.materialdrawer.DrawerBuilder
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem

/** Something drawer items can be added to: the drawer itself or its sticky footer. */
interface ItemContainer {
    fun addItem(item: IDrawerItem<*, *>)
}

/** Builds the drawer for this activity: runs setup, then builds and returns the Drawer. */
fun Activity.drawer(setup: DrawerScope.() -> Unit): Drawer {
    val scope = DrawerScope(DrawerBuilder().withActivity(this))
    scope.setup()
    return scope.builder.build()
}

/** Items added inside footer { } go to the drawer's sticky footer. */
fun DrawerScope.footer(setup: FooterScope.() -> Unit) {
    FooterScope(builder).setup()
}

class DrawerScope(val builder: DrawerBuilder) : ItemContainer {
    /** The toolbar the drawer's hamburger toggle goes in (null: none). */
    var toolbar: Toolbar? = null
        set(value) {
            field = value
            if (value != null) builder.withToolbar(value)
        }

    /** Layout resource inflated as the drawer header. */
    var headerViewRes: Int = 0
        set(value) {
            field = value
            builder.withHeader(value)
        }

    /** Identifier of the item selected at start (-1: none). */
    var selectedItem: Long = 0L
        set(value) {
            field = value
            builder.withSelectedItem(value)
        }

    override fun addItem(item: IDrawerItem<*, *>) {
        builder.addDrawerItems(item)
    }
}

class FooterScope(private val builder: DrawerBuilder) : ItemContainer {
    override fun addItem(item: IDrawerItem<*, *>) {
        builder.addStickyDrawerItems(item)
    }
}
