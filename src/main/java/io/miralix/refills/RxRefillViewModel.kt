/*
 * Loads the prescription list, orders it with the ordering use case, and decides whether to show a
 * status-updated badge before publishing the list. It also loads one detailed prescription as a
 * loading, success or error Outcome. Both calls run on the io scheduler, post their results on the
 * main thread, and are held in a CompositeDisposable that onCleared clears.
 */
package io.miralix.refills

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.miralix.common.BadgeVisibilitySharedPreferences
import io.miralix.core.Outcome
import io.miralix.pharmacy.domain.DomainPrescriptionV2
import io.miralix.refills.domain.DomainPrescriptionPreview
import io.miralix.refills.domain.PrescriptionType
import io.miralix.refills.domain.RefillEntity
import io.miralix.refills.ui.usecases.FetchDetailedPrescriptionUseCase
import io.miralix.refills.ui.usecases.FetchPrescriptionListUseCase
import io.miralix.refills.ui.usecases.OrderPrescriptionListUseCase

class RxRefillViewModel(
    private val context: Context,
    private val fetchPrescriptionListUseCase: FetchPrescriptionListUseCase,
    private val orderPrescriptionListUseCase: OrderPrescriptionListUseCase,
    private val fetchDetailedPrescriptionUseCase: FetchDetailedPrescriptionUseCase
) : ViewModel() {
    private val compositeDisposable = CompositeDisposable()

    val rxRefillList = MutableLiveData<List<RefillEntity>>(emptyList())
    val detailedPrescription = MutableLiveData<Outcome<DomainPrescriptionV2>>()
    val showPrescriptionStatusUpdatedBadge = MutableLiveData<Boolean>(false)

    fun fetchRxData() {
        compositeDisposable.add(
            fetchPrescriptionListUseCase.execute()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        val orderedList = orderPrescriptionListUseCase.execute(it)
                        // The badge is set before the list is published, so an observer of
                        // rxRefillList already sees the matching badge value.
                        hasStatusUpdated(orderedList)
                        rxRefillList.value = orderedList
                    },
                    {
                        // On failure the badge keeps its previous value.
                        rxRefillList.value = emptyList()
                    }
                )
        )
    }

    fun fetchDetailedPrescription(petId: String, prescriptionId: String) {
        // Loading is posted first so the view can show progress until the call ends.
        detailedPrescription.value = Outcome.loading(null)
        compositeDisposable.add(
            fetchDetailedPrescriptionUseCase.execute(petId, prescriptionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        detailedPrescription.value = Outcome.success(it)
                    }, {
                        // The error carries an empty message and no throwable.
                        detailedPrescription.value = Outcome.error("", null)
                    }
                )
        )
    }

    // Shows the badge when an approved prescription preview changed since the last visit.
    private fun hasStatusUpdated(list: List<RefillEntity>) {
        // With no preview in the list, the badge keeps its previous value.
        if (list.filterIsInstance<DomainPrescriptionPreview>().isNotEmpty()) {
            val entitiesByType = list.groupBy { it.refillType }
            entitiesByType.forEach { (type, entities) ->
                when (type) {
                    // Every entity of this type must be a DomainPrescriptionPreview, because the
                    // cast below throws otherwise.
                    PrescriptionType.PRESCRIPTION_PREVIEW -> {
                        // True if any preview is in the approved group and was updated after the
                        // stored visit time, which is read again for each entity. For example,
                        // with a visit time of 1000, an approved preview updated at 1500 gives
                        // true, while the same preview in another group gives false.
                        showPrescriptionStatusUpdatedBadge.value = entities.any { previewEntity ->
                                (previewEntity as DomainPrescriptionPreview).let { prescriptionPreview ->
                                    prescriptionPreview.updatedAt > BadgeVisibilitySharedPreferences()
                                        .getRxVisitedTimeStamp(context) &&
                                        prescriptionPreview.group == "approved"
                                }
                            }
                    }
                    else -> {}
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // clear disposes the current subscriptions and leaves the container usable.
        compositeDisposable.clear()
    }
}
