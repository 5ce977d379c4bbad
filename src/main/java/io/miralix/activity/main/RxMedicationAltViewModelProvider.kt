/*
 * Wraps Koin's getViewModel as a no-argument function that resolves RxMedicationViewModel from the
 * stored owner with the optional qualifier and lazy parameters; it matches
 * RxMedicationViewModelProvider in every member except its class name.
 */
package io.miralix.activity.main

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import io.miralix.rxmedication.ui.viewmodel.RxMedicationViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class RxMedicationAltViewModelProvider(
        private val owner: LifecycleOwner,
        private val qualifier: Qualifier?,
        private val parameters: (() -> ParametersHolder)?
) : Function0<ViewModel> {
    override fun invoke() = owner.getViewModel(RxMedicationViewModel::class, qualifier, parameters)
}
