/*
 * Turns a flat list of network prescriptions into the ordered entries of the refill screen.
 * execute groups the input by group_name, then emits three fixed entries, a subheader plus
 * previews for each known group, and a closing RefillInfo. Each group_name value the code matches
 * is paired in the constants with the title shown in its subheader.
 */
package io.miralix.refills.ui.usecases

import io.miralix.pharmacy.data.NetworkPrescriptionResponse
import io.miralix.pharmacy.domain.DomainPrescription
import io.miralix.pharmacy.domain.RxUIItemType
import io.miralix.refills.domain.DomainPrescriptionPreview
import io.miralix.refills.domain.DomainPrescriptionSubHeader
import io.miralix.refills.domain.RefillEntity
import io.miralix.refills.domain.RefillInfo

/**
 * Matched exactly against group_name; any other value, including null, is still grouped but never
 * shown.
 */
const val PRESCRIPTION_APPROVED = "approved"
const val PRESCRIPTION_APPROVED_TITLE = "Approved prescriptions"
const val PRESCRIPTION_PENDING = "waiting_for_approval"
const val PRESCRIPTION_PENDING_TITLE = "Waiting for approval"
const val PRESCRIPTION_REFUSED = "not_approved"
const val PRESCRIPTION_REFUSED_TITLE = "Not approved"

class OrderPrescriptionListUseCase {
    /**
     * Builds one flat list. The three fixed entries always come first, then the approved, pending
     * and refused sections, in that order. Each section appears only when it has items.
     */
    fun execute(networkPrescriptionsList: List<NetworkPrescriptionResponse>): List<RefillEntity> {
        val items = mutableListOf<RefillEntity>()
        items.add(DomainPrescription(RxUIItemType.NEW_PRESCRIPTION))

        items.add(DomainPrescription(RxUIItemType.MX_RX_CHAT))
        items.add(DomainPrescription(RxUIItemType.REFILL_PRESCRIPTION))

        // An empty input yields only the three fixed entries and no RefillInfo.
        if (networkPrescriptionsList.isNotEmpty()) {
            val groupedPrescriptions: MutableMap<String?, MutableList<NetworkPrescriptionResponse>> =
                mutableMapOf()

            // getOrPut appends in input order, so previews keep the server's order within a
            // section; for example, input refused A, approved B, approved C gives the Approved
            // prescriptions header with B and C, then the Not approved header with A.
            networkPrescriptionsList.forEach { prescription ->
                val groupName = prescription.group_name

                groupedPrescriptions.getOrPut(groupName) { mutableListOf() }.add(prescription)
            }
            val approvedList = groupedPrescriptions[PRESCRIPTION_APPROVED]
            val pendingApprovalList = groupedPrescriptions[PRESCRIPTION_PENDING]
            val refusedApprovalList = groupedPrescriptions[PRESCRIPTION_REFUSED]

            // A list taken from the map is never empty, since getOrPut creates it only to add an
            // item, so in effect this tests that the group was present.
            if (approvedList?.isNotEmpty() == true) {
                items.add(DomainPrescriptionSubHeader(PRESCRIPTION_APPROVED_TITLE, false))
                approvedList.forEach {
                    items.add(it.toDomainPreview())
                }
            }

            // Only the pending header passes true as its second argument.
            if (pendingApprovalList?.isNotEmpty() == true) {
                items.add(
                    DomainPrescriptionSubHeader(
                        PRESCRIPTION_PENDING_TITLE, true
                    )
                )
                pendingApprovalList.forEach {
                    items.add(it.toDomainPreview())
                }
            }

            if (refusedApprovalList?.isNotEmpty() == true) {
                items.add(DomainPrescriptionSubHeader(PRESCRIPTION_REFUSED_TITLE, false))
                refusedApprovalList.forEach {
                    items.add(it.toDomainPreview())
                }
            }

            // Add a refill info if we have anything relevant to show about refill
            if (items.any { it is DomainPrescriptionPreview }) {
                items.add(RefillInfo())
            }
        }

        // The fixed entries are always added, so the result holds at least three items.
        return items
    }
}
