/*
 * Carries one non-null OrderHistoryResponse; as a plain class, it compares by reference.
 */
package io.miralix.event

import io.miralix.models.response.OrderHistoryResponse

class OrderHistorySuccessEvent(val data: OrderHistoryResponse)
