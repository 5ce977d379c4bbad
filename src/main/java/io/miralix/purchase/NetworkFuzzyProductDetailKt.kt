/*
 * Holds the list conversion to domain details and the type strings that productType matches
 * exactly.
 */
@file:JvmName("NetworkFuzzyProductDetailKt")

package io.miralix.purchase

import io.miralix.purchase.domain.DomainFuzzyProductDetail

/**
 * Keeps list order and size.
 */
fun List<NetworkFuzzyProductDetail>.toDomain(): List<DomainFuzzyProductDetail> = this.map {
    it.toDomain()
}

const val MONTHLY = "monthly"

const val YEARLY = "yearly"

const val ONE_TIME = "one_time"
