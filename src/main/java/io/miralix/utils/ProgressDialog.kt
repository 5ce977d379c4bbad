/*
 * A title-less loading dialog whose ring image fills in a loop by animating a ClipDrawable level.
 * onCreate inflates the layout, then builds and starts the animator. onStart starts it again when
 * it isn't running, and onStop cancels it, so the fill runs only while the dialog is shown.
 */
package io.miralix.utils

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.ClipDrawable
import android.os.Bundle
import android.view.Window
import android.view.animation.Animation
import android.widget.ImageView
import io.miralix.R

class ProgressDialog(var activity: Activity) : Dialog(activity) {

    private lateinit var cropImage: ClipDrawable

    private var fillAnimator: ValueAnimator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_loading)
        prepareAnimation()
    }

    override fun onStart() {
        super.onStart()
        // After onStop cancels the animator, isStarted is false again, so reopening the dialog
        // restarts the fill from empty.
        fillAnimator?.let { if (!it.isStarted) it.start() }
    }

    override fun onStop() {
        fillAnimator?.cancel()
        super.onStop()
    }

    // Endlessly animates the clip level of the ring image from empty to full
    private fun prepareAnimation() {
        // The cast needs the image in dialog_loading to hold a ClipDrawable; any other drawable
        // throws ClassCastException here.
        cropImage = findViewById<ImageView>(R.id.loadingImageBackground2).drawable as ClipDrawable
        // 10000 is the ClipDrawable maximum level.
        fillAnimator = ObjectAnimator.ofInt(0, 10000).apply {
            addUpdateListener {
                cropImage.level = it.animatedValue as Int
            }
            val animationDuration =
                context.resources.getInteger(R.integer.loading_activity_animation_duration)
            duration = animationDuration.toLong()
            repeatMode = ValueAnimator.RESTART
            repeatCount = Animation.INFINITE
            start()
        }
    }
}
