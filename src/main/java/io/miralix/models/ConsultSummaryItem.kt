package io.miralix.models

import com.google.gson.annotations.SerializedName
import io.realm.RealmList
import io.miralix.models.chatmessage.Message

/**
 * A consult summary as the server sends it; ConsultSummaryManager copies it into the stored
 * ConsultSummary.
 */
data class ConsultSummaryItem(
    @SerializedName("id") val id: Int,
    @SerializedName("consult_date") val consultDate: String? = null,
    @SerializedName("consult_start_at") val consultStartAt: String? = null,
    @SerializedName("agent_name") val agentName: String? = null,
    @SerializedName("agent_profile_picture") val agentProfilePicture: String? = null,
    @SerializedName("consult_summary_title") val consultSummaryTitle: String? = null,
    @SerializedName("pet_id") val petId: Int? = null,
    @SerializedName("agent_role") val agentRole: String? = null,
    @SerializedName("next_steps") val nextSteps: String? = null,
    @SerializedName("recommended_products") val recommendedProducts: RealmList<RecommendedProduct>? = null,
    @SerializedName("chat_transcript") val chatTranscript: RealmList<Message>? = null
)
