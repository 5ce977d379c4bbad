/*
 * Shows an incoming chat image. Each bind loads the image URL from the ImageReceived attribute
 * into the bubble with Glide and shows a progress bar until the request succeeds or fails, then
 * sets up the avatar slot. The view fields are looked up again from the holder's root on every
 * bind, so setData can only run after bind has assigned them. The avatar slot is hidden, filled
 * with a fixed assistant drawable when showTriageAvatar is set, or loaded from avatarUrl with a
 * placeholder fallback.
 */
package io.miralix.chat.ui.epoxy

import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import io.miralix.R
import io.miralix.chat.domain.messages.ImageReceived
import io.miralix.common.displayGlideImage
import io.miralix.common.gone
import io.miralix.common.invisible
import io.miralix.common.visible
import io.miralix.core.KotlinEpoxyHolder

@EpoxyModelClass(layout = R.layout.item_image_received_message)
abstract class ReceivedImageEpoxyModel : EpoxyModelWithHolder<ReceivedImageEpoxyModel.ReceivedImageEpoxyModelHolder>() {
    @EpoxyAttribute
    lateinit var imageReceived: ImageReceived
    private lateinit var root: ConstraintLayout
    private lateinit var imageSent: ImageView
    private lateinit var imageAvatar: ImageView
    private lateinit var progressBar: ProgressBar
    private lateinit var cvAvatarContainer: CardView

    override fun bind(holder: ReceivedImageEpoxyModelHolder) {
        root = holder.rootView
        imageSent = root.findViewById(R.id.imageSent)
        imageAvatar = root.findViewById(R.id.imageAvatar)
        cvAvatarContainer = root.findViewById(R.id.cvAvatarContainer)
        progressBar = root.findViewById(com.miralix.fuzzy.R.id.progressBar)
        setData()
    }

    private fun setData() {
        visible(progressBar)
        // Both listener callbacks hide the spinner and return false, which lets Glide still
        // deliver the loaded drawable, or its failure handling, to imageSent.
        Glide.with(imageSent.context).load(imageReceived.imageUrl)
            .listener(object : RequestListener<Drawable?> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable?>?, isFirstResource: Boolean): Boolean {
                    gone(progressBar)
                    return false
                }

                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable?>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    gone(progressBar)
                    return false
                }

            }).into(imageSent)
        if (imageReceived.showAvatar) {
            visible(cvAvatarContainer)
            if (imageReceived.showTriageAvatar) {
                // Clearing cancels any Glide load still pending on this recycled view, so an
                // earlier avatar URL cannot finish on top of the assistant drawable. Dropping the
                // drawable lets the background resource show through.
                Glide.with(imageAvatar.context).clear(imageAvatar)
                imageAvatar.setImageDrawable(null)
                imageAvatar.setBackgroundResource(R.drawable.virtual_assistant)
            } else {
                imageAvatar.displayGlideImage(fallbackImage = R.drawable.ic_no_dht_placeholder, avatarUrl = imageReceived.avatarUrl)
            }
        } else {
            invisible(cvAvatarContainer)
        }
    }

    /**
     * Resolves the root layout through the KotlinEpoxyHolder bind delegate, and the model finds
     * the other views from it.
     */
    class ReceivedImageEpoxyModelHolder : KotlinEpoxyHolder() {
        val rootView by bind<ConstraintLayout>(R.id.root)
    }
}
