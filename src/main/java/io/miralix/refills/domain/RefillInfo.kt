/*
 * List entry with no fields; its only content is the REFILL_INFO tag.
 */
package io.miralix.refills.domain

class RefillInfo : RefillEntity(PrescriptionType.REFILL_INFO)
