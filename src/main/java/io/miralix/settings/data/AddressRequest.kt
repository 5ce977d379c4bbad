/*
 * Address fields for a request; only id and type default to null and can be reassigned.
 */
package io.miralix.settings.data

data class AddressRequest (
        var id : String? = null,
        val city : String?,
        val state : String?,
        val street : String?,
        val street_2: String?,
        var type : String? = null,
        val zip_code : String?
)
