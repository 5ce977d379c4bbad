/*
 * Callbacks for tapping a chat notification or flinging it upward.
 */
package io.miralix.chat.ui

import io.miralix.chat.domain.ChatNotification

interface OnNotificationGestureListener {
    fun onTap(chatNotification: ChatNotification)
    fun onFlingUp()
}
