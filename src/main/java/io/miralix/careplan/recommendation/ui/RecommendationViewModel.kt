/*
 * Backs the care plan recommendation screen. It runs the fetch, complete, skip and feedback use
 * cases on the io scheduler and posts each result to LiveData on the main thread. Every
 * subscription goes into one CompositeDisposable, which is cleared in onCleared. The consult,
 * category and trackable-category fetches all write to the same recommendations LiveData, so
 * whichever response arrives last is what the screen shows. Skip, skip-all and feedback each
 * reload the list by consult after they succeed, and that reload reuses the consult id remembered
 * by getRecommendationsByConsult.
 */
package io.miralix.careplan.recommendation.ui

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.miralix.careplan.recommendation.data.NetworkRecommendationOrderByRequest
import io.miralix.careplan.recommendation.data.NetworkRecommendationSubmitFeedbackRequest
import io.miralix.careplan.recommendation.domain.Recommendation
import io.miralix.careplan.recommendation.domain.RecommendationCategory
import io.miralix.careplan.recommendation.domain.RecommendationHelpfulness
import io.miralix.careplan.recommendation.domain.RecommendationStatus
import io.miralix.careplan.recommendation.domain.RecommendationTrackableCategory
import io.miralix.careplan.recommendation.ui.usecase.CompleteCarePlanRecommendationUseCase
import io.miralix.careplan.recommendation.ui.usecase.FetchCarePlanRecommendationsUseCases
import io.miralix.careplan.recommendation.ui.usecase.SkipCarePlanAllRecommendationsUseCase
import io.miralix.careplan.recommendation.ui.usecase.SkipCarePlanRecommendationUseCase
import io.miralix.careplan.recommendation.ui.usecase.SubmitCarePlanRecommendationFeedbackUseCase
import io.miralix.common.SingleLiveEvent
import io.miralix.core.Outcome

/**
 * Fixed page size passed only by getRecommendationByTrackableCategories; the due-today and
 * upcoming fetches take an optional count from their caller instead.
 */
const val ITEM_COUNT = 30

/**
 *
 * Recommendation view model makes the required API calls required for the recommendation list screen.
 *  - Get recommendations
 *  - Complete a Recommendation
 *  - Skip a Recommendation
 *  - skip all recommendations
 *  - submit recommendation feedback
 */
class RecommendationViewModel(
    private val fetchRecommendationsUseCases: FetchCarePlanRecommendationsUseCases,
    private val completeCarePlanRecommendationUseCase: CompleteCarePlanRecommendationUseCase,
    private val skipCarePlanRecommendationUseCase: SkipCarePlanRecommendationUseCase,
    private val skipCarePlanAllRecommendationsUseCase: SkipCarePlanAllRecommendationsUseCase,
    private val submitCarePlanRecommendationFeedbackUseCase: SubmitCarePlanRecommendationFeedbackUseCase
) : ViewModel() {

    /**
     * Every request started here is added to this container, so clearing it stops results from
     * still-running calls from reaching the LiveData fields.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Last consult id passed to getRecommendationsByConsult, compared on the next call to decide
     * whether a loading state is emitted.
     */
    private var consultId: String = ""

    /**
     * Shared by the consult, category and trackable-category fetches, so a slower earlier request
     * can overwrite a newer one's result.
     */
    val recommendations: MutableLiveData<Outcome<List<Recommendation>>> = MutableLiveData()
    val recommendationsDueToday: MutableLiveData<Outcome<List<Recommendation>>> = MutableLiveData()
    val recommendationsDueUpcoming: MutableLiveData<Outcome<List<Recommendation>>> =
        MutableLiveData()
    /**
     * Receives fixed user-facing messages only when skip, skip-all or feedback fails; fetch
     * failures go to their own LiveData instead.
     */
    val errorLiveData: MutableLiveData<Outcome<String>> = MutableLiveData()
    /**
     * Written only by completeRecommendation, holding the use case's result on success or a fixed
     * message on failure.
     */
    val completeRecommendation = SingleLiveEvent<Outcome<Any>>()
    /**
     * Set as soon as a trackable-category fetch starts, while categorySelectedList changes only
     * when that fetch succeeds, so after a failure the two can describe different selections.
     */
    var categorySelected: String? = RecommendationTrackableCategory.ALL.value
    var categorySelectedList: List<RecommendationTrackableCategory> = listOf()


    override fun onCleared() {
        super.onCleared()
        // clear disposes every pending subscription but leaves the container usable, unlike
        // dispose.
        compositeDisposable.clear()
    }

    /**
     * Loads recommendations for one consult into the shared recommendations LiveData and remembers
     * the consult id for later reloads.
     */
    fun getRecommendationsByConsult(petId: String, consultSummaryId: String) {
        // Loading is shown only when the consult changes: with consultId "A", a call for "A" keeps
        // the current list visible until the new one arrives, while a call for "B" first emits
        // loading.
        if (consultId != consultSummaryId) {
            recommendations.value = Outcome.loading()
        }
        // Recorded before the request finishes, so the id is remembered even if this fetch fails.
        consultId = consultSummaryId
        compositeDisposable.add(
            fetchRecommendationsUseCases.executeByConsultId(
                petId,
                consultSummaryId
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        recommendations.value = Outcome.success(it)
                    }, {
                        // Calling toString on a nullable message yields the text "null" when the
                        // throwable has no message, so the error Outcome always carries a string.
                        recommendations.value = Outcome.error(it.message.toString())
                        Log.e(
                            "CarePlanV2",
                            "Error fetching recommendations by consult: ${it.message}\n" +
                                    "Consult ID: $consultSummaryId"
                        )
                    }
                )
        )
    }

    /**
     * Fetches only ACTIVE recommendations due today, forwarding the type list unchanged; no
     * loading state is emitted, so the previous value stays visible until the response arrives.
     */
    fun getRecommendationsByToday(
        petId: String,
        orderBy: NetworkRecommendationOrderByRequest? = null,
        itemCount: Int? = null,
        type: ArrayList<String>
    ) {
        compositeDisposable.add(
            fetchRecommendationsUseCases.executeByDueOnToday(
                petId,
                RecommendationStatus.ACTIVE,
                orderBy,
                itemCount, type
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        recommendationsDueToday.value = Outcome.success(it)
                    }, {
                        recommendationsDueToday.value = Outcome.error(it.message.toString())
                        Log.e("CarePlanV2", "Error fetching recommendations by due on: today")
                    }
                )
        )
    }

    /**
     * Same flow as the due-today fetch, but for upcoming items, with no type filter, writing to
     * its own LiveData.
     */
    fun getRecommendationsByUpcoming(
        petId: String, orderBy: NetworkRecommendationOrderByRequest? = null,
        itemCount: Int? = null
    ) {
        compositeDisposable.add(
            fetchRecommendationsUseCases.executeByDueOnUpcoming(
                petId,
                RecommendationStatus.ACTIVE,
                orderBy,
                itemCount
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        recommendationsDueUpcoming.value = Outcome.success(it)
                    }, {
                        recommendationsDueUpcoming.value = Outcome.error(it.message.toString())
                        Log.e("CarePlanV2", "Error fetching recommendations by due on: upcoming")
                    }
                )
        )
    }

    /**
     * Replaces the shared recommendations list without emitting loading first and without updating
     * categorySelected or categorySelectedList.
     */
    fun getRecommendationByCategories(
        petId: String,
        categories: List<RecommendationCategory>
    ) {
        compositeDisposable.add(
            fetchRecommendationsUseCases.executeByCategories(petId, categories)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        recommendations.value = Outcome.success(it)
                    }, {
                        recommendations.value = Outcome.error(it.message.toString())
                        Log.e(
                            "CarePlanV2",
                            "Error fetching recommendations by categories: $categories"
                        )
                    }
                )
        )
    }

    /**
     * Emits loading and records the chosen category right away, then requests at most ITEM_COUNT
     * items with no ordering (null).
     */
    fun getRecommendationByTrackableCategories(
        petId: String,
        categories: List<RecommendationTrackableCategory>,
        selectedCategory: String
    ) {
        recommendations.value = Outcome.loading()
        categorySelected = selectedCategory
        compositeDisposable.add(
            fetchRecommendationsUseCases.executeByTrackableCategories(
                petId, categories, null, ITEM_COUNT
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // The category list is stored only once data has arrived, so it always
                        // matches the last successful result.
                        categorySelectedList = categories
                        recommendations.value = Outcome.success(it)
                    }, {
                        recommendations.value = Outcome.error(it.message.toString())
                        Log.e(
                            "CarePlanV2",
                            "Error fetching recommendations by categories: $categories"
                        )
                    }
                )
        )
    }

    /**
     * Result goes to completeRecommendation rather than reloading the list, leaving any refresh to
     * whoever observes that event.
     */
    fun completeRecommendation(
        petId: String,
        recommendationId: String
    ) {
        compositeDisposable.add(
            completeCarePlanRecommendationUseCase.execute(
                petId,
                recommendationId
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess {
                    // Runs after observeOn, so the value is set on the main thread; the empty
                    // success callback below exists only so the error handler can be supplied.
                    completeRecommendation.value = Outcome.success(it)
                }
                .subscribe(
                    {
                    }, {
                        // The throwable's message goes only to the log; observers always receive
                        // the same retry text.
                        completeRecommendation.value = Outcome.error(
                            "There was an error marking this recommendation complete. Please try " +
                                    "again."
                        )
                        Log.e(
                            "CarePlanV2",
                            "Error completing recommendation: ${it.message}\n" +
                                    "Recommendation ID: $recommendationId"
                        )
                    }
                )
        )
    }

    /**
     * The numeric id is converted to a string for the use case; sourceId is the consult whose list
     * is reloaded afterwards.
     */
    fun skipRecommendation(
        petId: String,
        recommendationId: Int,
        sourceId: String
    ) {
        compositeDisposable.add(
            skipCarePlanRecommendationUseCase.execute(petId, recommendationId.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess {
                    // Reload runs on the main thread after a successful skip; when sourceId equals
                    // the stored consultId, no loading state appears and the list is simply
                    // replaced.
                    getRecommendationsByConsult(petId, sourceId)
                }
                .subscribe(
                    {
                    }, {
                        errorLiveData.value = Outcome.error(
                            "There was an error skipping this recommendation. Please try again."
                        )
                        Log.e(
                            "CarePlanV2",
                            "Error skipping recommendation: ${it.message}\n" +
                                    "Recommendation ID: $recommendationId"
                        )
                    }
                )
        )
    }

    /**
     * Takes a single recommendation id, converted to a string, and reloads the consult list
     * through the same path as skipRecommendation.
     */
    fun skipAllRecommendations(
        petId: String,
        recommendationId: Int,
        sourceId: String
    ) {
        compositeDisposable.add(
            skipCarePlanAllRecommendationsUseCase.execute(petId, recommendationId.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess {
                    getRecommendationsByConsult(petId, sourceId)
                }
                .subscribe(
                    {
                    }, {
                        // Only failures reach errorLiveData; a success shows up only through the
                        // refreshed recommendations list.
                        errorLiveData.value = Outcome.error(
                            "There was an error skipping these recommendations. Please try again."
                        )
                        Log.e(
                            "CarePlanV2",
                            "Error skipping all recommendations: ${it.message}\nRecommendation ID: $recommendationId"
                        )
                    }
                )
        )
    }

    /**
     * Sends helpful or unhelpful feedback for one recommendation, then reloads the given consult's
     * list.
     */
    fun submitRecommendationFeedback(
        petId: String,
        recommendationId: Int,
        sourceId: String,
        isHelpful: Boolean
    ) {
        compositeDisposable.add(
            submitCarePlanRecommendationFeedbackUseCase.execute(
                petId,
                recommendationId.toString(),
                NetworkRecommendationSubmitFeedbackRequest(
                    if (isHelpful) RecommendationHelpfulness.HELPFUL.value.lowercase()
                    else RecommendationHelpfulness.UNHELPFUL.value.lowercase()
                )
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess {
                    // Same refresh as after a skip: with an unchanged consult id the visible list
                    // is swapped in place with no loading state.
                    getRecommendationsByConsult(petId, sourceId)
                }
                .subscribe(
                    {
                    }, {
                        // The error text is fixed and the throwable is discarded, so observers
                        // cannot tell one kind of failure from another.
                        errorLiveData.value = Outcome.error(
                            "There was an error submitting your feedback."
                        )
                    }
                )
        )
    }
}
