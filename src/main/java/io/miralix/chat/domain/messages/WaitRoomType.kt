/*
 * Lists the three wait room kinds; their ordinals follow this order.
 */
package io.miralix.chat.domain.messages

enum class WaitRoomType {
    VN, DVM, MX
}
