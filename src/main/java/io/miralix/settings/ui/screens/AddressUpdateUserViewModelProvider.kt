/*
 * Resolves the UserViewModel through Koin from the store of the owner that from returns, so
 * screens passing the activity owner share one instance. The qualifier and parameters are passed
 * through unchanged.
 */
package io.miralix.settings.ui.screens

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import io.miralix.user.UserViewModel
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class AddressUpdateUserViewModelProvider(
  private val fragment: Fragment,
  private val qualifier: Qualifier?,
  private val from: () -> ViewModelStoreOwner,
  private val parameters: ParametersDefinition?
) : () -> ViewModel {
  override fun invoke(): ViewModel = fragment.getSharedViewModel<UserViewModel>(qualifier,
      from, parameters)
}
