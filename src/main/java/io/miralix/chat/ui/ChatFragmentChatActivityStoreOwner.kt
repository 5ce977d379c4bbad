/*
 * Function object that returns the fragment's host activity as the ViewModelStoreOwner.
 */
package io.miralix.chat.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

class ChatFragmentChatActivityStoreOwner(
  private val fragment: Fragment
) : () -> ViewModelStoreOwner {
  override fun invoke(): ViewModelStoreOwner = fragment.activity as ViewModelStoreOwner
}
