package io.miralix.rxmedication.data

import io.reactivex.Single
import io.miralix.rxmedication.domain.DomainHowItWorksStep

interface RxMedicationRepositoryInterface {
    fun getHowItWorksStep(): Single<List<DomainHowItWorksStep>>
    fun fetchMedicationCategories(): Single<List<NetworkMedicationCategory>>
    fun fetchPetPrescriptions(petId: String): Single<List<NetworkPetPrescription>>
    /**
     * Unlike fetchPetPrescriptions, petId may be null here.
     */
    fun fetchRecentRxOrders(petId: String?): Single<List<NetworkRecentRxOrder>>
    /**
     * The result type allows a null prescription, so callers must handle that case.
     */
    fun getPetPrescriptionById(petId: String, prescriptionId: String): Single<NetworkPetPrescription?>
    fun fetchMedicationProducts(requestParams: RequestMedicationParams): Single<List<NetworkMedicationProduct>>
    fun fetchPrescriptionUpsells(): Single<NetworkPrescriptionUpsells>
}
