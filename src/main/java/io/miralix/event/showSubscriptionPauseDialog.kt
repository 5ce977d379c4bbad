/*
 * Holds subscriptionId, type and petId, all non-null Strings that nothing here validates.
 */
package io.miralix.event

class showSubscriptionPauseDialog(val subscriptionId: String, val type: String, val petId: String)
