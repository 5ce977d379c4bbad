/*
 * Wraps Koin's getViewModel as a no-argument function: invoke asks the stored owner for a
 * MainViewModel, using the optional qualifier and lazy parameter factory, and returns it typed as
 * ViewModel.
 */
package io.miralix.activity.main

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import io.miralix.home.ui.MainViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class MainViewModelProvider(
        private val owner: LifecycleOwner,
        private val qualifier: Qualifier?,
        private val parameters: (() -> ParametersHolder)?
) : Function0<ViewModel> {
    override fun invoke() = owner.getViewModel(MainViewModel::class, qualifier, parameters)
}
