/*
 * Resolves PharmacyViewModel with Koin's getSharedViewModel on each invoke; the qualifier and
 * parameters pick the definition and the owner supplier picks the store, so activity-owned lookups
 * return one shared instance.
 */
package io.miralix.pharmacy.ui.screens

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

import io.miralix.pharmacy.ui.PharmacyViewModel

import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

class PharmacyAddPetFragmentPharmacyViewModelProvider(
  private val fragment: Fragment,
  private val qualifier: Qualifier?,
  private val from: () -> ViewModelStoreOwner,
  private val parameters: (() -> DefinitionParameters)?
) : (() -> PharmacyViewModel) {
  override fun invoke(): PharmacyViewModel = fragment.getSharedViewModel<PharmacyViewModel>(
      qualifier, from, parameters
  )
}
