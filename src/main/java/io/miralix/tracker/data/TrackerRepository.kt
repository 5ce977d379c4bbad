/*
 * Implements the tracker repository by wrapping arguments in request bodies and handing them to
 * the authenticated API service. Nothing is cached or transformed; each method returns the
 * service's Single unchanged.
 */
package io.miralix.tracker.data

import io.reactivex.Single
import io.miralix.core.AuthenticatedApiServices
import io.miralix.signin.data.NetworkUser
import io.miralix.tracker.domain.TrackerRepositoryInterface

class TrackerRepository(private val apiServices: AuthenticatedApiServices) : TrackerRepositoryInterface {

    override fun updateTracker(petId: String, recommendationId: Int): Single<NetworkTracker> {
        return apiServices.updateTracker(petId, NetworkTrackerUpdateRequest(recommendationId))
    }

    /**
     * Takes no pet id and returns a NetworkUser, so the opt-in is set per user rather than per
     * tracker.
     */
    override fun optInTrackerReminder(optInValue: Boolean): Single<NetworkUser> {
        return apiServices.optInTrackerReminder(NetworkOptInTrackerReminderRequest(optInValue))
    }

}
