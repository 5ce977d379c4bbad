package io.miralix.consultsummary.data

import io.miralix.R
import io.miralix.careplan.recommendation.data.NetworkRecommendation
import io.miralix.common.capitalizeWords
import io.miralix.consultsummary.domain.ConsultItem
import io.miralix.consultsummary.domain.ConsultLatestItem
import io.miralix.consultsummary.domain.ConsultNotes
import io.miralix.consultsummary.domain.ConsultProfile
import io.miralix.consultsummary.domain.ConsultRefresh
import io.miralix.consultsummary.domain.ConsultTranscript
import io.miralix.consultsummary.domain.ConsultVet
import io.miralix.home.PetV2

data class NetworkConsultSummary(
    val id: Int,
    val category: String,
    val created_at: String,
    val complete: Boolean = false,
    val emergency_care_needed: Boolean = false,
    val notes: String,
    val sunshine_conversation_id: String?,
    val chat_thread_id: String?,
    val pet: PetV2,
    val type: String,
    val recommendations: List<NetworkRecommendation>?,
    val vet_profile: DhtProfile?,
    val vet_image_url: String?,
    val vet_name: String?
) {

    private fun toDomainProfile(): ConsultProfile {
        // The icon comes from a case-insensitive "text" match on type, so "Text" gives the chat
        // icon and "video" the video icon.
        return ConsultProfile(
            pet.name,
            category,
            created_at,
            type,
            if (type.lowercase().contains("text")) R.drawable.ic_consult_summary_chat else R.drawable.ic_consult_video,
            pet,
            sunshine_conversation_id
        )
    }

    private fun toDomainNotes(): ConsultNotes {
        return ConsultNotes(notes)
    }

    private fun toDomainVet(): ConsultVet {
        // A missing vet name, degree or url falls back to a fixed default, and the url default is
        // an empty string.
        return ConsultVet(vet_name?.capitalizeWords() ?: "Veterinary Support Specialist", vet_profile?.degree ?: "Veterinary Technician", vet_image_url, vet_profile?.url ?: "")
    }

    fun toDomainPreview(): ConsultLatestItem {
        // A non-empty recommendations list gives "Recommendations for <category>". A null or empty
        // one gives "Consult for <category>" and an empty mapped list.
        return ConsultLatestItem(
            id,
            complete,
            emergency_care_needed,
            created_at,
            vet_image_url,
            if (!recommendations.isNullOrEmpty()) "Recommendations for $category" else "Consult for $category",
            recommendations?.map {
                it.toDomain()
            } ?: listOf(),
            pet.id
        )
    }

    fun toDomain(): List<ConsultItem> {
        val consultItems = mutableListOf<ConsultItem>()
        consultItems.add(toDomainProfile())
        // Complete consults add notes only when they are non-empty; incomplete ones add a refresh
        // item instead.
        if (complete) {
            if (notes.isNotEmpty())
                consultItems.add(toDomainNotes())
        } else {
            consultItems.add(ConsultRefresh())
        }
        consultItems.add(toDomainVet())
        if (sunshine_conversation_id != null) {
            consultItems.add(ConsultTranscript(sunshine_conversation_id))
        }
        return consultItems.toList()
    }
}
