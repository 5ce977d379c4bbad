/*
 * Declares pet data operations, each returning an RxJava Single that emits one value or an error:
 * breed lookup, pet creation and updates, multipart uploads, clinic extras and prescribing states.
 */
package io.miralix.pet.domain

import io.reactivex.Single
import io.miralix.home.PetV2
import io.miralix.medicalrecords.data.NetworkVeterinaryClinicExtraResponse
import io.miralix.pet.data.CreatePetRequest
import io.miralix.pet.data.NetworkPetBreeds
import io.miralix.pharmacy.data.NetworkPrescribingStates
import okhttp3.MultipartBody

interface PetRepositoryInterface {
    fun fetchPetBreeds(): Single<NetworkPetBreeds>

    fun addPet(petRequest: CreatePetRequest): Single<PetV2>
    fun updatePet(petId: String, updateImageRequest: MultipartBody.Part): Single<PetV2>
    fun updatePetInfo(petId: String, createPetRequest: CreatePetRequest): Single<PetV2>

    /**
     * Emits Any, so callers learn only whether the upload succeeded or failed.
     */
    fun uploadPetPrescriptions(
        petId: String,
        prescriptions: List<MultipartBody.Part>
    ): Single<Any>
    fun fetchClinicExtraInfo(clinicId : String): Single<NetworkVeterinaryClinicExtraResponse>
    fun fetchPrescribingStates(): Single<NetworkPrescribingStates>
}
