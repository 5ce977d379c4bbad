/*
 * Fills one chat row for a text-chat handoff message from a TextChatHandoffMessage attribute. On
 * each bind it looks up the child views under the holder's root, stores them in fields, and then
 * copies the message's wait-time text, wait time and title into them. The divider and the alert
 * card are shown or hidden from the message's rx and emergency flags. The avatar is loaded with
 * Glide when a profile URL is present, and is reset to a fixed drawable when it is not.
 */
package io.miralix.chat.ui.epoxy

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.request.RequestOptions

import io.miralix.R
import io.miralix.chat.domain.messages.TextChatHandoffMessage
import io.miralix.common.getImageLoadingPlaceholder
import io.miralix.common.gone
import io.miralix.common.toDp
import io.miralix.common.visible
import io.miralix.core.KotlinEpoxyHolder

abstract class TextChatHandoffEpoxyModel : EpoxyModelWithHolder<TextChatHandoffEpoxyModel.TextChatHandoffEpoxyModelHolder>() {

    @EpoxyAttribute
    lateinit var textChatHandoffMessage: TextChatHandoffMessage

    /**
     * These views are set again on every bind, so they refer to the most recently bound holder;
     * setData reads them and must run only after bind has assigned them.
     */
    private lateinit var root: ConstraintLayout
    private lateinit var textWaitTimeMessage: TextView
    private lateinit var avatar: ImageView
    private lateinit var textWaitTime: TextView
    private lateinit var cardAlertInfo: CardView
    private lateinit var textTriageEndMessage: TextView
    private lateinit var divider: View

    override fun bind(holder: TextChatHandoffEpoxyModelHolder) {
        root = holder.rootView
        textWaitTimeMessage = holder.rootView.findViewById(R.id.textWaitTimeMessage)
        avatar = holder.rootView.findViewById(R.id.avatar)
        textWaitTime = holder.rootView.findViewById(R.id.textWaitTime)
        cardAlertInfo = holder.rootView.findViewById(R.id.cardAlertInfo)
        textTriageEndMessage = holder.rootView.findViewById(R.id.textTriageEndMessage)
        divider = holder.rootView.findViewById(R.id.divider)
        setData()
    }

    private fun setData() {
        textWaitTimeMessage.text = textChatHandoffMessage.waitTimeMessage
        textWaitTime.text = textChatHandoffMessage.waitTime
        textTriageEndMessage.text = textChatHandoffMessage.title
        // the divider is hidden for rx chats
        if(textChatHandoffMessage.isRxChat == true)
            divider.gone()
        else
            divider.visible()
        // Comparing with true means a null flag counts as false, so a null isEmergencyChat hides
        // the card and a null isRxChat shows the divider.
        if (textChatHandoffMessage.isEmergencyChat == true)
            cardAlertInfo.visible()
        else
            cardAlertInfo.gone()

        // Without a profileUrl no image request is made; the row goes back to the layout's
        // default assistant avatar.
        textChatHandoffMessage.profileUrl?.let {
            // All four corner radii are the same 40 converted with toDp, so every corner rounds
            // equally; the transform crops to fill the view first and rounds the corners after.
            val options = RequestOptions()
                .centerInside()
                .transform(CenterCrop(), GranularRoundedCorners(40.toDp().toFloat(), 40.toDp().toFloat(), 40.toDp().toFloat(), 40.toDp().toFloat()))
            Glide.with(avatar.context)
                .load(it).centerCrop().placeholder(getImageLoadingPlaceholder(avatar.context)).apply(options)
                .into(avatar)
        } ?: run {
            // Clearing first cancels any Glide request still running on this recycled view, so an
            // earlier profile image cannot load later over the default avatar.
            Glide.with(avatar.context).clear(avatar)
            avatar.setImageResource(R.drawable.virtual_assistant)
        }
    }

    class TextChatHandoffEpoxyModelHolder : KotlinEpoxyHolder() {
        /**
         * Only the root is bound through the holder; bind finds every child view from it.
         */
        val rootView: ConstraintLayout by bind(R.id.root)
    }

}
