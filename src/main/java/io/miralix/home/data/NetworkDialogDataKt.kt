package io.miralix.home.data

import io.miralix.home.domain.DomainDialogData

/**
 * Convert Network results to domain objects
 */
fun List<NetworkDialogData>.toDomain() : List<DomainDialogData> {
    // Builds one domain item per input in the same order, returned as read-only List.
    val arrayListOf = arrayListOf<DomainDialogData>()
    for (item in this) {
        arrayListOf.add(item.toDomain())
    }
    return arrayListOf
}
