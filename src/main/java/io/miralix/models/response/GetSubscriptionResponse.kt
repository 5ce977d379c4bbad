/*
 * Same JSON shape as the consult summary reply: a nullable account, a "pets" plan array, a text
 * monthly total, and an errors map that defaults to null.
 */
package io.miralix.models.response

import com.google.gson.annotations.SerializedName
import io.miralix.models.Plan
import io.miralix.models.Telemed

data class GetSubscriptionResponse(
    @SerializedName("account")
    val account: Telemed?,
    @SerializedName("pets")
    val pets: Array<Plan>,
    @SerializedName("monthly_total")
    val monthlyTotal: String,
    @SerializedName("errors")
    val errors: HashMap<String, String>? = null
)
