/*
 * Click callbacks that carry a consult vet, a chat id, or nothing for refresh.
 */
package io.miralix.consultsummary.ui

import io.miralix.consultsummary.domain.ConsultVet

interface OnConsultItemClickListener {
    fun onDhtMemberClick(consultVet: ConsultVet)
    fun onChatTranscriptClick(sunshineChatId: String)
    fun onRefreshClicked()
}
