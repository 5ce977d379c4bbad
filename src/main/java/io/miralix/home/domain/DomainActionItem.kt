/*
 * Action item as the domain layer holds it, with mostly nullable fields so partial data still
 * fits. Being a HomeEntity lets it sit in the home list.
 */
package io.miralix.home.domain

import io.miralix.home.PetV2
import io.miralix.home.ui.HomeEntity

/**
 * The secondary constructor takes only type, texts, pet and icon. It sets billable to false and
 * every other field except id to null.
 */
data class DomainActionItem(
    val id: String,
    val billable: Boolean,
    val completedAt: String?,
    val createdAt: String?,
    val ctaText: String?,
    val flow: String?,
    val image: String?,
    val objectId: String?,
    val objectType: PetV2?,
    val subType: Int?,
    val description: String?,
    val title: String?,
    val type: DomainActionItemType,
    val icon: Int?,
    val url: String?
): HomeEntity() {
    /** A local item (no backend id): what AddActionItemUseCase builds for the home list. */
    constructor(
        type: DomainActionItemType, title: String?, description: String?, ctaButtonText: String?,
        pet: PetV2? = null, icon: Int?
    ) : this("", false, null, null, ctaButtonText, null, null, null, pet, null, description, title, type, icon, null)
}
