package io.miralix.settings.data

import io.miralix.settings.domain.DomainAddress

data class NetworkAddress(val id : String, val city : String, val created_at : String, val state : String,
                          val street : String, val street_2 : String, val type : String, val zip_code : String) {
    fun toDomain(): DomainAddress{
        // Arguments are positional, so their order must match DomainAddress's constructor.
        return DomainAddress(id, city, state, street, street_2, type, zip_code)
    }
}
