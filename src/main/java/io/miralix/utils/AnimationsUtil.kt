/*
 * Small view animation helpers written as extensions, each paired with a @JvmName-tagged top-level
 * twin that takes the view as a plain parameter. The twin needs its own JVM name because an
 * extension compiles to a static method with the receiver as its first parameter, which would
 * clash with the twin's signature. The pop helpers run scale, and in two of them alpha, from a
 * smaller value up to full with an overshoot. fuzzyIconRotation builds a self-restarting rotation
 * that the caller starts and cancels.
 */
package io.miralix.utils

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.TextView
import com.hanks.htextview.scale.ScaleTextView
import io.miralix.common.toDp
import io.miralix.common.visible

@JvmName("handlePadding_2") fun handlePadding(textView: TextView, addPadding: Boolean) = textView.handlePadding(addPadding)
fun TextView.handlePadding(addPadding: Boolean) {
    // Applies padding through toDp with 4 on the left and right and 2 on the top and bottom, or
    // removes all padding when addPadding is false.
    this.setPadding(
            if (addPadding) toDp(4) else 0,
            if (addPadding) toDp(2) else 0,
            if (addPadding) toDp(4) else 0,
            if (addPadding) toDp(2) else 0
    )
}

@JvmName("popChatBadge_2") fun popChatBadge(textView: TextView, count: String) = textView.popChatBadge(count)
fun TextView.popChatBadge(count: String) {
    val animatorSet = AnimatorSet()
    val fromValue = 0.5f
    val toValue = 1.0f
    val bounceAnimX = ObjectAnimator.ofFloat(this, "scaleX", fromValue, toValue)
    val bounceAnimY = ObjectAnimator.ofFloat(this, "scaleY", fromValue, toValue)
    val bounceAnimAlpha = ObjectAnimator.ofFloat(this, "alpha", fromValue, toValue)
    // Scale X, scale Y and alpha all run from 0.5 to 1 together, and the set's 200 ms duration
    // applies to each of them.
    animatorSet.playTogether(bounceAnimX, bounceAnimY, bounceAnimAlpha)
    animatorSet.addListener(object : Animator.AnimatorListener {
        // Visibility and text are set only when the animation starts, so the badge appears shrunk
        // and faded and then grows into place.
        override fun onAnimationStart(animator: Animator) {
            this@popChatBadge.visible()
            this@popChatBadge.text = count
        }

        override fun onAnimationRepeat(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
        }


        override fun onAnimationCancel(animation: Animator) {
        }

    })
    animatorSet.duration = 200
    // A tension of 1.8 lets the scale pass beyond 1 before it settles; alpha runs through the same
    // interpolator.
    animatorSet.interpolator = OvershootInterpolator(1.8f)
    animatorSet.start()

}

fun TextView.popQueueMessage(message: String) {
    val animatorSet = AnimatorSet()
    val fromValue = 0.65f
    val toValue = 1.0f
    val bounceAnimX = ObjectAnimator.ofFloat(this, "scaleX", fromValue, toValue)
    val bounceAnimY = ObjectAnimator.ofFloat(this, "scaleY", fromValue, toValue)
    val bounceAnimAlpha = ObjectAnimator.ofFloat(this, "alpha", fromValue, toValue)
    animatorSet.playTogether(bounceAnimX, bounceAnimY, bounceAnimAlpha)
    animatorSet.addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animator: Animator) {
            this@popQueueMessage.visible()
            this@popQueueMessage.text = message
        }

        override fun onAnimationRepeat(animation: Animator) {
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
        }

    })
    animatorSet.duration = 200
    animatorSet.interpolator = OvershootInterpolator(1.8f)
    animatorSet.start()

}

@JvmName("fuzzyIconRotation_2") fun fuzzyIconRotation(imageView: ImageView): AnimatorSet = imageView.fuzzyIconRotation()
fun ImageView.fuzzyIconRotation(): AnimatorSet {
    val animSet = AnimatorSet()
    // These animators have no target; their update listeners write rotation directly.
    val rotateAnim1 = ObjectAnimator.ofFloat(-90f, -105f)
    rotateAnim1.duration = 300L
    // Within one run, the first animator turns from -90 to -105 degrees between 200 and 500 ms and
    // the second from -105 to 360 between 600 and 1900 ms, so each run lasts 1900 ms before it
    // restarts.
    rotateAnim1.startDelay = 200L
    rotateAnim1.interpolator = DecelerateInterpolator()
    rotateAnim1.addUpdateListener { rotation = it.animatedValue as Float }

    val rotateAnim2 = ObjectAnimator.ofFloat(-105f, 360f)
    rotateAnim2.duration = 1300L
    rotateAnim2.startDelay = 600L
    rotateAnim2.interpolator = AccelerateDecelerateInterpolator()
    rotateAnim2.addUpdateListener { rotation = it.animatedValue as Float }

    animSet.playTogether(rotateAnim1, rotateAnim2)
    animSet.addListener(object : Animator.AnimatorListener {

        private var cancelled = false

        // Restart when finished so the rotation keeps looping
        override fun onAnimationEnd(animator: Animator) {
            // Cancelling calls onAnimationCancel before onAnimationEnd, so the flag stops the
            // restart, and onAnimationStart clears it so a cancelled set can be started again.
            if (!cancelled) animSet.start()
        }

        override fun onAnimationRepeat(animation: Animator) {
        }

        override fun onAnimationCancel(animation: Animator) {
            cancelled = true
        }

        override fun onAnimationStart(animation: Animator) {
            cancelled = false
        }

    })
    // Returned unstarted; the caller must call start(), and cancel() to stop the loop.
    return animSet
}

/**
 * Returned without starting, so the caller decides when to play it.
 */
fun View.popAnimation(): AnimatorSet {
    val animatorSet = AnimatorSet()
    val bounceAnimX = ObjectAnimator.ofFloat(this, "scaleX", 0.75f, 1f)
    val bounceAnimY = ObjectAnimator.ofFloat(this, "scaleY", 0.75f, 1f)
    animatorSet.playTogether(bounceAnimX, bounceAnimY)
    animatorSet.duration = 200
    animatorSet.interpolator = OvershootInterpolator(1.8f)
    return animatorSet

}

@JvmName("showAnimation_2") fun showAnimation(textView: ScaleTextView, content: String) = textView.showAnimation(content)
fun ScaleTextView.showAnimation(content: String) {
    try {
        // Any exception from animateText falls back to setting the text without animation.
        this.animateText(content)
    } catch (e: Exception) {
        this.text = content
    }

}
