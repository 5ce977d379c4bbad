package io.miralix.event

import io.miralix.models.response.GetSubscriptionResponse

/**
 * Wraps one non-null GetSubscriptionResponse and adds no behavior.
 */
class GetSubscriptionsSuccessEvent(val data: GetSubscriptionResponse) {
}
