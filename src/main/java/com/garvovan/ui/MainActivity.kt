/*
 * Shows installed apps in a sortable, searchable, multi-select list and starts uninstalls from it.
 * The view model's app list comes in through an observer and is put into a FastAdapter item
 * adapter whose backing list is sorted by a comparator. While a search filter is active, new data
 * waits in allItems with reloadPending set, and onReset applies it. A tap uninstalls one app
 * unless a long-press has started action mode; in that case the contextual uninstall acts on every
 * selected item.
 */
package com.garvovan.ui

import android.arch.lifecycle.Observer
import android.os.Bundle
import android.support.v7.view.ActionMode
import android.support.v7.widget.SearchView
import android.util.Log
import android.view.Menu
import android.view.MenuItem

import b.a.a.b_2
import com.mikepenz.fastadapter.listeners.ItemFilterListener
import com.mikepenz.fastadapter.listeners.OnClickListener
import com.mikepenz.fastadapter.listeners.OnLongClickListener
import com.mikepenz.fastadapter.IItemAdapter

import com.garvovan.data.AppItem
import com.garvovan.data.settings.SettingsHolder.INSTANCE as SettingsHolder
import com.garvovan.event.PackageName
import com.garvovan.extensions.getEventBus
import com.garvovan.extensions.hasActiveFilter
import com.garvovan.extensions.hide
import com.garvovan.extensions.tintActionBar
import com.garvovan.extensions.show
import com.garvovan.extensions.uninstallPackage
import com.utils.uninstaller.R

import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.Subscribe
import org.koin.android.viewmodel.ext.android.viewModel

import java.util.Comparator

@Suppress("UNCHECKED_CAST")
class MainActivity : BaseActivity(), ItemFilterListener<AppItem> {
    private val tag = MainActivity::class.java.simpleName

    /**
     * The list is built with the comparator for the stored sort order, so the saved setting
     * applies from the first load.
     */
    private val itemList = com.mikepenz.fastadapter.utils.ComparableItemListImpl<AppItem>(createComparator())
    private val itemAdapter = com.mikepenz.fastadapter.adapters.ItemAdapter<AppItem>(itemList)
    private val fastAdapter: com.mikepenz.fastadapter.FastAdapter<AppItem> = com.mikepenz.fastadapter.FastAdapter.with(itemAdapter)

    /**
     * Holds the newest list received during an active search; only onReset reads it.
     */
    private var allItems: List<AppItem> = arrayListOf()
    // List of items which are Filtered (Using Search) //
    private var filteredItems: MutableList<AppItem> = arrayListOf()

    private var actionMode: com.mikepenz.fastadapter_extensions.ActionModeHelper<AppItem>? = null
    /**
     * Set by observeApps when data arrives mid-search, and cleared by onReset once the deferred
     * apply is scheduled.
     */
    private var reloadPending: Boolean = false

    /**
     * A snapshot of the adapter's selection, taken when an action-mode item is clicked, so
     * uninstallSelected works from what was selected at that moment.
     */
    private var selectedItems: Set<AppItem> = setOf()

    private fun dispatchAppClick(it: AppItem) {

        Log.i(tag, "onAppListClick: ${it.appName}")
        uninstallPackage(it.packageName)
    }

    ////////////////////////////////
    // View Model //
    ////////////////////////////////
    private val mainViewModel: MainActivityViewModel by viewModel()

    /**
     * setupAdapter runs before observeApps so the adapter is configured and attached before the
     * first list is applied.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupAdapter()
        observeApps()
    }

    ////////////////////////////////
    // Load Data & UI //
    ////////////////////////////////
    private fun applyItems(items: List<AppItem>) {
        // An empty list counts as still loading: the progress bar shows and the adapter keeps its
        // previous items.
        if (items.isNotEmpty()) {

            showList()
            // The diff-based set compares against the current items, so only the changed rows
            // animate.
            com.mikepenz.fastadapter.commons.utils.FastAdapterDiffUtil.set(itemAdapter, items)
        } else
            showProgress()
    }

    private fun observeApps() {

        mainViewModel.apps.observe(this, Observer {
            Log.i(tag, "loadData: ${it?.size?.toString()}")
            it?.let {
                // During a search the adapter's items are not replaced; the data waits in allItems
                // until onReset applies it.
                if (itemAdapter.hasActiveFilter()) {
                    // Keep the new list until the search filter is reset
                    allItems = it as MutableList<AppItem>
                    reloadPending = true
                    // A refresh hid the list; the current results show again until the reset.
                    if (it.isNotEmpty()) showList()
                } else {
                    applyItems(it)
                }
            }
        })
    }

    private fun showProgress() {

        recyclerView.hide()
        progressBar.show()
    }

    private fun showList() {

        recyclerView.show()
        progressBar.hide()
    }

    private fun setupAdapter() {

        // With these three settings, a long-press begins a multi-selection, which the
        // ActionModeHelper turns into a contextual action bar.
        fastAdapter.withSelectable(true)
        fastAdapter.withMultiSelect(true)
        fastAdapter.withSelectOnLongClick(true)

        actionMode = com.mikepenz.fastadapter_extensions.ActionModeHelper (
            fastAdapter,
            R.menu.cab_extractor,
            createActionModeCallback()
        )

        fastAdapter.withOnPreClickListener(OnClickListener<AppItem> { _, _, item, _ ->

            Log.i(tag, "setupAdapter: withOnPreClickListener")
            // While action mode is active, the helper can consume the click to toggle selection;
            // with no helper this returns false and normal click handling goes on.
            actionMode?.onClick(item) ?: false
        })

        // A tap uninstalls the app only outside action mode; returning false inside action mode
        // leaves the tap to selection handling.
        fastAdapter.withOnClickListener(OnClickListener<AppItem> { _, _, it, _ ->

            if (!actionMode?.isActive!!) {

                dispatchAppClick(it)
                true
            } else false
        })

        fastAdapter.withOnPreLongClickListener(OnLongClickListener<AppItem> { _, _, _, position ->

            val mode = actionMode?.onLongClick(this, position)
            if (mode != null) tintActionBar(this)
            mode != null

        })

        // The predicate matches lowercased app names, and the search listener lowercases the query
        // too, so matching ignores case.
        itemAdapter.itemFilter.withFilterPredicate(NameFilterPredicate)
        // Registers this activity for the itemsFiltered and onReset callbacks below.
        itemAdapter.itemFilter.withItemFilterListener(this)

        recyclerView.itemAnimator = com.mikepenz.itemanimators.SlideDownAlphaAnimator()
        recyclerView.adapter = fastAdapter
    }

    private fun uninstallSelected() {

        // Each app gets its own uninstall request, and system apps are skipped with a message, so
        // a mixed selection still uninstalls the rest.
        selectedItems.forEach {
            if (!it.isSystemApp)
                uninstallPackage(it.packageName)
            else
                b_2.b(this, "System apps can't be uninstalled").show()
        }

    }

    /**
     * Codes 1 to 6 match the values written in onOptionsItemSelected; any other value falls back
     * to ascending name order.
     */
    private fun createComparator() = when (SettingsHolder.sortOrder) {
        1 -> NameAscComparator<AppItem>()
        2 -> NameDescComparator<AppItem>()
        3 -> SizeAscComparator<AppItem>()
        4 -> SizeDescComparator<AppItem>()
        5 -> DateDescComparator<AppItem>()
        6 -> DateAscComparator<AppItem>()
        else -> DefaultNameComparator<AppItem>()
    }

    // ActionMode //
    private fun createActionModeCallback() = object : com.mikepenz.fastadapter_extensions.ActionModeHelper.ActionItemClickedListener {

        override fun onClick(mode: ActionMode, item: MenuItem): Boolean {

            selectedItems = fastAdapter.selectedItems
            if (item.itemId == R.id.cab_uninstall) {

                uninstallSelected()
                // Ends action mode once the uninstall requests have been issued.
                mode.finish()
                return true
            }
            // Other contextual items are not handled here.
            return false
        }
    }

    override fun itemsFiltered(constraint: CharSequence?, results: MutableList<AppItem>?) {

        Log.i(tag, "itemsFiltered: ${results?.size?.toString()}")
        // Keeps the current filter results so onAppRemoved can find a package's index in the same
        // order the filter uses.
        results?.let { filteredItems = it }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        menuInflater.inflate(R.menu.menu_main, menu)
        val searchView = menu.findItem(R.id.action_search).actionView as SearchView
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {

            override fun onQueryTextChange(newText: String): Boolean {

                // Each keystroke refilters the list, and an empty query clears the filter, which
                // leads to onReset.
                itemAdapter.filter(newText.toLowerCase())
                return true
            }

            override fun onQueryTextSubmit(query: String): Boolean {

                itemAdapter.filter(query.toLowerCase())
                return true
            }
        })
        return true
    }

    ////////////////////////////////
    // On Menu Item Clicks //
    ////////////////////////////////
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {

        when (item?.itemId) {

            R.id.menu_refresh -> {

                // The progress bar stays up until a non-empty list reaches the observer in
                // observeApps.
                showProgress()
                // Returns early so the comparator reset below does not run for a refresh.
                mainViewModel.refresh()
                return true
            }

            R.id.menu_sort_by_name_asc -> SettingsHolder.sortOrder = 1
            R.id.menu_sort_by_name_dsc -> SettingsHolder.sortOrder = 2
            R.id.menu_sort_by_size_asc -> SettingsHolder.sortOrder = 3
            R.id.menu_sort_by_size_dsc -> SettingsHolder.sortOrder = 4
            R.id.menu_sort_by_newest -> SettingsHolder.sortOrder = 5
            R.id.menu_sort_by_oldest -> SettingsHolder.sortOrder = 6
        }

        // Runs for every item except refresh, so even unmatched items re-sort with the current
        // setting; for example, choosing size descending stores 4 and re-sorts with
        // SizeDescComparator.
        itemList.withComparator(createComparator())
        return true
    }

    ////////////////////////////////
    // Events //
    ////////////////////////////////
    @Subscribe(sticky = true)
    fun onAppRemoved(pkgName: PackageName) {

        // removeStickyEvent returns true only while this event is still pending, so each removal
        // is handled once, and a row is dropped only while a filter is active.
        if (getEventBus().removeStickyEvent(pkgName) && itemAdapter.hasActiveFilter()) {
            val index = filteredItems.indexOfFirst { it.packageName == pkgName.packageName }
            // A package not in the filtered results gives -1 and is ignored.
            if (index < 0) return
            // The index comes from filteredItems, so it must line up with the filter's result list
            // for the right row to go.
            itemAdapter.itemFilter.remove(index)
        }
    }



    object NameFilterPredicate : IItemAdapter.Predicate<AppItem> {
        /**
         * This is a substring match on the lowercased name; for example, the query "map" matches
         * "Maps".
         */
        override fun filter(item: AppItem, constraint: CharSequence?)
                = item.appName.toLowerCase().contains(constraint.toString(), false)
    }

    // BaseActivity //
    override val layoutResId: Int
        get() = R.layout.activity_main

    override val activity: MainActivity
        get() = this

    // Filter listener //
    override fun onReset() {

        // Clears the results from the last search so no stale indexes remain for onAppRemoved.
        filteredItems.clear()
        if (reloadPending) {

            // The filter calls onReset off the main thread, before it publishes the list it
            // restores; applying the new data on the main thread after that keeps it.
            recyclerView.post { recyclerView.post { applyItems(allItems) } }
            reloadPending = false
        }
    }

    /**
     * Sorts A to Z by app name through compareValues, which places null names first.
     */
    class NameAscComparator<T: AppItem>: Comparator<T> {
        override fun compare(o1: T, o2: T): Int {

            return compareValues(o1.appName, o2.appName)
        }
    }
    /**
     * Arguments are swapped to sort Z to A.
     */
    class NameDescComparator<T: AppItem>: Comparator<T> {
        override fun compare(o1: T, o2: T): Int {

            return compareValues(o2.appName, o1.appName)
        }
    }
    /**
     * Orders the same way as NameAscComparator; it is the fallback for unknown sort codes.
     */
    class DefaultNameComparator<T: AppItem>: Comparator<T> {
        override fun compare(o1: T, o2: T): Int {

            return compareValues(o1.appName, o2.appName)
        }
    }
    /**
     * Sorts smallest to largest by appSize.
     */
    class SizeAscComparator<T: AppItem>: Comparator<T> {
        override fun compare(o1: T, o2: T): Int {

            return compareValues(o1.appSize, o2.appSize)
        }
    }
    /**
     * Sorts largest to smallest by appSize.
     */
    class SizeDescComparator<T: AppItem>: Comparator<T> {
        override fun compare(o1: T, o2: T): Int {

            return compareValues(o2.appSize, o1.appSize)
        }
    }
    /**
     * Sorts oldest first by first install time.
     */
    class DateAscComparator<T: AppItem>: Comparator<T> {
        override fun compare(o1: T, o2: T): Int {

            return compareValues(o1.firstInstalledTime, o2.firstInstalledTime)
        }
    }
    /**
     * Sorts newest first by last update time, while DateAscComparator uses first install time.
     */
    class DateDescComparator<T: AppItem>: Comparator<T> {
        override fun compare(o1: T, o2: T): Int {

            return compareValues(o2.lastUpdateTime, o1.lastUpdateTime)
        }
    }
}
