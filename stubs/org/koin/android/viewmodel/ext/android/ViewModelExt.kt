// Stand-in for the Koin DI container's ViewModel support: viewModel() gives a lazy ViewModel taken
// through ViewModelProviders, so the activity keeps one per ViewModelStore, and made by the
// started container the first time that store asks for it.
package org.koin.android.viewmodel.ext.android

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.support.v4.app.FragmentActivity
import org.koin.a.b.f
import kotlin.reflect.KClass

/**
 * Takes no key, name or parameters, unlike real Koin's viewModel().
 */
inline fun <reified T : ViewModel> FragmentActivity.viewModel(): Lazy<T> =
    lazy { getViewModel(this, T::class) }

fun <T : ViewModel> getViewModel(activity: FragmentActivity, type: KClass<T>): T =
    ViewModelProviders.of(activity, ContainerViewModelFactory).get(type.java)

/** Creates the requested ViewModel class from the container. */
object ContainerViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T = f.global().get(modelClass.kotlin)
}
