/*
 * Implements RxRefillRepositoryInterface over AuthenticatedApiServices. One method fetches a
 * single prescription request for a pet and the other fetches the full list, and each returns the
 * service's Single.
 */
package io.miralix.refills.data

import io.reactivex.Single
import io.miralix.core.AuthenticatedApiServices
import io.miralix.pharmacy.data.NetworkPrescriptionResponse
import io.miralix.refills.domain.RxRefillRepositoryInterface

/**
 * The user's prescription requests, straight from apiServices with no caching or mapping.
 */
class RxRefillRepository(
    private val apiServices: AuthenticatedApiServices
) : RxRefillRepositoryInterface {

    /**
     * Passes the pet id and the prescription id on in that order, unchecked, as strings.
     */
    override fun fetchDetailedPrescriptions(
        petId: String,
        prescriptionId: String
    ): Single<NetworkPrescriptionResponse> =
        apiServices.fetchPrescriptionRequest(petId, prescriptionId)

    override fun fetchPrescriptionsList(): Single<List<NetworkPrescriptionResponse>> =
        apiServices.fetchPrescriptionRequests()
}
