package io.miralix.pharmacy.domain

import io.reactivex.Single
import io.miralix.pharmacy.data.ParentPrescriptionRequest
import okhttp3.MultipartBody

interface PharmacyRepositoryInterface {
    fun publishPrescriptionRequest(petId:String, request: ParentPrescriptionRequest): Single<DomainPrescriptionV2>

    /**
     * Unlike the other two calls, this one emits an untyped Any, not a DomainPrescriptionV2.
     */
    fun patchPrescriptionRequestWithFiles(petId: String, prescriptionId: String, prescriptions: List<MultipartBody.Part>):Single<Any>

    fun patchPrescriptionRequest(petId:String, prescriptionId: String, request: ParentPrescriptionRequest): Single<DomainPrescriptionV2>
}
