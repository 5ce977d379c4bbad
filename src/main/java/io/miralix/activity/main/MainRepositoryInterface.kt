/*
 * Declares the remote reads and writes that MainRepository provides, each returning an RxJava
 * Single. Code that depends on this interface instead of the class can receive a test double.
 * Results come in two shapes: bare parsed bodies, or Retrofit Response wrappers that expose HTTP
 * status as well.
 */
package io.miralix.activity.main

import io.reactivex.Single
import io.miralix.academy.data.NetworkAcademyCategories
import io.miralix.academy.data.NetworkAcademyCourse
import io.miralix.academy.data.NetworkArticleCategories
import io.miralix.academy.data.NetworkFeaturedContent
import io.miralix.everydaywellness.data.NetworkEverydayWellnessAcademy
import io.miralix.everydaywellness.data.NetworkEverydayWellnessDetail
import io.miralix.everydaywellness.data.NetworkEverydayWellnessProduct
import io.miralix.experiments.data.NetworkDashboardExperiment
import io.miralix.home.PetV2
import io.miralix.home.data.NetworkActionItem
import io.miralix.home.data.NetworkArticle
import io.miralix.home.data.NetworkCourse
import io.miralix.home.data.NetworkDialogData
import io.miralix.home.data.NetworkEverydayWellnessCategory
import io.miralix.home.data.NetworkPromotion
import io.miralix.home.data.NetworkWellnessVideo
import retrofit2.Response

interface MainRepositoryInterface {
    fun fetchPets(): Single<List<PetV2>>
    fun getPetActionItems(petId: String): Single<List<NetworkActionItem>>
    /**
     * The default limit of 3 here also applies to implementations, so a call without arguments
     * asks for three articles, both here and in the species variant.
     */
    fun fetchGenericHomeArticles(limit: Int = 3): Single<List<NetworkArticle>>
    fun fetchSpeciesHomeArticles(species: String, limit: Int = 3): Single<List<NetworkArticle>>
    fun fetchAcademyArticle(articleId: Int): Single<NetworkArticle>
    fun fetchAcademyArticleByUrl(articleUrl: String): Single<List<NetworkArticle>>
    fun fetchAllCourses(petId: String): Single<List<NetworkCourse>>
    fun getArticleCategories(): Single<NetworkAcademyCategories>
    fun getAcademyFeaturedContent(species: String): Single<List<NetworkFeaturedContent>>
    fun fetchDialogs(petId: String): Single<List<NetworkDialogData>>
    /**
     * Any is used as the body type, so callers learn the outcome only from the response status.
     */
    fun stopPopup(petId: String, name: String): Single<Response<Any>>
    fun getAcademyArticleCategories(species: String): Single<List<NetworkArticleCategories>>
    /**
     * Filters and categories are single Strings each. Combining several values into one string is
     * left to the caller.
     */
    fun getAcademyCourses(species: String, filters: String, categories:String): Single<List<NetworkAcademyCourse>>
    /**
     * Despite the singular name, this returns one page of articles. The page is chosen by the Int
     * argument.
     */
    fun getAcademyArticle(species: String, category: String, page: Int): Single<Response<List<NetworkArticle>>>
    fun getAcademyCoursesCategoriesBySpecies(species: String): Single<List<String>>
    /**
     * There are no parameters here; the implementation supplies the identifier the service needs.
     */
    fun fetchFeatureFlags(): Single<Response<Map<String, String>>>
    fun fetchUserFeatureFlags(): Single<Response<Map<String, String>>>
    fun fetchShopifyMultipassToken(): Single<Map<String, String>>
    fun completeActionItem(petId: String, actionItemID: String): Single<Response<Any>>
    fun fetchAllPromoCards(): Single<List<NetworkPromotion>>
    fun fetchAllDashboardExperiments(petId: String): Single<List<NetworkDashboardExperiment>>
    fun fetchDashboardExperiment(petId: String, experimentId: String): Single<NetworkDashboardExperiment>
    fun deleteDashboardExperiment(petId: String, experimentId: String): Single<Response<Any>>
    fun fetchEverydayWellnessCategories(petId: String): Single<List<NetworkEverydayWellnessCategory>>
    /**
     * Category comes first and petId second, unlike the other pet-scoped methods, which put petId
     * first.
     */
    fun fetchEverydayWellnessDetail(category: String, petId: String): Single<NetworkEverydayWellnessDetail>
    /**
     * Positional Strings, shared in the same order with the product method below.
     */
    fun fetchEverydayWellnessAcademy(category: String, ageGroup: String, breedGroup: String, sizeCategory: String): Single<List<NetworkEverydayWellnessAcademy>>
    fun fetchEverydayWellnessProduct(category: String, ageGroup: String, breedGroup: String, sizeCategory: String): Single<List<NetworkEverydayWellnessProduct>>
    fun fetchWellnessVideos(species: String, category: String): Single<List<NetworkWellnessVideo>>
}
