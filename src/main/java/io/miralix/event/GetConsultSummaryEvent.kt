/*
 * Wraps one non-null ConsultSummary in a read-only property.
 */
package io.miralix.event

import io.miralix.models.ConsultSummary

class GetConsultSummaryEvent(val consultSummary: ConsultSummary) {

}
