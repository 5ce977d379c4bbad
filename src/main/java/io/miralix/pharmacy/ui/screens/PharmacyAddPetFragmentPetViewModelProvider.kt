/*
 * Fetches PetViewModel from Koin's getSharedViewModel each time it is invoked, passing its
 * qualifier, owner supplier and parameters; the owner returned by from selects which stored
 * instance is reused.
 */
package io.miralix.pharmacy.ui.screens

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

import io.miralix.pet.ui.PetViewModel

import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class PharmacyAddPetFragmentPetViewModelProvider(
  private val fragment: Fragment,
  private val qualifier: Qualifier?,
  private val from: () -> ViewModelStoreOwner,
  private val parameters: (() -> DefinitionParameters)?
) : (() -> PetViewModel) {
  override fun invoke(): PetViewModel = fragment.getSharedViewModel<PetViewModel>(
      qualifier, from, parameters
  )
}
