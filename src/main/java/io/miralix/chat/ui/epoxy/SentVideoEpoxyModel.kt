/*
 * Renders one sent video message as an Epoxy row. bind caches the caption and status views from
 * the holder's root, and setData then fills them from the bound VideoSent. The caption appears
 * only when the video has a title, while the upload status text and its color are always written.
 */
package io.miralix.chat.ui.epoxy

import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import io.miralix.R
import io.miralix.chat.domain.messages.VideoSent
import io.miralix.common.gone
import io.miralix.common.visible
import io.miralix.core.KotlinEpoxyHolder

@EpoxyModelClass(layout = R.layout.holder_sent_video)
abstract class SentVideoEpoxyModel : EpoxyModelWithHolder<SentVideoEpoxyModel.SentVideoEpoxyModelHolder>() {
  @EpoxyAttribute
  lateinit var videoSent: VideoSent

  private  lateinit var root: ConstraintLayout

  private lateinit var textVideoSent: TextView

  private  lateinit var textStatus: TextView

  override fun bind(holder: SentVideoEpoxyModelHolder) {
    root = holder.rootView
    textVideoSent = root.findViewById(R.id.textVideoSent)
    textStatus = root.findViewById(R.id.textStatus)

    setData()
  }

  private fun setData() {
    when {
      // Both branches set visibility explicitly because a recycled row may still hold the state of
      // an earlier message: an empty title hides the caption with gone() so it takes no space, and
      // a non-empty title shows it again.
      videoSent.title.isNotEmpty() -> {
        textVideoSent.visible()
        textVideoSent.text = videoSent.title
      }
      else -> textVideoSent.gone()
    }

    textStatus.text = videoSent.uploadStatusValue
    // statusColor is treated as a color resource id and resolved against the status view's
    // context.
    textStatus.setTextColor(
      AppCompatResources.getColorStateList(
        textStatus.context,
        videoSent.statusColor
      )
    )
  }

  class SentVideoEpoxyModelHolder : KotlinEpoxyHolder() {
    val rootView: ConstraintLayout by bind(R.id.root)
  }
}
