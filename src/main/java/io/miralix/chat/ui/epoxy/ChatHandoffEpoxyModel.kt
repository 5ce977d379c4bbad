/*
 * Shows a handoff message in the received-message layout as an Epoxy model. bind finds the title
 * text and the avatar card under the holder's root, then calls setData. setData writes the message
 * title and calls invisible() on the avatar card.
 */
package io.miralix.chat.ui.epoxy

import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

import io.miralix.R
import io.miralix.chat.domain.messages.HandoffMessage
import io.miralix.common.invisible
import io.miralix.core.KotlinEpoxyHolder

@EpoxyModelClass(layout = R.layout.item_received_message)
abstract class ChatHandoffEpoxyModel : EpoxyModelWithHolder<ChatHandoffEpoxyModel.ChatHandoffEpoxyModelHolder>() {

    @EpoxyAttribute
    lateinit var handoffMessage: HandoffMessage

    private lateinit var root: ConstraintLayout
    private lateinit var textTitle: TextView
    private lateinit var cvAvatarContainer: CardView

    override fun bind(holder: ChatHandoffEpoxyModelHolder) {
        root = holder.rootView
        textTitle = holder.rootView.findViewById(R.id.textTitle)
        cvAvatarContainer = holder.rootView.findViewById(R.id.cvAvatarContainer)

        // setData uses the lateinit view fields, so it must run only after they are assigned
        // above.
        setData()
    }

    private fun setData() {
        textTitle.text = handoffMessage.title
        cvAvatarContainer.invisible()
    }

    class ChatHandoffEpoxyModelHolder : KotlinEpoxyHolder() {
        val rootView: ConstraintLayout by bind(R.id.root)
    }
}
