/*
 * Each invocation resolves PetViewModel through Koin's getSharedViewModel, stored in whatever
 * ViewModelStoreOwner the from lambda returns at that moment, so callers resolving against the
 * same owner get the same instance. The qualifier and parameters pass through unchanged and may be
 * null.
 */
package io.miralix.pet.ui.screens

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

import io.miralix.pet.ui.PetViewModel

import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class EditPetInfoFragmentSharedViewModel(
  val fragment: Fragment,
  val qualifier: Qualifier?,
  val from: () -> ViewModelStoreOwner,
  val parameters: (() -> ParametersHolder)?
) {
  operator fun invoke(): PetViewModel {
    return fragment.getSharedViewModel(
      clazz = PetViewModel::class,
      qualifier = qualifier,
      from = from,
      parameters = parameters,
    )
  }
}
