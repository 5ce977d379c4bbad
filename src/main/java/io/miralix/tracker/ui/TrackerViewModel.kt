/*
 * Holds the tracker screen's state, which observers read from two LiveData fields. trackers
 * carries the outcome of the latest fetch, and trackerSelected sends a one-shot outcome for each
 * start-tracking request. Both requests subscribe on the io scheduler and deliver on the main
 * thread, so the LiveData values are set only from the main thread. Every subscription goes into
 * compositeDisposable, which is cleared when the ViewModel is cleared.
 */
package io.miralix.tracker.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.miralix.careplan.recommendation.domain.RecommendationTrackableCategory
import io.miralix.common.SingleLiveEvent
import io.miralix.core.Outcome
import io.miralix.tracker.domain.DomainTracker
import io.miralix.tracker.ui.usecase.FetchTrackersUseCase
import io.miralix.tracker.ui.usecase.UpdateTrackerUseCase

class TrackerViewModel(
    private val fetchTrackersUseCase: FetchTrackersUseCase,
    private val updateTrackerUseCase: UpdateTrackerUseCase
) : ViewModel() {

    private val compositeDisposable: CompositeDisposable = CompositeDisposable()

    val trackers: MutableLiveData<Outcome<List<DomainTracker>>> = MutableLiveData()

    val trackerSelected: SingleLiveEvent<Outcome<DomainTracker>> = SingleLiveEvent()

    /**
     * Fetches recommendations across all trackable categories. On failure the throwable's message
     * is wrapped with toString, so a null message is stored as the text "null".
     */
    fun fetchTrackers(petId: String) {
        compositeDisposable.add(
            fetchTrackersUseCase.executeByRecommendations(
                petId,
                RecommendationTrackableCategory.allCategory
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        trackers.value = Outcome.success(it)
                    },
                    {
                        trackers.value = Outcome.error(it.message.toString(), null)
                    }
                )
        )
    }

    fun trackerClicked(tracker: DomainTracker) {
    }

    fun startTrackingClicked(petId: String, tracker: DomainTracker) {
        // Loading is posted before the request starts so the screen can show progress. Errors are
        // then replaced with a fixed message, and the throwable's own text is dropped.
        trackerSelected.value = Outcome.loading(null)
        compositeDisposable.add(
            updateTrackerUseCase.execute(petId, tracker.recommendationId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { trackerSelected.value = Outcome.success(it) },
                    { trackerSelected.value = Outcome.error("Error updating tracker", null) }
                )
        )
    }

    /**
     * Clearing disposes of subscriptions still in flight, so none of their callbacks write to
     * LiveData after the ViewModel is gone.
     */
    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }
}
