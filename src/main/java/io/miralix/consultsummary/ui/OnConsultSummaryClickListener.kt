/*
 * Callback invoked with the ConsultLatestItem whose summary was clicked.
 */
package io.miralix.consultsummary.ui

import io.miralix.consultsummary.domain.ConsultLatestItem

interface OnConsultSummaryClickListener {
    fun onConsultSummaryClicked(consultSummary: ConsultLatestItem)
}
