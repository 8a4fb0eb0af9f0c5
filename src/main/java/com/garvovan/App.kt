/*
 * Starts the app: stores this Application in splitties.init.a_2, where IconStorage later reads its
 * cache directory, then starts Koin with the single module that AppModuleKt.getAppModule returns.
 */
package com.garvovan

import android.app.Application
import com.garvovan.di.AppModuleKt
import org.koin.android.ext.android.startKoin

/**
 * The manifest's Application: sets the app context that the data layer and settings read, then
 * starts the DI container with the app's module.
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        splitties.init.a_2.set(this)
        startKoin(this, listOf(AppModuleKt.getAppModule()))
    }
}
