/*
 * Gson model that pairs an Identifier with a command string, read from the identifier and command
 * JSON keys.
 */
package io.miralix.models.subscription

import com.google.gson.annotations.SerializedName

data class Subscription(@SerializedName("identifier") var identifier : Identifier? = null,
                        @SerializedName("command") var command : String? = null)
