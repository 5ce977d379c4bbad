/*
 * Renders a handoff card from a DomainVideoHandoff, with a title, subtitle, alert text, an avatar
 * and a button that calls the supplied listener to switch to text chat. bind looks up the child
 * views from the holder's root and then calls setData to fill them. The lookups must come first
 * because setData reads these lateinit fields. The avatar is reset before any network load, so a
 * recycled view shows the bundled image until the new profile picture arrives.
 */
package io.miralix.chat.ui.epoxy

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.request.RequestOptions
import io.miralix.R
import io.miralix.chat.domain.messages.DomainVideoHandoff
import io.miralix.chat.ui.MessagesAdapter
import io.miralix.common.getImageLoadingPlaceholder
import io.miralix.common.toDp
import io.miralix.core.KotlinEpoxyHolder

@EpoxyModelClass
abstract class VideoHandoffEpoxyModel : EpoxyModelWithHolder<VideoHandoffEpoxyModel.VideoHandoffEpoxyModelHolder>() {

    @EpoxyAttribute
    lateinit var domainVideoHandoff: DomainVideoHandoff
    @EpoxyAttribute
    lateinit var onSwitchChatClickListener: MessagesAdapter.VideoHandoffViewHolder.OnSwitchChatClickListener

    private lateinit var root: ConstraintLayout
    private lateinit var buttonSwitchChat: Button
    private lateinit var textTitle: TextView
    private lateinit var textEmergencyMessage: TextView
    private lateinit var textSubtitle: TextView
    private lateinit var imageAvatar: ImageView

    override fun bind(holder: VideoHandoffEpoxyModelHolder) {
        root = holder.rootView
        buttonSwitchChat = holder.rootView.findViewById(R.id.buttonSwitchChat)
        textTitle = holder.rootView.findViewById(R.id.textTitle)
        textEmergencyMessage = holder.rootView.findViewById(R.id.textEmergencyMessage)
        textSubtitle = holder.rootView.findViewById(R.id.textSubtitle)
        imageAvatar = holder.rootView.findViewById(R.id.imageAvatar)
        setData()
    }

    private fun setData() {
        textTitle.text = domainVideoHandoff.title
        textSubtitle.text = domainVideoHandoff.subtitle
        textEmergencyMessage.text = domainVideoHandoff.alertMessage
        // Clearing cancels any Glide request still pending on this recycled ImageView, so a late
        // result from an earlier bind cannot replace this row's avatar.
        Glide.with(imageAvatar.context).clear(imageAvatar)
        imageAvatar.setImageResource(R.drawable.virtual_assistant)
        // Without a profile URL no image request is started, so the layout's default assistant
        // avatar stays.
        domainVideoHandoff.profileUrl?.let {
            // All four corners get the same radius, 40 passed through toDp. The rounding is listed
            // after CenterCrop, so the corners are cut from the already cropped image.
            val options = RequestOptions()
                .centerInside()
                .transform(CenterCrop(), GranularRoundedCorners(
                    40.toDp().toFloat(), 40.toDp().toFloat(), 40.toDp().toFloat(), 40.toDp().toFloat()))
            // The loading placeholder shows until the request finishes; these options are applied
            // after centerCrop on the same request.
            Glide.with(imageAvatar.context)
                .load(it)
                .centerCrop()
                .placeholder(imageAvatar.context.getImageLoadingPlaceholder())
                .apply(options)
                .into(imageAvatar)
        }
        // A disabled button stays visible but ignores taps.
        buttonSwitchChat.isEnabled = domainVideoHandoff.enabled
        // The listener is set again on every bind, which replaces the one from a previous row, so
        // a recycled button calls this model's listener.
        buttonSwitchChat.setOnClickListener {
            onSwitchChatClickListener.switchToTextChat()
        }
    }

    class VideoHandoffEpoxyModelHolder : KotlinEpoxyHolder() {
        val rootView by bind<ConstraintLayout>(R.id.root)
    }
}
