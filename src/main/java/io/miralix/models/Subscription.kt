package io.miralix.models

/**
 * A subscription of a pet's plan (Plan.subscriptions). No field of it is read.
 */
class Subscription
