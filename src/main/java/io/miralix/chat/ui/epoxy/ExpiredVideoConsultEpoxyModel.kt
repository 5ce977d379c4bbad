/*
 * Renders a chat row for an expired video consult: the title text, an optional avatar, and two
 * buttons to rejoin the video queue or start a text chat. On each bind the model looks up its
 * child views from the holder's root and caches them in private fields. setData then fills those
 * views from domainVideoConsultExpired and wires their clicks to onRejoinVideoClickListener. Both
 * attributes must be set before binding, since reading an unset lateinit property throws.
 */
package io.miralix.chat.ui.epoxy

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

import io.miralix.R
import io.miralix.chat.domain.messages.DomainVideoConsultExpired
import io.miralix.chat.ui.MessagesAdapter
import io.miralix.common.displayGlideImage
import io.miralix.common.invisible
import io.miralix.common.visible
import io.miralix.core.KotlinEpoxyHolder

@EpoxyModelClass(layout = R.layout.layout_video_consult_expired_holder)
abstract class ExpiredVideoConsultEpoxyModel :
    EpoxyModelWithHolder<ExpiredVideoConsultEpoxyModel.ExpiredVideoConsultEpoxyModelHolder>() {

    @EpoxyAttribute
    lateinit var onRejoinVideoClickListener: MessagesAdapter.VideoChatExpiredMessageViewHolder.OnRejoinVideoClickListener
    @EpoxyAttribute
    lateinit var domainVideoConsultExpired: DomainVideoConsultExpired

    /**
     * These references are reassigned on every bind, so they point at the views of the most
     * recently bound holder.
     */
    private lateinit var root: ConstraintLayout
    private lateinit var textBody: TextView
    private lateinit var buttonJoinVideo: Button
    private lateinit var buttonStartTextChat: Button
    private lateinit var imageAvatar: ImageView
    private lateinit var cvAvatarContainer: CardView

    override fun bind(holder: ExpiredVideoConsultEpoxyModelHolder) {
        root = holder.rootView
        textBody = holder.rootView.findViewById(R.id.textMessageBody)
        buttonJoinVideo = holder.rootView.findViewById(R.id.buttonRejoinQueue)
        buttonStartTextChat = holder.rootView.findViewById(R.id.buttonStartTextChat)
        imageAvatar = holder.rootView.findViewById(R.id.imageAvatar)
        cvAvatarContainer = holder.rootView.findViewById(R.id.cvAvatarContainer)

        setData()
    }

    private fun setData() {
        textBody.text = domainVideoConsultExpired.title
        // When showAvatar is false, no image load is started and only the avatar container is
        // hidden.
        if (domainVideoConsultExpired.showAvatar) {
            cvAvatarContainer.visible()
            imageAvatar.displayGlideImage(
                R.drawable.ic_no_dht_placeholder,
                domainVideoConsultExpired.avatarUrl
            )
        } else {
            cvAvatarContainer.invisible()
        }
        // Listeners are set on every bind, replacing any left by a previous model on a recycled
        // view.
        buttonJoinVideo.setOnClickListener { onRejoinVideoClickListener.rejoinVideoQueue() }
        buttonStartTextChat.setOnClickListener { onRejoinVideoClickListener.startTextChat() }
        // One enabled flag drives both buttons; when it is false the listeners stay attached, but
        // disabled buttons take no clicks.
        buttonJoinVideo.isEnabled = domainVideoConsultExpired.enabled
        buttonStartTextChat.isEnabled = domainVideoConsultExpired.enabled
    }

    class ExpiredVideoConsultEpoxyModelHolder : KotlinEpoxyHolder() {
        val rootView by bind<ConstraintLayout>(R.id.root)
    }
}
