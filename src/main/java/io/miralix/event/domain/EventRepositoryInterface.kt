/*
 * Defines the contract EventRepository implements, where onAppOpen returns the raw response body
 * as a Single.
 */
package io.miralix.event.domain

import io.reactivex.Single
import okhttp3.ResponseBody

interface EventRepositoryInterface {
    fun onAppOpen(): Single<ResponseBody>

}
