/*
 * Function object that resolves ChatViewModel through Koin's getSharedViewModel with the given
 * qualifier, store-owner supplier and parameters, so each call returns the instance held by that
 * owner's store.
 */
package io.miralix.chat.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ChatFragmentChatViewModelProvider(
  private val fragment: Fragment,
  private val qualifier: Qualifier?,
  private val from: () -> ViewModelStoreOwner,
  private val parameters: ParametersDefinition?
) : () -> ChatViewModel {
  override fun invoke(): ChatViewModel =
      fragment.getSharedViewModel(ChatViewModel::class, qualifier, from, parameters)
}
