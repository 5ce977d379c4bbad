/*
 * Declares Rx-based loading of prescriptions: one detailed prescription by pet and prescription
 * id, or the full list.
 */
package io.miralix.refills.domain

import io.reactivex.Single
import io.miralix.pharmacy.data.NetworkPrescriptionResponse

interface RxRefillRepositoryInterface {

    fun fetchDetailedPrescriptions(
        petId: String,
        prescriptionId: String
    ): Single<NetworkPrescriptionResponse>

    fun fetchPrescriptionsList(): Single<List<NetworkPrescriptionResponse>>
}
