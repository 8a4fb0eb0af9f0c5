// Stand-in for the Koin DI container: the start call for the Application. It empties the global
// registry (a new start begins from nothing) and loads the modules.
package org.koin.android.ext.android

import android.app.Application
import org.koin.a.b.f
import org.koin.b.a.a_2 as Module

/**
 * Registers no Application or Context definition, unlike real Koin's Android start.
 */
fun startKoin(application: Application, modules: List<() -> Module>) {
    val registry = f.global()
    registry.clear()
    modules.forEach { registry.load(it.invoke()) }
}
