/*
 * Carries one non-null ChatBotTriageResponse in data.
 */
package io.miralix.event

import io.miralix.models.response.ChatBotTriageResponse

class TriageSuccessEvent(val data: ChatBotTriageResponse)
