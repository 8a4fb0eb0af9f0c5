/*
 * Turns one installed app's metadata into a row for a FastAdapter list. The item supplies the
 * row's view type and layout. Its inner view holder writes the icon, name, size, package name and
 * version into the row when bound, and clears the four texts when unbound. Binding goes through
 * the holder's bindView, which hands the work to bindItem.
 */
package com.garvovan.data

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.items.AbstractItem
import com.utils.uninstaller.R.id as Id
import com.garvovan.extensions.formatFileSize
import com.garvovan.extensions.loadAppIcon
import com.garvovan.extensions.setRippleForeground
import com.utils.uninstaller.R

data class AppItem(
        val appName: String,
        val packageName: String,
        val versionNumber: String,
        val appSize: Long,
        val firstInstalledTime: Long,
        val lastUpdateTime: Long,
        val versionCode: Int,
        val isSystemApp: Boolean
) : AbstractItem<AppItem, AppItem.AppViewHolder>() {

    /**
     * Computed on each call from the raw appSize, so the shown size always follows the stored
     * value.
     */
    fun getFormattedSize(): String = formatFileSize(appSize)

    /**
     * Every AppItem returns the same R.id.app_item type, so all these rows share one view type and
     * one layout.
     */
    override fun getType(): Int = R.id.app_item
    override fun getLayoutRes(): Int = R.layout.item_main

    override fun getViewHolder(v: View): AppViewHolder = createAppViewHolder(v)

    fun createAppViewHolder(v: View) = AppViewHolder(v)

    override fun bindView(holder: AppViewHolder, payloads: MutableList<Any>) {
        super.bindView(holder, payloads)
    }

    inner class AppViewHolder(private val rootView: View) : FastAdapter.ViewHolder<AppItem>(rootView) {
        /**
         * The root of item_main must be a FrameLayout, or building the holder throws
         * ClassCastException.
         */
        private val container: FrameLayout = rootView as FrameLayout;

        override fun bindView(item: AppItem, payloads: MutableList<Any>) {
            bindItem(item, payloads)
        }

        override fun unbindView(item: AppItem) {
            clearViews(item)
        }

        /**
         * Only the four text views are blanked here; the icon and ripple stay until the next
         * bindItem sets them again.
         */
        fun clearViews(item: AppItem) {
            itemView.findViewById<TextView>(Id.textAppName).text = null
            itemView.findViewById<TextView>(Id.textAppSize).text = null
            itemView.findViewById<TextView>(Id.textPackageName).text = null
            itemView.findViewById<TextView>(Id.textVersion).text = null
        }

        fun bindItem(appItem: AppItem, payloads: MutableList<Any>) {
            // The ripple foreground is set again on every bind rather than once when the holder is
            // created.
            setRippleForeground(container, R.color.md_indigo_200)

            val imageView = itemView.findViewById<ImageView>(Id.image_icon)
            loadAppIcon(imageView, appItem.packageName)

            itemView.findViewById<TextView>(Id.textAppName).text = appItem.appName
            itemView.findViewById<TextView>(Id.textAppSize).text = appItem.getFormattedSize()
            itemView.findViewById<TextView>(Id.textPackageName).text = appItem.packageName
            // The version text comes from a format string resource, with versionNumber as its
            // argument.
            itemView.findViewById<TextView>(Id.textVersion).text = itemView.context.getString(R.string.item_main_app_version, appItem.versionNumber)
        }
    }
}
