/*
 * Section header entry carrying a title and info flag.
 */
package io.miralix.refills.domain

data class DomainPrescriptionSubHeader(val title: String, val showInfo: Boolean) :
        RefillEntity(PrescriptionType.PRESCRIPTION_HEADER)
