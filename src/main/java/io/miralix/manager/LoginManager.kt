package io.miralix.manager

/**
 * Tells whether a user session is present.
 */
object LoginManager {

    /**
     * The user is logged in if the session UUID value exists (is not empty) in our shared preferences storage.
     */
    fun isUserLoggedIn():Boolean{
        // Any non-empty value counts; its contents are not checked.
        if(SharedPrefManager.getDefault().sessionUUID.length>0){
            return true
        }else{
            return false
        }
    }
}
