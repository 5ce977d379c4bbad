/*
 * Reward snackbar icons, matched by Gson to lowercase JSON names.
 */
package io.miralix.utils

import com.google.gson.annotations.SerializedName

enum class RewardsSnackBarIcon {

    @SerializedName("heart")
    HEART,

    @SerializedName("checkmark")
    CHECKMARK
}
