package io.miralix.models

/**
 * The account part of the subscription responses. No field of it is read.
 */
class Telemed
