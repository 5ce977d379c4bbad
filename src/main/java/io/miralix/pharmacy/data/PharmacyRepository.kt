package io.miralix.pharmacy.data

import io.reactivex.Single
import io.miralix.core.AuthenticatedApiServices
import io.miralix.pharmacy.domain.DomainPrescriptionV2
import io.miralix.pharmacy.domain.PharmacyRepositoryInterface
import okhttp3.MultipartBody

class PharmacyRepository constructor(
    private val apiServices: AuthenticatedApiServices,
): PharmacyRepositoryInterface {

    override fun publishPrescriptionRequest(petId: String, request: ParentPrescriptionRequest): Single<DomainPrescriptionV2> {
        return apiServices.uploadPrescriptionRequest(petId, request).map { it.toDomain() }
    }

    override fun patchPrescriptionRequest(petId: String, prescriptionId: String, request: ParentPrescriptionRequest): Single<DomainPrescriptionV2> {
        return apiServices.patchPrescriptionRequest(petId, prescriptionId, request).map { it.toDomain() }
    }

    /**
     * There is no mapping here, so callers get whatever untyped value the service emits.
     */
    override fun patchPrescriptionRequestWithFiles(petId: String, prescriptionId: String, prescriptions: List<MultipartBody.Part>): Single<Any> {
        return apiServices.patchPetPrescriptionsWithFiles(petId, prescriptionId, prescriptions)
    }
}
