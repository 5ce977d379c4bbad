/*
 * Epoxy model that inflates the started-padding layout and binds no data. bind only stores the
 * holder's root view in a private field, and nothing in this class reads it.
 */
package io.miralix.chat.ui.epoxy

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

import io.miralix.R
import io.miralix.core.KotlinEpoxyHolder

@EpoxyModelClass(layout = R.layout.item_message_started_padding)
abstract class ChatPaddingEpoxyModel : EpoxyModelWithHolder<ChatPaddingEpoxyModel.ChatPaddingEpoxyModelHolder>() {

    private lateinit var root: ConstraintLayout

    override fun bind(holder: ChatPaddingEpoxyModelHolder) {
        root = holder.rootView
    }

    class ChatPaddingEpoxyModelHolder : KotlinEpoxyHolder() {
        val rootView: ConstraintLayout by bind(R.id.root)
    }
}
