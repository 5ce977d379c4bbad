package io.miralix.home.data

import io.miralix.home.domain.DomainDialogData

/**
 * A pop-up dialog the server has for a pet, named by name (the name stopDialog takes).
 */
data class NetworkDialogData(val name: String) {
    fun toDomain() = DomainDialogData(name)
}
