package io.miralix.common

import android.content.Context
import android.content.SharedPreferences

private const val BADGE_VISIBILITY_SHARED_PREFERENCES = "badge_visibility_shared_preferences"
private const val RX_VISITED_TIME_STAMP_KEY = "rx_visited_time_stamp"

/**
 * When the user last visited the badged screens; the Rx badge shows for approved prescriptions
 * updated after that time.
 */
class BadgeVisibilitySharedPreferences {

    private fun getPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(BADGE_VISIBILITY_SHARED_PREFERENCES, Context.MODE_PRIVATE)
    }

    /**
     * Epoch milliseconds of the last Rx visit; 0 when none was stored, so every update counts.
     */
    fun getRxVisitedTimeStamp(context: Context): Long {
        return getPreferences(context).getLong(RX_VISITED_TIME_STAMP_KEY, 0L)
    }
}
