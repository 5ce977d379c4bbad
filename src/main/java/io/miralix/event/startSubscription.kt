/*
 * Holds one non-null subscriptionId String and no other state.
 */
package io.miralix.event

class startSubscription(val subscriptionId: String)
