/*
 * Invoking this wrapper returns the fragment's host activity cast to a ViewModelStoreOwner.
 */
package io.miralix.pet.ui.screens

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

class EditPetInfoFragmentActivityOwner(val fragment: Fragment) {
  operator fun invoke(): ViewModelStoreOwner {
    return fragment.activity as ViewModelStoreOwner
  }
}
