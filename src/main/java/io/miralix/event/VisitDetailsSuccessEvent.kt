/*
 * Holds a VisitDetailsResponse that may be null, so readers must check it before use.
 */
package io.miralix.event

import io.miralix.models.response.VisitDetailsResponse

class VisitDetailsSuccessEvent(val data: VisitDetailsResponse?)
