/*
 * Three feature status values: ENABLE, DISABLE and PENDING, in that ordinal order.
 */
package io.miralix.home.domain

enum class DomainFeatureStatusType {
    ENABLE,
    DISABLE,
    PENDING,
}
