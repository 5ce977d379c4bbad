/*
 * Renders an incoming video consult invitation whose join button and countdown depend on how long
 * the session has left. bind caches the row's views, cancels any timer left on the holder, and
 * then calls setData. setData fills in the body, wires or disables the join button, shows or hides
 * the avatar, and starts a one-second CountDownTimer when an unexpired expiration timestamp is
 * present. The timer is stored on the holder rather than the model, and both bind and unbind
 * cancel it, so at most one timer writes to a given row.
 */
package io.miralix.chat.ui.epoxy

import android.os.CountDownTimer
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import io.miralix.R
import io.miralix.chat.data.videoConsultExpiration
import io.miralix.chat.data.videoConsultExpirationOverAMinute
import io.miralix.chat.data.videoExpirationInSeconds
import io.miralix.chat.data.videoExpirationInString
import io.miralix.chat.domain.messages.DomainVideoChatReceived
import io.miralix.chat.ui.MessagesAdapter
import io.miralix.common.displayGlideImage
import io.miralix.common.invisible
import io.miralix.common.textColor
import io.miralix.common.visible
import io.miralix.core.KotlinEpoxyHolder

@EpoxyModelClass(layout = R.layout.holder_start_video_consult_bubble)
abstract class StartVideoConsultEpoxyModel : EpoxyModelWithHolder<StartVideoConsultEpoxyModel.StartVideoConsultEpoxyModelHolder>() {
  @EpoxyAttribute
  lateinit var domainVideoChatReceived: DomainVideoChatReceived

  /**
   * Called with the message token when the join button is tapped.
   */
  @EpoxyAttribute
  lateinit var onStartVideoClickListener: MessagesAdapter.VideoChatReceivedMessageViewHolder.OnStartVideoClickListener

  private  lateinit var root: ConstraintLayout

  private lateinit var textBody: TextView

  private lateinit var buttonJoinVideo: Button

  private lateinit var cvAvatarContainer: CardView

  private lateinit var imageAvatar: ImageView

  private lateinit var textMessageCountdown: TextView

  override fun bind(holder: StartVideoConsultEpoxyModelHolder) {
    root = holder.rootView
    textBody = root.findViewById(R.id.textMessageBody)
    buttonJoinVideo = root.findViewById(R.id.buttonJoinVideo)
    imageAvatar = root.findViewById(R.id.imageAvatar)
    cvAvatarContainer = root.findViewById(R.id.cvAvatarContainer)
    textMessageCountdown = root.findViewById(R.id.textMessageCountdown)

    // The timer lives on the holder: Epoxy may bind a new model instance to this row without
    // unbinding the old one, so a timer kept on the model would keep writing into the row.
    holder.countDownTimer?.cancel()
    holder.countDownTimer = null
    setData(holder)
  }

  /**
   * Stops the countdown when the row leaves the list, so a detached row does not keep receiving
   * text updates.
   */
  override fun unbind(holder: StartVideoConsultEpoxyModelHolder) {
    super.unbind(holder)
    holder.countDownTimer?.cancel()
    holder.countDownTimer = null
  }

  private fun setData(holder: StartVideoConsultEpoxyModelHolder) {
    textBody.text = domainVideoChatReceived.body
    if(!domainVideoChatReceived.expired) {
      buttonJoinVideo.isEnabled = true
      buttonJoinVideo.setOnClickListener {
        onStartVideoClickListener.startVideo(
          domainVideoChatReceived.token
        )
      }
    } else {
      buttonJoinVideo.isEnabled = false
      // An empty listener replaces any click handler left by a previous binding of this recycled
      // row, so an expired invitation cannot trigger startVideo.
      buttonJoinVideo.setOnClickListener {}
    }

    if (domainVideoChatReceived.showAvatar) {
      cvAvatarContainer.visible()
      imageAvatar.displayGlideImage(
        R.drawable.ic_no_dht_placeholder,
        domainVideoChatReceived.avatarUrl
      )
    } else {
      // invisible rather than gone keeps the avatar's space, so the bubble keeps the same layout
      // with or without it.
      cvAvatarContainer.invisible()
    }

    val sentAt =domainVideoChatReceived.expirationTimeStamp

    // Without an expiration timestamp no timer starts and the countdown stays hidden.
    if (sentAt != null){

      if(domainVideoChatReceived.expired) {
        buttonJoinVideo.isEnabled = false
        textMessageCountdown.invisible()
      } else {
        textMessageCountdown.visible()

        // The remaining time becomes the timer's total length, and the timer then ticks every 1000
        // ms until it finishes.
        val timeToExpire = videoConsultExpiration(
          sentAt,
          domainVideoChatReceived.expirationMillis
        )
        // Ticks every second until the video session expires
        holder.countDownTimer = object : CountDownTimer(timeToExpire, 1000) {
          override fun onTick(milliseconds: Long) {
            // The milliseconds argument is not used. Each tick recomputes the label from sentAt
            // and expirationMillis, switching from a primary-colored minutes message to an
            // error-colored seconds message once over-a-minute is false.
            val ifMoreThanAMinute =
              videoConsultExpirationOverAMinute(sentAt, domainVideoChatReceived.expirationMillis)
            if (ifMoreThanAMinute) {
              textMessageCountdown.setTextColor(
                textColor(
                  textMessageCountdown.context,
                  R.color.primary_base
                )
              )
              textMessageCountdown.text = "${videoExpirationInString(sentAt, domainVideoChatReceived.expirationMillis) } minutes left to join"
            } else {
              textMessageCountdown.setTextColor(
                textColor(
                  textMessageCountdown.context,
                  R.color.feedback_error
                )
              )
              textMessageCountdown.text =
                "${videoExpirationInSeconds(sentAt, domainVideoChatReceived.expirationMillis)} seconds remaining"
            }
          }

          override fun onFinish() {
            // Runs when the timer's full length has elapsed; the button is left as it was, since
            // only a rebind with expired set disables it.
            textMessageCountdown.text = "Session will expire soon"
          }
        }.start()

        textMessageCountdown.visible()
      }
    } else {
      textMessageCountdown.invisible()
    }
  }

  class StartVideoConsultEpoxyModelHolder : KotlinEpoxyHolder() {
    val rootView: ConstraintLayout by bind(R.id.root)
    /**
     * Owned by the holder so that a newly bound model can find and cancel the timer started by
     * whichever model last used this row.
     */
    var countDownTimer: CountDownTimer? = null
  }
}
