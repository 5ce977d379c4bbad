/*
 * Callbacks for the two upsell actions; SubscriptionsCompoundView calls them when the terms text
 * or the free-trial button is tapped.
 */
package io.miralix.signup.ui

interface SubscriptionUpsellCtaListener {
    fun onStartFreeTrialCtaClick()
    fun onTermsAndConditionsCtaClick()
}
