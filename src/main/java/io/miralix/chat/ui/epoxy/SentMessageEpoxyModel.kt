/*
 * Renders one sent text message as an Epoxy row. bind takes the root layout from the holder, finds
 * the title and status views inside it and caches them on the model, then setData fills them from
 * the bound MessageSent. setData reads those cached views, so it must run only after bind has
 * assigned them.
 */
package io.miralix.chat.ui.epoxy

import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import io.miralix.R
import io.miralix.chat.domain.messages.MessageSent
import io.miralix.core.KotlinEpoxyHolder

@EpoxyModelClass(layout = R.layout.holder_sent_message)
abstract class SentMessageEpoxyModel : EpoxyModelWithHolder<SentMessageEpoxyModel.SentMessageEpoxyModelHolder>() {
  /**
   * Set by the generated Epoxy model before binding; bind reads it through setData, so it must be
   * assigned before the row is shown.
   */
  @EpoxyAttribute
  lateinit var sentMessage: MessageSent

  private  lateinit var root: ConstraintLayout

  private lateinit var textTitle: TextView

  private  lateinit var textStatus: TextView

  override fun bind(holder: SentMessageEpoxyModelHolder) {
    root = holder.rootView
    textTitle = root.findViewById(R.id.textTitle)
    textStatus = root.findViewById(R.id.textStatus)

    setData()
  }

  private fun setData() {

   textTitle.text = sentMessage.title
    textStatus.text = sentMessage.uploadStatusValue
    // statusColor is passed as a color resource id, so a state-list color resolves as well as a
    // plain one.
    textStatus.setTextColor(
      AppCompatResources.getColorStateList(
        textStatus.context,
        sentMessage.statusColor
      )
    )
    textStatus.text = sentMessage.uploadStatusValue
  }

  class SentMessageEpoxyModelHolder : KotlinEpoxyHolder() {
    val rootView: ConstraintLayout by bind(R.id.root)
  }
}
