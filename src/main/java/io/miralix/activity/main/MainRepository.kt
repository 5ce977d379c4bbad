/*
 * Acts as a pass-through data layer. Each override forwards its arguments unchanged to the
 * matching AuthenticatedApiServices call and returns that call's Single as is, with no caching,
 * mapping, threading or error handling. Callers must pick schedulers, subscribe and handle
 * failures themselves. The class holds no state beyond the service reference, so its methods can
 * be called in any order and from several callers at once. Methods typed with a Retrofit Response
 * let the caller read the HTTP status; plain-typed ones deliver only the parsed body.
 */
package io.miralix.activity.main

import io.reactivex.Single
import io.miralix.academy.data.NetworkAcademyCategories
import io.miralix.academy.data.NetworkAcademyCourse
import io.miralix.academy.data.NetworkArticleCategories
import io.miralix.academy.data.NetworkFeaturedContent
import io.miralix.core.AuthenticatedApiServices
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

/**
 * The injected service is the only source of data, so any test double passed here decides what
 * every method emits.
 */
class MainRepository(private val authServices: AuthenticatedApiServices) :
    MainRepositoryInterface {

    override fun fetchPets(): Single<List<PetV2>> {
        return authServices.getPetsList()
    }

    override fun getPetActionItems(petId: String): Single<List<NetworkActionItem>> {
        return authServices.getActionItems(petId)
    }

    /**
     * There is no default here because Kotlin overrides inherit the interface's default of 3, so
     * fetchGenericHomeArticles() with no argument requests 3 articles.
     */
    override fun fetchGenericHomeArticles(limit: Int): Single<List<NetworkArticle>> {
        return authServices.getGenericHomeArticles(limit)
    }

    /**
     * Species and limit go to getPetHomeArticles, the species-scoped counterpart of the generic
     * call above. The limit also defaults to 3.
     */
    override fun fetchSpeciesHomeArticles(species: String, limit: Int): Single<List<NetworkArticle>> {
        return authServices.getPetHomeArticles(species, limit)
    }

    override fun fetchAcademyArticle(articleId: Int): Single<NetworkArticle> {
        return authServices.getAcademyArticle(articleId)
    }

    /**
     * The lookup is by one URL, but the result is still a list, so callers must handle an empty
     * list or choose an element.
     */
    override fun fetchAcademyArticleByUrl(articleUrl: String): Single<List<NetworkArticle>> {
        return authServices.getAcademyArticleByUrl(articleUrl)
    }

    override fun fetchAllCourses(petId: String): Single<List<NetworkCourse>> {
        return authServices.getAllHomeCourses(petId)
    }

    override fun getArticleCategories(): Single<NetworkAcademyCategories> {
        return authServices.getArticleCategories()
    }

    override fun getAcademyFeaturedContent(species: String): Single<List<NetworkFeaturedContent>> {
        return authServices.getFeaturedContent(species)
    }

    /**
     * Forwards to the singular-named getAcademyCoursesCategoriesBySpecie, whose result is plain
     * category strings rather than typed objects.
     */
    override fun getAcademyCoursesCategoriesBySpecies(species: String): Single<List<String>> {
        return authServices.getAcademyCoursesCategoriesBySpecie(species)
    }

    override fun fetchDialogs(petId: String): Single<List<NetworkDialogData>> {
        return authServices.fetchDialogs(petId)
    }

    /**
     * The pet id and popup name map onto stopDialog. The Response<Any> body is untyped, so success
     * can only be judged from the status.
     */
    override fun stopPopup(petId: String, name: String): Single<Response<Any>> {
        return authServices.stopDialog(petId, name)
    }

    override fun getAcademyArticleCategories(species: String): Single<List<NetworkArticleCategories>> {
        return authServices.getArticleCategoriesBySpecie(species)
    }

    override fun getAcademyCourses(species: String, filters: String, categories: String): Single<List<NetworkAcademyCourse>> {
        return authServices.getAcademyCourses(species, filters, categories)
    }

    /**
     * Wrapping the page in a Response lets the caller see status and headers alongside the article
     * list.
     */
    override fun getAcademyArticle(species: String, category: String, page: Int): Single<Response<List<NetworkArticle>>> {
        return authServices.getAcademyArticles(species, category, page)
    }

    /**
     * This is the only method that sends a value the caller did not supply. The fixed string
     * literal is passed as the service's single argument.
     */
    override fun fetchFeatureFlags(): Single<Response<Map<String, String>>> {
        return authServices.fetchFeatureFlags(
            "FEATURE_FLAGS_APP_ID_PLACEHOLDER"
        )
    }

    override fun fetchUserFeatureFlags(): Single<Response<Map<String, String>>> {
        return authServices.fetchUserFeatureFlags()
    }
    /**
     * Because this result is not wrapped in Response, a non-success HTTP status reaches the
     * subscriber as an error on the Single instead of a value.
     */
    override fun fetchShopifyMultipassToken(): Single<Map<String, String>> {
        return authServices.fetchShopifyMultiPassToken()
    }

    /**
     * Both ids are forwarded in the same order. Only the status of the returned Response shows
     * whether the completion was accepted.
     */
    override fun completeActionItem(petId: String, actionItemID: String): Single<Response<Any>> {
        return authServices.completeActionItem(petId,actionItemID)
    }

    override fun fetchAllPromoCards(): Single<List<NetworkPromotion>> {
        return authServices.getAllPromoCards()
    }

    override fun fetchAllDashboardExperiments(petId: String): Single<List<NetworkDashboardExperiment>> {
        return authServices.fetchAllDashboardExperiments(petId)
    }

    override fun fetchDashboardExperiment(petId: String, experimentId: String): Single<NetworkDashboardExperiment> {
        return authServices.fetchDashboardExperiment(petId, experimentId)
    }

    /**
     * Like the other Response<Any> calls, the result carries no typed body, so callers check the
     * status code.
     */
    override fun deleteDashboardExperiment(petId: String, experimentId: String): Single<Response<Any>> {
        return authServices.deleteDashboardExperiment(petId, experimentId)
    }

    override fun fetchEverydayWellnessCategories(petId: String): Single<List<NetworkEverydayWellnessCategory>> {
        return authServices.fetchWellnessCategories(petId)
    }

    /**
     * Category comes before petId here, and this order is kept for fetchWellnessDetail. Both are
     * Strings, so swapping them would still compile.
     */
    override fun fetchEverydayWellnessDetail(category: String, petId: String): Single<NetworkEverydayWellnessDetail> {
        return authServices.fetchWellnessDetail(category, petId)
    }

    /**
     * The four Strings are passed by position. The product call below takes the identical list, so
     * both must receive the same order.
     */
    override fun fetchEverydayWellnessAcademy(category: String, ageGroup: String, breedGroup: String, sizeCategory: String): Single<List<NetworkEverydayWellnessAcademy>> {
        return authServices.fetchWellnessAcademy(category, ageGroup, breedGroup, sizeCategory)
    }

    override fun fetchEverydayWellnessProduct(category: String, ageGroup: String, breedGroup: String, sizeCategory: String): Single<List<NetworkEverydayWellnessProduct>> {
        return authServices.fetchWellnessProduct(category, ageGroup, breedGroup, sizeCategory)
    }

    override fun fetchWellnessVideos(species: String, category: String): Single<List<NetworkWellnessVideo>> {
        return authServices.fetchWellnessVideos(species, category)
    }
}
