package io.miralix.models.response

/**
 * The visit details response. No field of it is read.
 */
class VisitDetailsResponse
