/*
 * Base for list entries; refillType records which kind each subclass is.
 */
package io.miralix.refills.domain

open class RefillEntity constructor(val refillType: PrescriptionType)
