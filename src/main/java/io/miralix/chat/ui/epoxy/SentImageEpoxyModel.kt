/*
 * Shows an outgoing chat image together with its upload status. Each bind resolves the views from
 * the holder root and writes the status text in the colour resource named by statusColor. It then
 * loads imageUrl with Glide and shows a progress bar until the request finishes. The picture is
 * cropped to fill the view and given rounded corners, one of which is much smaller than the
 * others.
 */
package io.miralix.chat.ui.epoxy

import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import io.miralix.R
import io.miralix.chat.domain.messages.ImageSent
import io.miralix.common.gone
import io.miralix.common.toDp
import io.miralix.common.visible
import io.miralix.core.KotlinEpoxyHolder

@EpoxyModelClass(layout = R.layout.item_image_sent_message)
abstract class SentImageEpoxyModel : EpoxyModelWithHolder<SentImageEpoxyModel.SentImageEpoxyModelHolder>() {

    @EpoxyAttribute
    lateinit var sentImage: ImageSent
    private lateinit var root: ConstraintLayout
    private lateinit var imageSent: ImageView
    private lateinit var textStatus: TextView
    private lateinit var progressBar: ProgressBar

    override fun bind(holder: SentImageEpoxyModelHolder) {
        root = holder.rootView
        progressBar = root.findViewById(com.miralix.fuzzy.R.id.progressBar)
        imageSent = root.findViewById(R.id.imageSent)
        textStatus = holder.rootView.findViewById(R.id.textStatus)
        setData()
    }

    private fun setData() {
        visible(progressBar)
        // statusColor is used as a colour resource id and resolved to a ColorStateList through the
        // text view's context.
        textStatus.setTextColor(AppCompatResources.getColorStateList(textStatus.context, sentImage.statusColor))
        textStatus.text = sentImage.uploadStatusValue
        // GranularRoundedCorners takes its radii as top-left, top-right, bottom-right,
        // bottom-left, so every corner gets toDp(24) except bottom-right, which gets toDp(2).
        // CenterCrop comes first, so the corners are cut from the already cropped bitmap.
        val requestOptions = RequestOptions().centerInside().transform(CenterCrop(),
            GranularRoundedCorners(toDp(24).toFloat(), toDp(24).toFloat(), toDp(2).toFloat(), toDp(24).toFloat()))
        // Both callbacks hide the spinner and return false, so Glide still delivers the result, or
        // its failure handling, to imageSent. requestOptions is applied after centerCrop on the
        // same request.
        Glide.with(imageSent.context).load(sentImage.imageUrl)
            .centerCrop().listener(object : RequestListener<Drawable?> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable?>?, isFirstResource: Boolean): Boolean {
                    gone(progressBar)
                    return false
                }

                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable?>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    gone(progressBar)
                    return false
                }


            }).apply(requestOptions).into(imageSent)
    }

    class SentImageEpoxyModelHolder : KotlinEpoxyHolder() {
        val rootView by bind<ConstraintLayout>(R.id.root)
    }
}
