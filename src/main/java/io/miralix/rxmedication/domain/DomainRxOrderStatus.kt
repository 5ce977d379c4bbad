/*
 * Lists order states; getByName upper-cases with Locale.ROOT, so "shipped" gives SHIPPED, while
 * null or unmatched names give UNKNOWN.
 */
package io.miralix.rxmedication.domain

import java.util.Locale

enum class DomainRxOrderStatus {
    SUBMITTED,
    APPROVED,
    SHIPPED,
    DELIVERED,
    CANCELLED,
    REFUNDED,
    UNKNOWN;

    companion object {
        fun getByName(name: String?): DomainRxOrderStatus = values().find { it.name == name?.toUpperCase(Locale.ROOT) } ?: UNKNOWN
    }
}
