/*
 * Builds the Authorization header value from the stored API token and user ID, and wraps it in a
 * header interceptor for HTTP requests.
 */
package io.miralix.manager

import io.miralix.retrofit.CustomHeaderInterceptor
import okhttp3.Interceptor

public object AuthManager {


    public fun getAuthCrential(): String{
        // Example: token "abc" and user ID "42" give "Token abc, user_id=42".
        return "Token ${SharedPrefManager.default.apiToken}, user_id=${SharedPrefManager.default.userID}"
    }

    public fun hasAuthData(): Boolean{
        if ( SharedPrefManager.default.apiToken.isNullOrBlank() == false && SharedPrefManager.default.userID.isNullOrBlank() == false ){
            return true
        }
        return false
    }

    public fun getAuthInterceptor(): Interceptor{
        // The credential string is fixed when the interceptor is built, so a changed token needs a
        // new interceptor.
        return CustomHeaderInterceptor( "Authorization", getAuthCrential() )
    }

}
