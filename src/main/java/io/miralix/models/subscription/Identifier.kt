/*
 * Gson model holding a channel name and its last_message_at value as lastMassage.
 */
package io.miralix.models.subscription

import com.google.gson.annotations.SerializedName

data class Identifier(@SerializedName("channel") var channel : String? = null,
                      @SerializedName("last_message_at") var lastMassage : Long? = 0)
