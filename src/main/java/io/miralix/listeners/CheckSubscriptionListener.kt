package io.miralix.listeners

/**
 * Interface for Validating the User's Subscription
 *
 * */
interface CheckSubscriptionListener {
    /**
     * Receives the subscription check outcome as one flag.
     */
    fun checkSubscription(hasSubscription: Boolean)

}
