/*
 * Maps network option components to domain option components, copying value and title unchanged,
 * either for a single item or for a whole list.
 */
package io.miralix.journal.data

import io.miralix.journal.domain.DomainOptionComponent

data class NetworkOptionComponent(val value: String, val title: String) {
    fun toDomain(): DomainOptionComponent {
        return DomainOptionComponent(
            value = value,
            title = title
        )
    }
}

/**
 * Keeps the input order, and an empty input gives an empty list.
 */
fun List<NetworkOptionComponent>.toDomain(): List<DomainOptionComponent> {
    val list: MutableList<DomainOptionComponent> = mutableListOf()

    list.addAll(
        this.map {
            it.toDomain()
        }
    )

    return list
}
