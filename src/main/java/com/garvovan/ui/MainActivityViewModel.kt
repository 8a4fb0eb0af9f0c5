/*
 * Maps the repository's installedApps entries, field by field, into AppItem objects held in a
 * LiveData for the UI. refresh only forwards to the repository.
 */
package com.garvovan.ui

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Transformations
import android.arch.lifecycle.ViewModel
import com.garvovan.data.AppItem
import com.garvovan.data.AppRepository

/**
 * The installed apps for MainActivity, as list items. Refreshes once when created, so the first
 * start scans the device.
 */
class MainActivityViewModel(private val repository: AppRepository) : ViewModel() {

    val apps: LiveData<List<AppItem>> = Transformations.map(repository.installedApps) { entries ->
        entries?.map {
            AppItem(it.appName, it.packageName, it.versionNumber, it.appSize, it.firstInstalledTime,
                    it.lastUpdateTime, it.versionCode, it.isSystemApp)
        }
    }

    /**
     * Runs after apps has been assigned, because Kotlin runs property initialisers and init blocks
     * in declaration order.
     */
    init {
        refresh()
    }

    fun refresh() = repository.refresh()
}
