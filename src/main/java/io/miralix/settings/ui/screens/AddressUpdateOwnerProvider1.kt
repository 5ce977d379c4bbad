package io.miralix.settings.ui.screens

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

/**
 * Needs an attached fragment: a null activity makes the cast throw.
 */
class AddressUpdateOwnerProvider1(private val fragment: Fragment) : Lambda<ViewModelStoreOwner>(0),() -> ViewModelStoreOwner {
  override fun invoke() = fragment.activity as ViewModelStoreOwner
}
