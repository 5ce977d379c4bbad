/*
 * Stores the token through SharedPrefManager and checks it: empty or undecodable text is invalid,
 * and a decoded token counts as valid only while it is not expired, with zero seconds of leeway.
 */
package io.miralix.manager

import com.auth0.android.jwt.DecodeException
import com.auth0.android.jwt.JWT

object FuzzyJwtManager {
    fun set(jwtValue: String){
        SharedPrefManager.getDefault().setFuzzyJwtToken(jwtValue)
    }

    fun get(): String? {
        return SharedPrefManager.getDefault().fuzzyJwtToken
    }

    fun isValid(jwtValue: String): Boolean {
        if(jwtValue.isEmpty())
            return false

        try {
            val jwt = JWT(jwtValue)
            return !jwt.isExpired(0)
        }catch (e: DecodeException){
            return false
        }
    }

}
