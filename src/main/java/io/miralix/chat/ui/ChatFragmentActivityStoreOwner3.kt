package io.miralix.chat.ui

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

class ChatFragmentActivityStoreOwner3(
  private val fragment: Fragment
) : Lambda<ViewModelStoreOwner>(0), () -> ViewModelStoreOwner {
  /**
   * Throws if the fragment is detached or its activity isn't a store owner.
   */
  override fun invoke(): ViewModelStoreOwner = fragment.activity as ViewModelStoreOwner
}
