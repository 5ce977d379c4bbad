/*
 * Declares the data source contract for the medication screens. Each call returns an RxJava
 * Single, which emits one value or an error, so callers must subscribe to receive the result.
 */
package io.miralix.rxmedication.data

import io.reactivex.Single
import io.miralix.rxmedication.domain.DomainHowItWorksStep

interface RxMedicationRepositoryInterface {
    fun getHowItWorksStep(): Single<List<DomainHowItWorksStep>>
    fun fetchMedicationCategories(): Single<List<NetworkMedicationCategory>>
    fun fetchPetPrescriptions(petId: String): Single<List<NetworkPetPrescription>>
    fun fetchRecentRxOrders(petId: String): Single<List<NetworkRecentRxOrder>>
    /**
     * Looks up one prescription scoped to the given pet.
     */
    fun getPetPrescriptionById(petId: String, prescriptionId: String): Single<NetworkPetPrescription>
    fun fetchMedicationProducts(requestParams: RequestMedicationParams): Single<List<NetworkMedicationProduct>>
    fun fetchPrescriptionUpsells(): Single<NetworkPrescriptionUpsells>
}
