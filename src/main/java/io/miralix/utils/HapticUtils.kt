package io.miralix.utils

import android.view.HapticFeedbackConstants
import android.view.View

/**
 * A light tick, as for a copy on long press.
 */
fun View.vibrateTick() {
    performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
}

/**
 * A strong click, as for claiming a reward.
 */
fun View.vibrateHeavyClick() {
    performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
}
