/*
 * Uses the hosting activity as the store owner for pet view models, so fragments of one activity
 * share them.
 */
package io.miralix.pharmacy.ui.screens

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

class PharmacyPetInfoFragmentPetActivityOwner(
  private val fragment: Fragment
) : (() -> ViewModelStoreOwner) {
  override fun invoke(): ViewModelStoreOwner = fragment.activity as ViewModelStoreOwner
}
