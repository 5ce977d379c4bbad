/*
 * Links a named plan to a pet's numeric id and carries that pet's subscriptions as an array.
 */
package io.miralix.models

import com.google.gson.annotations.SerializedName

data class Plan(
    @SerializedName("name")
    val name: String,

    @SerializedName("pet_id")
    val petId: Int,

    @SerializedName("subscriptions")
    val subscriptions: Array<Subscription>
    )
