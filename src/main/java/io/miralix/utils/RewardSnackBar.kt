/*
 * A reward notice that Gson builds from snake_case JSON keys. It maps its optional icon enum to a
 * drawable resource, with -1 meaning no icon.
 */
package io.miralix.utils

import androidx.annotation.DrawableRes
import com.google.gson.annotations.SerializedName
import io.miralix.R

data class RewardSnackBar(
    @SerializedName("type")
    val type: String,
    @SerializedName("body")
    val message: String,
    @SerializedName("icon_name")
    val icon: RewardsSnackBarIcon? = null,
    @SerializedName("points")
    val points: String? = "",
    @SerializedName("total_points")
    val totalPoints: String? = "",
    @SerializedName("current_week_points")
    val currentWeekPoints: String? = "",
    @SerializedName("tasks_due")
    val tasksDue: String? = "",
    @SerializedName("rewards_available")
    val rewardsAvailable: String? = "",
) {
    val iconRes: Int
        @DrawableRes get() {
            // A null icon, such as when icon_name is absent, falls to else and yields -1, which
            // showRewardSnackBar checks before setting an image.
            return when (icon) {
                RewardsSnackBarIcon.HEART -> R.drawable.ic_heart_light_umber
                RewardsSnackBarIcon.CHECKMARK -> R.drawable.ic_check_white_background_green
                else -> -1
            }
        }
}
