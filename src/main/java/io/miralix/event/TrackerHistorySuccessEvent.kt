/*
 * Carries one non-null TrackerHistoryResponse in history.
 */
package io.miralix.event

import io.miralix.models.response.TrackerHistoryResponse

class TrackerHistorySuccessEvent(val history: TrackerHistoryResponse)
