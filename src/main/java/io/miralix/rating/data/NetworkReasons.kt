/*
 * Satisfaction reasons grouped into good and bad lists, each converted to the domain form.
 */
package io.miralix.rating.data

import io.miralix.rating.domain.model.DomainReasons

data class NetworkReasons(
    val good: List<NetworkReason>,
    val bad: List<NetworkReason>
) {

    fun toDomain(): DomainReasons {
        // Each list is mapped element by element, keeping order; an empty list gives an empty
        // domain list.
        val goodList = good.map { it.toDomain() }
        val badList = bad.map { it.toDomain() }

        return DomainReasons(
            goodList,
            badList
        )
    }
}
