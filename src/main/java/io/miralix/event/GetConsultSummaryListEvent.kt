/*
 * Holds an ArrayList of ConsultSummary, and the list itself stays mutable.
 */
package io.miralix.event

import io.miralix.models.ConsultSummary

class GetConsultSummaryListEvent(val consultSummaries: ArrayList<ConsultSummary>) {
}
