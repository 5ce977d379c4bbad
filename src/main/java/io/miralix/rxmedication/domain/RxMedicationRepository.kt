/*
 * Serves prescription medication data by delegating each network fetch to the injected
 * AuthenticatedApiServices and returning its Single unchanged, with no caching, mapping or error
 * handling added here. The only locally produced data is the three-step how-it-works list, built
 * from string resource ids and image URLs. The class holds no state beyond the api service, so its
 * methods can be called in any order.
 */
package io.miralix.rxmedication.domain

import io.reactivex.Single
import io.miralix.R
import io.miralix.core.AuthenticatedApiServices
import io.miralix.rxmedication.data.NetworkMedicationCategory
import io.miralix.rxmedication.data.NetworkMedicationProduct
import io.miralix.rxmedication.data.NetworkPetPrescription
import io.miralix.rxmedication.data.NetworkPrescriptionUpsells
import io.miralix.rxmedication.data.NetworkRecentRxOrder
import io.miralix.rxmedication.data.RequestMedicationParams
import io.miralix.rxmedication.data.RxMedicationRepositoryInterface

class RxMedicationRepository(private val apiServices: AuthenticatedApiServices) : RxMedicationRepositoryInterface {

    override fun fetchMedicationCategories(): Single<List<NetworkMedicationCategory>> =
        apiServices.fetchMedicationCategories()

    /**
     * Unpacks the params into positional arguments: the query and categories go through
     * RequestMedicationParams helpers, while the other four fields pass as stored, in the order
     * the api method expects.
     */
    override fun fetchMedicationProducts(requestParams: RequestMedicationParams): Single<List<NetworkMedicationProduct>> =
        apiServices.fetchMedicationProduct(
            requestParams.getQueryParam(),
            requestParams.forAsyncRx,
            requestParams.species,
            requestParams.limit,
            requestParams.productTypes,
            requestParams.getCategoriesParam()
        )

    /**
     * petId is forwarded without checks, so an empty id reaches the api service as-is.
     */
    override fun fetchPetPrescriptions(petId: String): Single<List<NetworkPetPrescription>> =
        apiServices.fetchPetPrescriptions(petId)

    override fun fetchRecentRxOrders(petId: String): Single<List<NetworkRecentRxOrder>> =
        apiServices.fetchRecentRxOrders(petId)

    override fun getPetPrescriptionById(petId: String, prescriptionId: String): Single<NetworkPetPrescription> =
        apiServices.getPetPrescriptionById(petId, prescriptionId)

    override fun getHowItWorksStep(): Single<List<DomainHowItWorksStep>> {
        // Each step holds three string resource ids, for step label, title and description,
        // followed by an image URL; callers resolve the ids themselves.
        val howItWorksStepList = mutableListOf(
            DomainHowItWorksStep(
                R.string.medication_how_it_works_step_1,
                R.string.medication_how_it_works_title_1,
                R.string.medication_how_it_works_description_1,
                "https://s3.us-west-2.amazonaws.com/cdn.petapp.example/images/how-it-works/health_history%402x.png"
            ),
            DomainHowItWorksStep(
                R.string.medication_how_it_works_step_2,
                R.string.medication_how_it_works_title_2,
                R.string.medication_how_it_works_description_2,
                "https://s3.us-west-2.amazonaws.com/cdn.petapp.example/images/how-it-works/vet_review%402x.png"
            ),
            DomainHowItWorksStep(
                R.string.medication_how_it_works_step_3,
                R.string.medication_how_it_works_title_3,
                R.string.medication_how_it_works_description_3,
                "https://s3.us-west-2.amazonaws.com/cdn.petapp.example/images/how-it-works/deliever%402x.png"
            )
        )
        // The list is built when the method is called; fromCallable only defers emitting it until
        // subscription, and every subscriber receives that same list instance.
        return Single.fromCallable {
            howItWorksStepList
        }
    }

    override fun fetchPrescriptionUpsells(): Single<NetworkPrescriptionUpsells> =
        apiServices.fetchPrescriptionUpsells()
}
