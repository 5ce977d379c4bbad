/*
 * Holds a Gson-decoded reply with an optional account, plan entries under the "pets" key, a
 * monthly total kept as text, and optional errors.
 */
package io.miralix.models.response

import com.google.gson.annotations.SerializedName
import io.miralix.models.Plan
import io.miralix.models.Telemed

data class ConsultSummaryListResponse(
    @SerializedName("account")
    val account: Telemed?,
    @SerializedName("pets")
    val pets: Array<Plan>,
    @SerializedName("monthly_total")
    val monthlyTotal: String,
    @SerializedName("errors")
    val errors: HashMap<String, String>? = null
)
