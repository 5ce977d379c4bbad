@file:JvmName("NetworkPrescriptionResponseKt")

package io.miralix.pharmacy.data

/**
 * The refill count is placed before this text unchanged, so a count of one reads "1 refills left".
 */
const val REFILL_SUFFIX = "refills left"
