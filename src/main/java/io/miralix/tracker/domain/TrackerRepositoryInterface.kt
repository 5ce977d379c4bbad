/*
 * Contract for tracker calls as RxJava Singles: a reminder opt-in yields a NetworkUser, and a
 * tracker update yields a NetworkTracker.
 */
package io.miralix.tracker.domain

import io.reactivex.Single
import io.miralix.signin.data.NetworkUser
import io.miralix.tracker.data.NetworkTracker

interface TrackerRepositoryInterface {

    fun optInTrackerReminder(optInValue: Boolean): Single<NetworkUser>

    fun updateTracker(petId: String, recommendationId: Int): Single<NetworkTracker>

}
