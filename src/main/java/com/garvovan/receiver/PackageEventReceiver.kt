/*
 * Handles package broadcasts, ignoring those flagged as a replacement, which are updates. For the
 * rest it takes the package name from the data URI, removes that package from the injected
 * Repository, and posts a sticky PackageName event so subscribers that register later still
 * receive it.
 */
package com.garvovan.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.garvovan.data.Repository
import com.garvovan.event.PackageName
import com.garvovan.extensions.getEventBus
import org.koin.standalone.KoinComponent
import org.koin.standalone.inject

class PackageEventReceiver: BroadcastReceiver(), KoinComponent {

    private val repository: Repository by inject()

    override fun onReceive(context: Context?, intent: Intent?) {
        val extras = intent?.extras
        if (extras == null || !extras.containsKey(Intent.EXTRA_REPLACING) || !extras.getBoolean(Intent.EXTRA_REPLACING, false)) {
            // Strips the 8-character "package:" prefix, so "package:com.foo" becomes "com.foo".
            Log.i("PackageAddedRemoved", "onReceive: ${intent?.data}")
            // Strips the "package:" scheme prefix from the data URI
            val packageName = intent?.data.toString().substring(8)
            Log.i("PackageAddedRemoved", "onReceive: $packageName")

            repository.removePackage(packageName)
            // Removal from the repository happens before the event is posted.
            getEventBus().postSticky(PackageName(packageName))
        }
    }

}
