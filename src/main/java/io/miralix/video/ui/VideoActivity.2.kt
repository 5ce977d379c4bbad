package io.miralix.video.ui

/**
 * Passed as the request code when asking for audio and camera access, and used to match the
 * permission result to that request.
 */
const val AUDIO_CAMERA_PERMISSIONS = 546 //any 2 byte number
const val CONVERSATION_ID = "conversation_id"
