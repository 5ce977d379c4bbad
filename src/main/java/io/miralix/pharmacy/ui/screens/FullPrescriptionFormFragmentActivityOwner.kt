/*
 * Returns the fragment's host activity as its ViewModelStoreOwner, so view models resolved through
 * it are activity-scoped.
 */
package io.miralix.pharmacy.ui.screens

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

class FullPrescriptionFormFragmentActivityOwner(
  private val fragment: Fragment
) : (() -> ViewModelStoreOwner) {
  override fun invoke(): ViewModelStoreOwner = fragment.activity as ViewModelStoreOwner
}
