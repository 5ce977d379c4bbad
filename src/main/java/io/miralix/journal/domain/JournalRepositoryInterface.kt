/*
 * Declares the journal data operations for a pet: reading day entries, trackable types and forms,
 * creating and deleting trackers and quick entries, and searching medication suggestions. Every
 * call returns an RxJava Single except the suggestion search, which returns an Observable that may
 * emit several lists over time.
 */
package io.miralix.journal.domain

import io.reactivex.Observable
import io.reactivex.Single
import io.miralix.journal.data.NetworkBaseFormData
import io.miralix.journal.data.NetworkCreateJournalQuickEntryRequest
import io.miralix.journal.data.NetworkCreateJournalQuickEntryResult
import io.miralix.journal.data.NetworkCreateTrackerResult
import io.miralix.journal.data.NetworkJournalEntry
import io.miralix.journal.data.NetworkQuickEntry
import io.miralix.journal.data.NetworkTrackerOptions
import io.miralix.journal.data.NetworkTrackerRequest
import io.miralix.rxmedication.data.NetworkMedicationSuggestion

/*
 * Business logic specific to journal
 */
interface JournalRepositoryInterface {
    /**
     * trackedAtStart and trackedAtEnd are plain strings bounding the day; the Single emits one
     * list or an error.
     */
    fun fetchDayJournalEntries(petId: String, trackedAtStart: String, trackedAtEnd: String): Single<List<NetworkJournalEntry>>

    fun fetchMedicationSuggestions(query: String): Observable<List<NetworkMedicationSuggestion>>

    fun getTrackableTypes(petId: String): Single<List<NetworkTrackerOptions>>

    /**
     * trackableType is an untyped String, so callers must pass a key the backend recognises.
     */
    fun getTrackableFormByType(petId: String, trackableType: String): Single<NetworkBaseFormData>

    fun createTrackerByType(petId: String, trackableType: String, networkTrackerRequest: NetworkTrackerRequest): Single<NetworkCreateTrackerResult>

    /**
     * Creates a tracker from an existing quick entry, identified by its Int quickEventId, instead
     * of a full request.
     */
    fun createQuickTracker(petId: String, trackableType: String, quickEventId: Int): Single<NetworkCreateTrackerResult>

    /**
     * The Any result type carries no typed payload, so success is signalled by emission alone.
     */
    fun deleteJournalEntry(petId: String, trackerType: String, entryId: String): Single<Any>

    fun fetchJournalQuickEntries(petId: String): Single<List<NetworkQuickEntry>>

    fun createJournalQuickEntry(petId: String, createQuickJournalRequest: NetworkCreateJournalQuickEntryRequest): Single<NetworkCreateJournalQuickEntryResult>

    /**
     * Quick entries are deleted by Int id, unlike journal entries, which take a String entryId.
     */
    fun deleteJournalQuickEntry(petId: String, quickEntryId: Int): Single<Any>
}
