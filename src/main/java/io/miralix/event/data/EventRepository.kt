/*
 * Sends an app-open event through the authenticated API services. onAppOpen builds a request body
 * from the APP_OPEN constant and the user ID held by SharedPrefManager, sends it with the token
 * from fetchToken, and returns the call's Single response body.
 */
package io.miralix.event.data

import io.reactivex.Single
import io.miralix.core.AuthenticatedApiServices
import io.miralix.event.domain.EventRepositoryInterface
import io.miralix.manager.SharedPrefManager
import okhttp3.ResponseBody

class EventRepository(private val apiServices: AuthenticatedApiServices) : EventRepositoryInterface {



    override fun onAppOpen(): Single<ResponseBody> {
        return apiServices.sendAppEvent(fetchToken(), EventConstants.APP_OPEN.generateBody())
    }

    /**
     * Pairs SharedPrefManager's user ID with this constant's request value.
     */
    private fun EventConstants.generateBody() : NetworkEventRequest {
        return NetworkEventRequest(SharedPrefManager.default.userID, requestValue)
    }


    private fun fetchToken() : String {
        return "YOUR_EVENT_API_TOKEN"
    }

}
