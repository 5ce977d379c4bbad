/*
 * Holds an optional API endpoint override, which stays null until updateApiEndpoint stores a URL
 * and then calls ApiClient.getClient(true).
 */
package io.miralix.manager

import io.miralix.retrofit.ApiClient

object DebugManager {
    var overwriteApiEndPoint: String?  = null


    fun updateApiEndpoint(url: String){
        overwriteApiEndPoint = url
        ApiClient.getClient(true)
    }
}
