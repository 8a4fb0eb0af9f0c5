// Stand-in for the Koin DI container: the start call for the Application. It empties the global
// registry, registers the Application (as a Single, also found as Context) and loads the modules.
package org.koin.android.ext.android

import android.app.Application
import android.content.Context
import org.koin.a.b.f
import org.koin.b.a.a_2 as Module
import org.koin.b.b.a_2 as Definition
import org.koin.b.b.b_2 as Kind

fun startKoin(application: Application, modules: List<() -> Module>) {
    val registry = f.global()
    registry.clear()
    val own = Module()
    own.a().add(Definition<Application>("", Application::class, null, null, Kind.Single,
        false, false, null, { _ -> application }, 0, null).a(Context::class))
    registry.load(own)
    modules.forEach { registry.load(it.invoke()) }
}
