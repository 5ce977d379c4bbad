/*
 * Produces the shared PetViewModel through Koin's getSharedViewModel, passing along the given
 * qualifier, parameters and store-owner supplier. Fragments that pass the same owner, such as the
 * one from ActivityViewModelStoreOwnerProvider, share one instance.
 */
package io.miralix.home.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner

import io.miralix.pet.ui.PetViewModel

import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class PetViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val from: () -> ViewModelStoreOwner,
    private val parameters: ParametersDefinition?
) : () -> ViewModel {
    override fun invoke(): ViewModel =
        fragment.getSharedViewModel(PetViewModel::class, qualifier, from, parameters)
}
