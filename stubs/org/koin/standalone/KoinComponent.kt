// Stand-in for the Koin DI container: the marker interface for classes that take objects from the
// started container, and inject(), a lazy lookup by class in it.
package org.koin.standalone

import org.koin.a.b.f

interface KoinComponent

/** Looks the object up in the started container on first use. */
inline fun <reified T : Any> KoinComponent.inject(): Lazy<T> = lazy { f.global().get(T::class) }
