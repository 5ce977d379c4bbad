/*
 * Holds one action item parsed from JSON and converts it to the domain model, where the raw type
 * string yields both an item type and an icon.
 */
package io.miralix.home.data

import com.squareup.moshi.Json
import io.miralix.home.PetV2
import io.miralix.home.domain.DomainActionItem

data class NetworkActionItem(
    val id: String,
    val billable: Boolean,
    val completed_at: String?,
    val created_at: String?,
    val cta: String?,
    val flow: String?,
    val image: String?,
    @Json(name = "object_id")
    val objectId: String?,
    @Json(name = "object_type")
    val objectType: PetV2?,
    @Json(name = "sub_type")
    val subType: Int?,
    val subtitle: String?,
    val title: String?,
    val type: String?,
    val icon_url: String?,
    val url: String?
) {
    /**
     * Arguments go by position, so their order must match DomainActionItem's constructor; a null
     * or unknown type gives DEPRECATED with the medical-records icon.
     */
    fun toDomain() =
        DomainActionItem(
            id,
            billable,
            completed_at,
            created_at,
            cta,
            flow,
            image,
            objectId,
            objectType,
            subType,
            subtitle,
            title,
            type.getActionItemType(),
            type.getActionItemIcon(),
            url
        )
}
