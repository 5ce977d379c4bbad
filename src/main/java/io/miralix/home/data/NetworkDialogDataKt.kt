/*
 * Maps each network dialog item to its domain form in input order; empty input gives an empty
 * list.
 */
package io.miralix.home.data

import io.miralix.home.domain.DomainDialogData

/**
 * Convert Network results to domain objects
 */
fun List<NetworkDialogData>.toDomain() : List<DomainDialogData> {
    val dialogs = arrayListOf<DomainDialogData>()
    for (item in this) {
        dialogs.add(item.toDomain())
    }
    return dialogs
}
