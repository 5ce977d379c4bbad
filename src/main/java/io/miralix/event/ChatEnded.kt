/*
 * Carries one interaction identifier string and declares no other members.
 */
package io.miralix.event

class ChatEnded(val interactionId: String) {
}
