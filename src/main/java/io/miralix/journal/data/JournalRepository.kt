/*
 * Fulfils JournalRepositoryInterface by passing each call to AuthenticatedApiServices and
 * returning its Rx stream unchanged. It keeps no state beyond the service and adds no caching,
 * threading or error handling. Only createTrackerByType reshapes its input.
 */
package io.miralix.journal.data

import io.reactivex.Observable
import io.reactivex.Single
import io.miralix.core.AuthenticatedApiServices
import io.miralix.journal.domain.JournalRepositoryInterface
import io.miralix.rxmedication.data.NetworkMedicationSuggestion

class JournalRepository(private val authServices: AuthenticatedApiServices) :
    JournalRepositoryInterface {

    override fun fetchDayJournalEntries(
        petId: String,
        trackedAtStart: String,
        trackedAtEnd: String
    ): Single<List<NetworkJournalEntry>> {
        // The range bounds are passed as given; startRangeToApiDateFormat and
        // endRangeToApiDateFormat produce strings in the "yyyy-MM-dd HH:mm:ss Z" form.
        return authServices.fetchDayJournalEntries(petId, trackedAtStart, trackedAtEnd)
    }

    override fun createTrackerByType(
        petId: String,
        trackableType: String,
        networkTrackerRequest: NetworkTrackerRequest
    ): Single<NetworkCreateTrackerResult> {
        // Only these four fields of the request are forwarded to the service; a list left null
        // goes as an empty list, which adds no part either.
        return authServices.createTrackerByType(
            petId,
            trackableType,
            networkTrackerRequest.eventPart,
            networkTrackerRequest.foodTypes ?: emptyList(),
            networkTrackerRequest.activities ?: emptyList(),
            networkTrackerRequest.journalPhotos ?: emptyList()
        )
    }

    override fun createJournalQuickEntry(
        petId: String,
        createQuickJournalRequest: NetworkCreateJournalQuickEntryRequest
    ): Single<NetworkCreateJournalQuickEntryResult> {
        // Unlike createTrackerByType, this method forwards the request object whole.
        return authServices.createJournalQuickEntry(petId, createQuickJournalRequest)
    }

    override fun fetchMedicationSuggestions(query: String): Observable<List<NetworkMedicationSuggestion>> {
        // This is the only method that returns an Observable rather than a Single.
        return authServices.getMedicationSuggestions(query)
    }

    override fun deleteJournalEntry(
        petId: String,
        trackerType: String,
        entryId: String
    ): Single<Any> {
        // The result is typed as Single<Any>, so success carries no typed body here; entry ids are
        // strings, while quick entry ids are Ints.
        return authServices.deleteJournalEntry(petId, trackerType, entryId)
    }

    override fun getTrackableTypes(petId: String): Single<List<NetworkTrackerOptions>> {
        return authServices.getTrackableTypes(petId)
    }

    override fun getTrackableFormByType(
        petId: String,
        trackableType: String
    ): Single<NetworkBaseFormData> {
        return authServices.getTrackableFormByType(petId, trackableType)
    }

    override fun fetchJournalQuickEntries(petId: String): Single<List<NetworkQuickEntry>> {
        return authServices.fetchJournalQuickEntries(petId)
    }

    override fun deleteJournalQuickEntry(petId: String, quickEntryId: Int): Single<Any> {
        return authServices.deleteJournalQuickEntry(petId, quickEntryId)
    }

    override fun createQuickTracker(
        petId: String,
        trackableType: String,
        quickEventId: Int
    ): Single<NetworkCreateTrackerResult> {
        // Only the quick event id identifies what to record, and no form fields are sent, unlike
        // createTrackerByType.
        return authServices.createQuickTracker(petId, trackableType, quickEventId)
    }
}
