/*
 * Holds the argument key shared by newInstance and getWaitRoomParam.
 */
package io.miralix.chat.ui

const val WAIT_ROOM_TYPE = "wait_room_param"
