/*
 * Adds one PrescriptionEpoxyModel_ to a ModelCollector after the caller's lambda configures it.
 */
package io.miralix.pharmacy.epoxy

import com.airbnb.epoxy.ModelCollector

fun ModelCollector.prescription(modelInitializer: PrescriptionEpoxyModelBuilder.() -> Unit) {
    val model = PrescriptionEpoxyModel_()
    modelInitializer(model)
    add(model)
}
