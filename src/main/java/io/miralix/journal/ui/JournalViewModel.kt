/*
 * Holds the journal screen's state for one selected pet and date in LiveData fields, and runs
 * use-case calls for trackers, journal entries, quick entries and medication suggestions. Each
 * call reads the current selection from those fields, subscribes on the io scheduler, and writes
 * an Outcome back on the main thread. Creating a quick entry, deleting an entry and moving between
 * days all call getJournalEntriesForDate again, so the day's list is refetched. Every subscription
 * goes into one CompositeDisposable, which onCleared clears. A new medication query replaces any
 * pending one.
 */
package io.miralix.journal.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.miralix.common.SingleLiveEvent
import io.miralix.core.Outcome
import io.miralix.journal.data.JournalDateUtils
import io.miralix.journal.data.endRangeToApiDateFormat
import io.miralix.journal.data.startRangeToApiDateFormat
import io.miralix.journal.data.NetworkCreateJournalQuickEntryRequest
import io.miralix.journal.domain.DomainCreateJournalQuickEntryResult
import io.miralix.journal.domain.DomainCreateTracker
import io.miralix.journal.domain.DomainCreateTrackerResult
import io.miralix.journal.domain.DomainFormOption
import io.miralix.journal.domain.DomainJournalEntry
import io.miralix.journal.domain.DomainJournalEntryType
import io.miralix.journal.domain.DomainQuickEntryGroup
import io.miralix.journal.domain.DomainTrackableOption
import io.miralix.journal.ui.screens.forms.JournalFormEntity
import io.miralix.journal.ui.usecases.CreateJournalQuickEntryUseCase
import io.miralix.journal.ui.usecases.CreateQuickTrackerUseCase
import io.miralix.journal.ui.usecases.CreateTrackerByTypeUseCase
import io.miralix.journal.ui.usecases.DeleteJournalEntryUseCase
import io.miralix.journal.ui.usecases.DeleteJournalQuickEntryUseCase
import io.miralix.journal.ui.usecases.FetchDayJournalUseCase
import io.miralix.journal.ui.usecases.FetchJournalQuickEntriesUseCase
import io.miralix.journal.ui.usecases.FetchMedicationSuggestionsUseCase
import io.miralix.journal.ui.usecases.FetchTrackableFormByTypeUseCase
import io.miralix.journal.ui.usecases.FetchTrackableTypeUseCase
import io.miralix.rxmedication.domain.DomainMedicationSuggestion
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Each injected use case backs exactly one public method below; none is shared between methods.
 */
class JournalViewModel(
    private val fetchTrackableFormByTypeUseCase: FetchTrackableFormByTypeUseCase,
    private val createTrackerByTypeUseCase: CreateTrackerByTypeUseCase,
    private val createJournalQuickEntryUseCase: CreateJournalQuickEntryUseCase,
    private val fetchDayJournalUseCase: FetchDayJournalUseCase,
    private val deleteJournalEntryUseCase: DeleteJournalEntryUseCase,
    private val fetchTrackableTypeUseCase: FetchTrackableTypeUseCase,
    private val fetchJournalQuickEntriesUseCase: FetchJournalQuickEntriesUseCase,
    private val deleteJournalQuickEntryUseCase: DeleteJournalQuickEntryUseCase,
    private val createQuickTrackerUseCase: CreateQuickTrackerUseCase,
    private val fetchMedicationSuggestionsUseCase: FetchMedicationSuggestionsUseCase
) : ViewModel() {

    /**
     * Collects every subscription made here so that onCleared can dispose of the ones still
     * running in a single call.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Moves from loading to success or error in getTrackableFormByType, and resetTrackerFormData
     * sets it back to uninitialized.
     */
    val trackableFormData = MutableLiveData<Outcome<JournalFormEntity>>()
    /**
     * Shared by createTracker and createQuickTracker, so an observer cannot tell which of the two
     * produced a given result.
     */
    val trackableCreateAction = MutableLiveData<Outcome<DomainCreateTrackerResult>>()

    val journalQuickEntryCreateAction =
        MutableLiveData<Outcome<DomainCreateJournalQuickEntryResult>>()

    /**
     * Set to loading before every fetch, so observers see stale entries cleared before new ones
     * arrive.
     */
    val journalEntriesOnDate = SingleLiveEvent<Outcome<List<DomainJournalEntry>>>()

    /**
     * Written by resetTrackerFormData and read by createTracker and getTrackableFormByType; when
     * unset, an empty string is sent.
     */
    val selectedTrackerType = MutableLiveData<String>()

    val selectedPetName = MutableLiveData<String>()
    /**
     * Read by almost every use-case call, and sent as an empty string when unset;
     * getTrackableTypes takes its pet id as an argument instead.
     */
    val selectedPetId = MutableLiveData<String>()
    /**
     * Starts at construction time, but dateSelectedAsString stays null until setDateSelected,
     * previousDay or nextDay runs.
     */
    val dateSelected = MutableLiveData(Date())
    val dateSelectedAsString = MutableLiveData<String>()
    val deleteJournalEntryAction = MutableLiveData<Outcome<Any>>()

    /**
     * Add and remove assign a new list rather than changing this one, so observers are notified
     * each time.
     */
    val addedImageList = MutableLiveData<List<String>>(listOf())

    val multiSelectOptions = MutableLiveData<List<DomainFormOption>>()

    val trackableTypesData = MutableLiveData<Outcome<List<DomainTrackableOption>>>()

    val quickEntries = MutableLiveData<Outcome<List<DomainQuickEntryGroup>>>()
    val selectedQuickEntryId = MutableLiveData<String>()

    val addQuickEntryAction = MutableLiveData<Outcome<Any>>()
    val deleteQuickEntryAction = MutableLiveData<Outcome<Any>>()

    val initViewPagerItem = MutableLiveData<Int>()

    /**
     * Starts false; toggleDeleteMode and getQuickEntries unwrap it with !!, so it must never be
     * set to null.
     */
    val deleteMode = MutableLiveData(false)

    val medicationSuggestions =
        MutableLiveData<Outcome<List<DomainMedicationSuggestion>>>()

    /**
     * Keeps the latest suggestion subscription so that the next query can remove it from
     * compositeDisposable, which also disposes it.
     */
    private var medicationSuggestionsDisposable: Disposable? = null

    /**
     * Unlike the other fetches, this posts no loading state, and it drops the error's message.
     */
    fun getTrackableTypes(petId: String) {
        compositeDisposable.add(
            fetchTrackableTypeUseCase.execute(petId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        trackableTypesData.value = Outcome.success(it)
                    },
                    {
                        trackableTypesData.value = Outcome.error("")
                    }
                )
        )
    }

    /**
     * Posts loading first, then sends the selected pet id and tracker type along with the form
     * data.
     */
    fun createTracker(domainTrackerData: DomainCreateTracker) {
        trackableCreateAction.value = Outcome.loading()

        compositeDisposable.add(
            createTrackerByTypeUseCase.execute(
                selectedPetId.value ?: "",
                selectedTrackerType.value ?: "",
                domainTrackerData
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        trackableCreateAction.value = Outcome.success(it)
                    },
                    {
                        trackableCreateAction.value = Outcome.error("")
                    }
                )
        )
    }

    /**
     * The enum constant's name is lowercased with an invariant locale, so a constant FOO_BAR is
     * sent as foo_bar.
     */
    fun createQuickTracker(id: Int, trackerType: DomainJournalEntryType) {
        trackableCreateAction.value = Outcome.loading()

        compositeDisposable.add(
            createQuickTrackerUseCase.execute(
                selectedPetId.value ?: "",
                trackerType.name.lowercase(),
                id
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        trackableCreateAction.value = Outcome.success(it)
                    },
                    {
                        trackableCreateAction.value = Outcome.error("")
                    }
                )
        )
    }

    /**
     * Call this before getTrackableFormByType, because that method reads the selectedTrackerType
     * set here; the image and option lists are also emptied for the new form.
     */
    fun resetTrackerFormData(type: String) {
        selectedTrackerType.value = type
        trackableFormData.value = Outcome.unitialized()
        trackableCreateAction.value = Outcome.unitialized()
        addedImageList.value = arrayListOf()
        multiSelectOptions.value = arrayListOf()
    }

    /**
     * Posts no loading state. On success it refreshes the day's entries; on error it passes the
     * throwable's message, which becomes the text "null" when the message is missing.
     */
    fun createJournalQuickEntry(trackerId: String, trackerType: String, trackerName: String) {
        compositeDisposable.add(
            createJournalQuickEntryUseCase.execute(
                selectedPetId.value ?: "",
                NetworkCreateJournalQuickEntryRequest(
                    trackerId,
                    trackerType,
                    trackerName
                )
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        journalQuickEntryCreateAction.value = Outcome.success(it)

                        // Refetches so the new entry appears in the day list.
                        getJournalEntriesForDate()
                    },
                    {
                        journalQuickEntryCreateAction.value = Outcome.error(it.message.toString())
                    }
                )
        )
    }

    /**
     * Uses both selectedPetId and selectedTrackerType, so the type must be set before this is
     * called.
     */
    fun getTrackableFormByType() {
        trackableFormData.value = Outcome.loading()

        compositeDisposable.add(
            fetchTrackableFormByTypeUseCase.execute(
                selectedPetId.value ?: "",
                selectedTrackerType.value ?: ""
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        trackableFormData.value = Outcome.success(it)
                    },
                    {
                        trackableFormData.value = Outcome.error("")
                    }
                )
        )
    }

    /**
     * Asks for the range from the start to the end of the selected day, taking the current time
     * when no date is selected.
     */
    fun getJournalEntriesForDate() {
        // CLEAR EXPIRED DATA
        journalEntriesOnDate.value = Outcome.loading()

        // GET START AND END OF GIVEN DAY AND FETCH
        compositeDisposable.add(
            fetchDayJournalUseCase.execute(
                selectedPetId.value ?: "",
                dateSelected.value?.startRangeToApiDateFormat() ?: Date().startRangeToApiDateFormat(),
                dateSelected.value?.endRangeToApiDateFormat() ?: Date().endRangeToApiDateFormat()
            )
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        journalEntriesOnDate.value = Outcome.success(it)
                    },
                    {
                        journalEntriesOnDate.value = Outcome.error(it.localizedMessage.toString())
                    }
                )
        )
    }

    /**
     * Does nothing when no date is selected. Otherwise it moves back one day, reformats the label
     * from the value just stored, and refetches.
     */
    fun previousDay() {
        dateSelected.value?.let {
            val localPreviousDay = JournalDateUtils.previousDay(it)
            dateSelected.value = JournalDateUtils.localDateTimeToDate(localPreviousDay)

            dateSelectedAsString.value = JournalDateUtils.journalDayViewDateFormat(dateSelected.value!!)

            getJournalEntriesForDate()
        }
    }

    /**
     * Mirrors previousDay one day forward: it updates the date, then the label, then refetches.
     */
    fun nextDay() {
        dateSelected.value?.let {
            val localNextDay = JournalDateUtils.nextDay(it)
            dateSelected.value = JournalDateUtils.localDateTimeToDate(localNextDay)

            dateSelectedAsString.value = JournalDateUtils.journalDayViewDateFormat(dateSelected.value!!)

            getJournalEntriesForDate()
        }
    }

    /**
     * A null argument selects the current time. This updates the date and label but does not fetch
     * entries, so callers must call getJournalEntriesForDate themselves.
     */
    fun setDateSelected(date: Date? = null) {
        if (date == null) {
            dateSelected.value = Date()
        } else {
            dateSelected.value = date
        }

        dateSelectedAsString.value = dateSelected.value?.let { JournalDateUtils.journalDayViewDateFormat(it) }
    }

    /**
     * The use case takes its arguments as pet id, type, id, an order that differs from this
     * method's parameters.
     */
    fun deleteJournalEntry(id: String, type: String) {
        deleteJournalEntryAction.value = Outcome.loading()

        compositeDisposable.add(
            deleteJournalEntryUseCase.execute(selectedPetId.value ?: "", type, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // Success carries no data; the list is then refetched so the deleted entry
                        // goes away.
                        deleteJournalEntryAction.value = Outcome.success(null)

                        getJournalEntriesForDate()
                    },
                    {
                        deleteJournalEntryAction.value = Outcome.error(it.localizedMessage.toString())
                    }
                )
        )
    }

    /**
     * Works as a debounce. Removing the previous subscription disposes it, and delaySubscription
     * holds each request for 250 ms, so a query replaced within that window is never sent. The
     * text is trimmed first, so "  asp " is sent as "asp".
     */
    fun getMedicationSuggestions(query: String) {
        medicationSuggestionsDisposable?.let { compositeDisposable.remove(it) }
        compositeDisposable.add(
            fetchMedicationSuggestionsUseCase.execute(query.trim())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .delaySubscription(250, TimeUnit.MILLISECONDS)
                .subscribe(
                    {
                        // The default other-medication entry is always added at the end of the
                        // results.
                        medicationSuggestions.value = Outcome.success(
                            it + DomainMedicationSuggestion.defaultOtherMedication()
                        )
                    },
                    {
                        // Even on error, the default other-medication entry is supplied as data,
                        // so the list still has one option.
                        medicationSuggestions.value = Outcome.error(
                            it.message.toString(),
                            listOf(DomainMedicationSuggestion.defaultOtherMedication())
                        )
                    }
                )
                .also { medicationSuggestionsDisposable = it }
        )
    }

    fun addToImageList(image: String) {
        addedImageList.value = addedImageList.value?.plus(image)
    }

    fun removeFromImageList(image: String) {
        // List minus removes only the first matching entry, so with duplicates of the same image,
        // one copy stays.
        addedImageList.value = addedImageList.value?.minus(image)
    }

    fun setMultiSelectOptions(options: List<DomainFormOption>) {
        multiSelectOptions.value = options
    }

    /**
     * Java callers see this method under the name fetchQuickEntries.
     */
    @JvmName("fetchQuickEntries")
    fun getQuickEntries() {
        quickEntries.value = Outcome.loading()

        compositeDisposable.add(
            fetchJournalQuickEntriesUseCase.execute(selectedPetId.value ?: "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // Applies delete mode to freshly fetched groups so they match the toggle;
                        // when the mode is off, groups keep the flag they were built with.
                        if (deleteMode.value == true) {
                            it?.forEach { group ->
                                group.deleteMode = deleteMode.value!!
                            }
                        }

                        quickEntries.value =
                            Outcome.success(it)
                    },
                    {
                        quickEntries.value = Outcome.error("")
                    }
                )
        )
    }

    /**
     * Does not refetch quick entries itself; observers of deleteQuickEntryAction must call
     * getQuickEntries to refresh the list.
     */
    fun deleteQuickEntry(id: Int) {
        deleteQuickEntryAction.value = Outcome.loading()

        compositeDisposable.add(
            deleteJournalQuickEntryUseCase.execute(selectedPetId.value ?: "", id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        deleteQuickEntryAction.value = Outcome.success(it)
                    },
                    {
                        deleteQuickEntryAction.value = Outcome.error("")
                    }
                )
        )
    }

    /**
     * Flips the flag, changes the cached groups in place, then posts them again as a success. If
     * nothing was loaded yet, that is a success with null data.
     */
    fun toggleDeleteMode() {
        deleteMode.value = !deleteMode.value!!

        val data = quickEntries.value?.data

        data?.forEach {
            it.deleteMode = deleteMode.value!!
        }

        quickEntries.value = Outcome.success(data)
    }

    /**
     * Clears the last create result so that a stale success or error is not delivered again to a
     * new observer.
     */
    fun resetCreateAction() {
        trackableCreateAction.value = Outcome.unitialized()
    }

    /**
     * Clearing disposes any requests still running, so their callbacks never write to LiveData
     * after the ViewModel is gone.
     */
    override fun onCleared() {
        super.onCleared()

        compositeDisposable.clear()
    }
}
