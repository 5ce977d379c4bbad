package io.miralix.utils

import android.content.Context

object DisplayUtils {
    /** Density-independent pixels to pixels on this screen. */
    fun convertDpToPixel(dp: Float, context: Context): Float = dp * context.resources.displayMetrics.density
}
