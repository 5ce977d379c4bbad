/*
 * Shows a fixed switch-to-chat row whose content comes entirely from its layout. It has no Epoxy
 * attributes, and bind only stores the holder's root view on the model.
 */
package io.miralix.chat.ui.epoxy

import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import io.miralix.R
import io.miralix.core.KotlinEpoxyHolder

@EpoxyModelClass(layout = R.layout.holder_switch_to_chat)
abstract class SwitchToChatEpoxyModel : EpoxyModelWithHolder<SwitchToChatEpoxyModel.SwitchToChatEpoxyModelHolder>() {
   private  lateinit var root: ConstraintLayout

  override fun bind(holder: SwitchToChatEpoxyModelHolder) {
    root = holder.rootView
  }

  class SwitchToChatEpoxyModelHolder : KotlinEpoxyHolder() {
    val rootView: ConstraintLayout by bind(R.id.root)
  }
}
