/*
 * Builds and positions Balloon tooltips. getTooltip creates a styled balloon bound to a lifecycle
 * owner, and the show helpers anchor that balloon to a view on one of four sides. A balloon is
 * built first and only gets an anchor when it is passed to a show helper.
 */
package io.miralix.utils

import android.content.Context
import android.view.View

import androidx.core.view.GravityCompat
import androidx.lifecycle.LifecycleOwner

import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import com.skydoves.balloon.BalloonSizeSpec
import com.skydoves.balloon.overlay.BalloonOverlayRoundRect
import com.skydoves.balloon.showAlignBottom
import com.skydoves.balloon.showAlignLeft
import com.skydoves.balloon.showAlignRight
import com.skydoves.balloon.showAlignTop

import io.miralix.R

object TooltipUtils {

    /**
     * The JvmName is needed because the extension below compiles to the same JVM signature (a
     * Context followed by the same two parameters), and the two would otherwise clash.
     */
    @JvmName("getTooltip_2") fun getTooltip(context: Context, lifecycle: LifecycleOwner, text: String): Balloon =
        context.getTooltip(lifecycle, text)
    fun Context.getTooltip(lifecycle: LifecycleOwner, text: String): Balloon {
        // Text is rendered as HTML, with a 0.7 width ratio and wrapped height. Tapping the dimmed
        // overlay does not dismiss the balloon, and the lifecycle owner lets the balloon be
        // dismissed when that owner is destroyed.
        return Balloon.Builder(this)
            .setWidthRatio(.7f)
            .setHeight(BalloonSizeSpec.WRAP)
            .setText(text)
            .setTextIsHtml(true)
            .setTextGravity(GravityCompat.START)
            .setTextColorResource(R.color.text_base)
            .setTextSize(15f)
            .setTextLineSpacing(0.8f)
            .setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
            .setArrowSize(15)
            .setArrowPosition(0.5f)
            .setPadding(12)
            .setCornerRadius(8f)
            .setIsVisibleOverlay(true)
            .setOverlayColorResource(R.color.black_50)
            .setDismissWhenOverlayClicked(false)
            .setOverlayShape(BalloonOverlayRoundRect(12f, 12f))
            .setOverlayPadding(4f)
            .setBackgroundColorResource(R.color.accent_cream)
            .setBalloonAnimation(BalloonAnimation.OVERSHOOT)
            .setLifecycleOwner(lifecycle)
            .build()
    }

    @JvmName("showBelowClick_2") fun showBelowClick(view: View, tooltip: Balloon) = view.showBelowClick(tooltip)
    fun View.showBelowClick(tooltip: Balloon) {
        showAlignBottom(tooltip)
    }

    fun View.showAboveClick(tooltip: Balloon) {
        showAlignTop(tooltip)
    }

    /**
     * Anchors the balloon to the left side of the view through showAlignLeft.
     */
    fun View.showStartOfClick(tooltip: Balloon) {
        showAlignLeft(tooltip)
    }

    fun View.showEndOfClick(tooltip: Balloon) {
        showAlignRight(tooltip)
    }
}
