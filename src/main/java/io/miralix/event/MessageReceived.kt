/*
 * Wraps one incoming chat response in the read-only message property.
 */
package io.miralix.event

import io.miralix.models.chatmessage.ResponseIncoming

class MessageReceived(val message: ResponseIncoming)
