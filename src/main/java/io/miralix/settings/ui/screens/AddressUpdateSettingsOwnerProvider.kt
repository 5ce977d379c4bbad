/*
 * Supplies the hosting activity as the ViewModel store owner, so the fragment must be attached.
 */
package io.miralix.settings.ui.screens

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

class AddressUpdateSettingsOwnerProvider(private val fragment: Fragment) : () -> ViewModelStoreOwner {
  override fun invoke() = fragment.activity as ViewModelStoreOwner
}
