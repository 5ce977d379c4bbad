/*
 * Turns a list of DomainPrescription into one prescription row each, in list order, all sharing
 * the listener passed in.
 */
package io.miralix.pharmacy.epoxy

import com.airbnb.epoxy.TypedEpoxyController
import io.miralix.pharmacy.domain.DomainPrescription
import io.miralix.pharmacy.ui.OnPrescriptionItemSelection

class RxUIEpoxyController(private val onPrescriptionItemSelection: OnPrescriptionItemSelection) :
    TypedEpoxyController<List<DomainPrescription>>() {

    override fun buildModels(data: List<DomainPrescription>) {
        data.forEach {
            prescription {
                // Each row's Epoxy id is its title resource, which Epoxy uses to match rows
                // between builds.
                id(it.mainTitle)
                domainPrescription(it)
                onPrescriptionItemSelection(onPrescriptionItemSelection)
            }
        }
    }
}
