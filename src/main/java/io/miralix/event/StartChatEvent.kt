/*
 * Has no constructor parameters, so it is always created as StartChatEvent().
 */
package io.miralix.event

class StartChatEvent
