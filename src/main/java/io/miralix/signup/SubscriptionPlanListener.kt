/*
 * Callback for plan selection: one method takes a Subscription, the other a
 * DomainFuzzySubscription.
 */
package io.miralix.signup

import io.miralix.signup.domain.DomainFuzzySubscription
import io.miralix.signup.domain.Subscription

interface SubscriptionPlanListener {
    fun onSubscriptionPlanSelected(subscription: Subscription)

    fun onFuzzySubscriptionPlanSelected(subscriptionDomain: DomainFuzzySubscription)
}
