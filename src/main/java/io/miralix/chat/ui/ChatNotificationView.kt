/*
 * Custom view for an in-app chat notification: it shows a notification's name and message text and
 * turns touch gestures into listener callbacks. Every touch event goes to a GestureDetectorCompat
 * that uses this view as its listener. A single tap reports the stored notification through onTap,
 * and any fling calls onFlingUp. Both the listener and chatNotification are lateinit, so
 * setNotificationData and the listener must both be set before the user can tap or fling.
 */
package io.miralix.chat.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.GestureDetectorCompat
import io.miralix.R
import io.miralix.chat.domain.ChatNotification

@SuppressLint("ClickableViewAccessibility")
class ChatNotificationView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), GestureDetector.OnGestureListener {

  /**
   * Init blocks run in declaration order, so the layout is inflated before the second block looks
   * up its views.
   */
  init {
    inflate(context, R.layout.layout_chat_notification, this)
  }

  private var gestureDetector: GestureDetectorCompat
  private var textMessageBody: TextView
  private var textNotificationTitle: TextView
  lateinit var onNotificationGestureListener: OnNotificationGestureListener
  lateinit var chatNotification: ChatNotification

  init {
    textMessageBody = this.findViewById(R.id.textMessageBody)
    textNotificationTitle = this.findViewById(R.id.textNotificationTitle)
    gestureDetector = GestureDetectorCompat(context, this)
  }

  /**
   * Returning true from onDown lets the detector keep tracking the gesture, which taps and flings
   * depend on.
   */
  override fun onDown(motionEvent: MotionEvent): Boolean = true

  override fun onShowPress(motionEvent: MotionEvent) = Unit

  override fun onSingleTapUp(motionEvent: MotionEvent): Boolean {
    onNotificationGestureListener.onTap(chatNotification)
    return true
  }

  override fun onScroll(
    motionEvent: MotionEvent,
    motionEvent1: MotionEvent,
    v: Float,
    v1: Float
  ): Boolean {
    // Scrolls are not consumed here.
    return false
  }

  override fun onLongPress(motionEvent: MotionEvent) = Unit

  /**
   * Any fling counts, whatever its direction or velocity.
   */
  override fun onFling(
    motionEvent: MotionEvent,
    motionEvent1: MotionEvent,
    v: Float,
    v1: Float
  ): Boolean {
    onNotificationGestureListener.onFlingUp()
    return true
  }

  /**
   * Events the detector consumes are not passed to the ConstraintLayout handling.
   */
  override fun onTouchEvent(event: MotionEvent): Boolean {
    if (gestureDetector.onTouchEvent(event)) return true

    return super.onTouchEvent(event)
  }

  /**
   * Stores the notification for the tap callback and fills both text views.
   */
  fun setNotificationData(chatNotification: ChatNotification) {
    this.chatNotification = chatNotification
    textNotificationTitle.text = chatNotification.name
    textMessageBody.text = chatNotification.messageContent
  }
}
