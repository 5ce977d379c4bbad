/*
 * Function object that resolves MainViewModel through Koin's getSharedViewModel with the given
 * qualifier, store-owner supplier and parameters, so each call returns the instance held by that
 * owner's store.
 */
package io.miralix.chat.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import io.miralix.home.ui.MainViewModel
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ChatFragmentMainViewModelProvider(
  private val fragment: Fragment,
  private val qualifier: Qualifier?,
  private val from: () -> ViewModelStoreOwner,
  private val parameters: ParametersDefinition?
) : () -> MainViewModel {
  override fun invoke(): MainViewModel =
      fragment.getSharedViewModel(MainViewModel::class, qualifier, from, parameters)
}
