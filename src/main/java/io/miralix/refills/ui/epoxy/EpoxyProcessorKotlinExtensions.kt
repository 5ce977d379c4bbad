package io.miralix.refills.ui.epoxy

import com.airbnb.epoxy.ModelCollector

/**
 * A version of [prescriptionSubHeader] with Kotlin conventions extensions. If you prefer regular methods, use the default [PrescriptionSubHeaderEpoxyModel_] instead.
 */
fun ModelCollector.prescriptionSubHeader(modelInitializer: PrescriptionSubHeaderEpoxyModelBuilder.() -> Unit) {
    // Runs the initializer on a fresh model before adding it, so attributes must be set inside the
    // block.
    add(PrescriptionSubHeaderEpoxyModel_().apply(modelInitializer))
}

/**
 * A version of [prescriptionPreview] with Kotlin conventions extensions. If you prefer regular methods, use the default [PrescriptionPreviewEpoxyModel_] instead.
 */
fun ModelCollector.prescriptionPreview(modelInitializer: PrescriptionPreviewEpoxyModelBuilder.() -> Unit) {
    // Each call adds exactly one model to the collector.
    add(PrescriptionPreviewEpoxyModel_().apply(modelInitializer))
}

/**
 * A version of [refillInfo] with Kotlin conventions extensions. If you prefer regular methods, use the default [RefillInfoEpoxyModel_] instead.
 */
fun ModelCollector.refillInfo(modelInitializer: RefillInfoEpoxyModelBuilder.() -> Unit) {
    add(RefillInfoEpoxyModel_().apply(modelInitializer))
}
