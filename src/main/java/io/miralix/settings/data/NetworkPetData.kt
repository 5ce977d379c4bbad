/*
 * Pet record in which only profile_picture_url may be null.
 */
package io.miralix.settings.data

data class NetworkPetData(
        val id : String,
        val name : String,
        val species : String,
        val profile_picture_url: String?
)
