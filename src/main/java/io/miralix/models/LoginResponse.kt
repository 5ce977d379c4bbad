/*
 * Holds a login reply that Gson reads from JSON, mapping each snake_case key to a camelCase
 * property through its SerializedName annotation. It covers the session, account, address, card,
 * visit and plan details in one flat object.
 */
package io.miralix.models

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so a key missing from the JSON leaves its
 * property null and callers must null-check each one. Because all parameters have defaults, Kotlin
 * also emits a no-argument constructor for Gson to use. The errors field is typed Any, so Gson
 * fills it with whatever shape the JSON has: a map for an object, a list for an array, or a Double
 * for a number.
 */
data class LoginResponse(
    @SerializedName("session_uuid") val sessionUuid : String? = null,
    @SerializedName("referral_code") val referralCode : String? = null,
    @SerializedName("account_id") val accountId : String? = null,
    @SerializedName("membership") val membership : String? = null,
    @SerializedName("code") val code : String? = null,
    @SerializedName("flow") val flow : String? = null,
    @SerializedName("first_name") val firstName : String? = null,
    @SerializedName("last_name") val lastName : String? = null,
    @SerializedName("email") val email : String? = null,
    @SerializedName("errors") val errors : Any? = null,
    @SerializedName("data") val data : LoginData? = null,
    @SerializedName("visits_flow") val visitsFlow : String? = null,
    @SerializedName("visit_start_at") val visitStartAt : String? = null,
    @SerializedName("address") val address : CustomerAddress? = null,
    @SerializedName("home_address") val homeAddress : CustomerAddress? = null,
    @SerializedName("shipping_address") val shippingAddress : CustomerAddress? = null,
    @SerializedName("default_card") val defaultCard : CreditCard? = null,
    @SerializedName("visit_id") val visitId : String?  = null,
    @SerializedName("next_in_cycle") val nextInCycle : String?  = null,
    @SerializedName("last_push_at") val lastPushAt : String?  = null,
    @SerializedName("plan") val plan : String? = null,
    @SerializedName("active_chat_thread_id") val activeChatThreadId : Int? = null,
    @SerializedName("pet_tip") val petTip : String? = null,
    @SerializedName("meds_plan_shipment_info") val medsPlanShipmentInfo : MedsPlanShipmentInfo? = null,
    @SerializedName("should_display_rate_app") val shouldDisplayRateApp : Boolean? = null,
    @SerializedName("subscription_management") val subscriptionManagement : Boolean? = null,
    @SerializedName("video_consult") val videoConsult : ConsultInformation?  = null,
    @SerializedName("api_token") val apiToken : String? = null,
    @SerializedName("user_id") val userID : String? = null,
    @SerializedName("tag") val tag : String? = null,
    @SerializedName("level") val level : String? = null
)
