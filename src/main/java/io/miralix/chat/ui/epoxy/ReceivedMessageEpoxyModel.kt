/*
 * Shows an incoming text message and turns a product link inside it into a tappable span. On bind
 * the model resolves its views from the holder root and sets the text. When containsProductLink is
 * true, the title becomes a SpannableString whose link range calls onProductLinkListener with the
 * URL; otherwise the plain title is set. The avatar is loaded with Glide as a circle when
 * showAvatar is set and hidden otherwise.
 */
package io.miralix.chat.ui.epoxy

import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import io.miralix.R
import io.miralix.chat.data.getProductVariantUrl
import io.miralix.chat.domain.messages.ReceivedMessage
import io.miralix.common.endingPosition
import io.miralix.common.invisible
import io.miralix.common.startingPosition
import io.miralix.common.visible
import io.miralix.core.KotlinEpoxyHolder

@EpoxyModelClass(layout = R.layout.item_received_message)
abstract class ReceivedMessageEpoxyModel : EpoxyModelWithHolder<ReceivedMessageEpoxyModel.ReceivedMessageEpoxyModelHolder>() {
    @EpoxyAttribute
    lateinit var receivedMessage: ReceivedMessage

    /**
     * DoNotHash leaves the listener out of Epoxy's equals and hashCode, so passing a new listener
     * instance alone does not make the model count as changed.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    lateinit var onProductLinkListener: OnProductLinkListener

    private lateinit var root: ConstraintLayout
    private lateinit var textTitle: TextView
    private lateinit var imageAvatar: ImageView
    private lateinit var cvAvatarContainer: CardView

    override fun bind(holder: ReceivedMessageEpoxyModelHolder) {
        root = holder.rootView
        textTitle = holder.rootView.findViewById(R.id.textTitle)
        imageAvatar = holder.rootView.findViewById(R.id.imageAvatar)
        cvAvatarContainer = holder.rootView.findViewById(R.id.cvAvatarContainer)
        setData()
    }

    private fun setData() {
        if (receivedMessage.containsProductLink) {
            textTitle.text = getSpannableLinksText(receivedMessage)
            // Without a LinkMovementMethod the TextView does not pass touches to ClickableSpan, so
            // the link would be styled but not clickable.
            textTitle.movementMethod = LinkMovementMethod.getInstance()
        } else {
            textTitle.text = receivedMessage.title
        }
        if (receivedMessage.showAvatar) {
            visible(cvAvatarContainer)
            // When avatarUrl is null, Glide loads the placeholder drawable resource instead, and
            // it is cropped to a circle like a real avatar.
            Glide.with(imageAvatar.context).load(receivedMessage.avatarUrl ?: R.drawable.ic_no_dht_placeholder)
                .apply(RequestOptions.circleCropTransform())
                .into(imageAvatar)
        } else {
            invisible(cvAvatarContainer)
        }
    }

    private fun getSpannableLinksText(receivedMessage: ReceivedMessage): CharSequence {
        val context = root.context
        val message = receivedMessage.title
        val productUrl = getProductVariantUrl(message)
        // The span covers only the range from startingPosition to endingPosition of the URL within
        // the title. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the link.
        return SpannableString(message).apply {
            setSpan(object : ClickableSpan() {
                // Draws the link in the text_light colour with an underline, replacing the paint's
                // default link colour.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = ContextCompat.getColor(context, R.color.text_light)
                    ds.isUnderlineText = true
                }

                override fun onClick(widget: View) {
                    onProductLinkListener.productClick(productUrl)
                }
            }, message.startingPosition(productUrl), message.endingPosition(productUrl), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    class ReceivedMessageEpoxyModelHolder : KotlinEpoxyHolder() {
        val rootView by bind<ConstraintLayout>(R.id.root)
    }

    /**
     * Implemented by the host screen to react to a tapped product link; it receives the URL that
     * getProductVariantUrl returned for the message title.
     */
    interface OnProductLinkListener {
        fun productClick(url: String)
    }

}
