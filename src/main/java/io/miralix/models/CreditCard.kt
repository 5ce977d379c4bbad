package io.miralix.models

/**
 * The default card of the login response. No field of it is read.
 */
class CreditCard
