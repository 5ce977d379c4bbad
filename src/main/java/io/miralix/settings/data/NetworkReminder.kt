/*
 * Holds a reminder as the network layer receives it and turns it into the domain reminder,
 * flattening the nested pet and icon URL objects into one flat argument list.
 */
package io.miralix.settings.data

import io.miralix.settings.domain.DomainReminder

data class NetworkReminder(
    val id: String,
    val details: String,
    val expires_at: String?,
    val frequency: String?,
    val interval: Int?,
    val send_at: String,
    val title: String,
    val type: String,
    val icon_urls: NetworkIconUrls,
    val pet: NetworkPetData,
    val recommendation_id: String?,
    val trackable_icon: String?,
    val trackable_title: String?,
    val paused: Boolean
) {
    fun toDomain(): DomainReminder {
        // The arguments are positional, so their order must match the DomainReminder constructor.
        // A missing trackable icon or title becomes an empty string, while the other nullable
        // fields stay null.
        return DomainReminder(
            this@NetworkReminder.id,
            pet.id,
            details,
            expires_at,
            frequency,
            interval,
            title,
            pet.name,
            pet.profile_picture_url,
            send_at,
            type,
            icon_urls.pressed,
            pet.species,
            icon_urls.unpressed,
            recommendation_id,
            trackable_icon ?: "",
            trackable_title ?: "",
            paused
        )
    }

}
