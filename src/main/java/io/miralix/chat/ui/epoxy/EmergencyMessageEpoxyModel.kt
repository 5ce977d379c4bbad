/*
 * Renders an emergency chat message as an Epoxy item. bind caches the title text view and the
 * avatar container from the holder's root, and setData then shows the message title and toggles
 * the avatar container from showAvatar. When the message is flagged as containing a URL, the title
 * view gets LinkMovementMethod so that links in its text respond to taps.
 */
package io.miralix.chat.ui.epoxy

import android.text.method.LinkMovementMethod
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

import io.miralix.R
import io.miralix.chat.domain.messages.EmergencyMessage
import io.miralix.common.invisible
import io.miralix.common.visible
import io.miralix.core.KotlinEpoxyHolder

@EpoxyModelClass(layout = R.layout.chat_emergency_message)
abstract class EmergencyMessageEpoxyModel :
    EpoxyModelWithHolder<EmergencyMessageEpoxyModel.EmergencyMessageEpoxyModelHolder>() {

    /**
     * Message data read on every bind; it must be set before bind runs.
     */
    @EpoxyAttribute
    lateinit var emergencyMessage: EmergencyMessage

    @EpoxyAttribute
    lateinit var onEmergencyLinkClickListener: OnEmergencyLinkClickListener
    private lateinit var root: ConstraintLayout
    private lateinit var textTitle: TextView
    private lateinit var imageAvatar: ImageView
    private lateinit var cvAvatarContainer: CardView

    /**
     * Lookups come first because setData reads these lateinit fields.
     */
    override fun bind(holder: EmergencyMessageEpoxyModelHolder) {
        root = holder.rootView
        textTitle = holder.rootView.findViewById(R.id.textTitle)
        imageAvatar = holder.rootView.findViewById(R.id.imageAvatar)
        cvAvatarContainer = holder.rootView.findViewById(R.id.cvAvatarContainer)
        setData()
    }

    private fun setData() {

        val containsUrl = emergencyMessage.containsUrl

        // Both branches set the same title, and only a message flagged as containing a URL also
        // makes the view handle link taps.
        if (containsUrl) {
            textTitle.text = emergencyMessage.title
            textTitle.movementMethod = LinkMovementMethod.getInstance()
        } else {
            textTitle.text = emergencyMessage.title
        }
        // The avatar container is toggled, but no avatar image is loaded here.
        if (emergencyMessage.showAvatar){
            cvAvatarContainer.visible()

        }else {

            cvAvatarContainer.invisible()
        }
    }


    class EmergencyMessageEpoxyModelHolder : KotlinEpoxyHolder() {
        val rootView: ConstraintLayout by bind(R.id.root)
    }

    /**
     * Callback type for the listener attribute; it receives a URL string.
     */
    interface OnEmergencyLinkClickListener {
        fun urlClick(url: String)
    }
}
