/*
 * Carries a Notification array that may be empty, but whose elements are non-null.
 */
package io.miralix.event

import io.miralix.models.Notification

class PushMessagesSuccessEvent(val messages: Array<Notification>)
