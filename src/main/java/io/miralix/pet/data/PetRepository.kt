/*
 * Implements PetRepositoryInterface by passing each call straight to one of two API service
 * objects and returning that Single as is, with no caching, mapping or error handling. Every call
 * except fetchPetBreeds goes through the authenticated services.
 */
package io.miralix.pet.data

import io.reactivex.Single
import io.miralix.core.ApiServices
import io.miralix.core.AuthenticatedApiServices
import io.miralix.home.PetV2
import io.miralix.medicalrecords.data.NetworkVeterinaryClinicExtraResponse
import io.miralix.pet.domain.PetRepositoryInterface
import io.miralix.pharmacy.data.NetworkPrescribingStates
import okhttp3.MultipartBody

class PetRepository(
   private val authenticatedServices: AuthenticatedApiServices,
   private val apiServices: ApiServices,
) : PetRepositoryInterface {

  override fun addPet(
     petRequest: CreatePetRequest
  ): Single<PetV2> {
    return authenticatedServices.addPet(petRequest)
  }

  override fun updatePetInfo(
     petId: String,
     createPetRequest: CreatePetRequest
  ): Single<PetV2> {
    return authenticatedServices.updatePetInfo(petId, createPetRequest)
  }

  /**
   * Despite its name, this sends only a multipart image part, via updatePetImage; field changes go
   * through updatePetInfo.
   */
  override fun updatePet(
     petId: String,
     updateImageRequest: MultipartBody.Part
  ): Single<PetV2> {
    return authenticatedServices.updatePetImage(petId, updateImageRequest)
  }

  /**
   * Sends all prescription parts in one call, and the result is typed only as Any.
   */
  override fun uploadPetPrescriptions(
     petId: String,
     prescriptions: List<MultipartBody.Part>
  ): Single<Any> {
    return authenticatedServices.uploadPetPrescriptions(petId, prescriptions)
  }

  // Breeds come from the unauthenticated API
  override fun fetchPetBreeds(): Single<NetworkPetBreeds> {
    return apiServices.fetchPetBreeds()
  }

  override fun fetchPrescribingStates(): Single<NetworkPrescribingStates> {
    return authenticatedServices.fetchPrescribingStates()
  }

  /**
   * Passes the clinic id through unchanged to fetch that clinic's extra details.
   */
  override fun fetchClinicExtraInfo(
     clinicId: String
  ): Single<NetworkVeterinaryClinicExtraResponse> {
    return authenticatedServices.fetchClinicExtraInfo(clinicId)
  }

}
