package io.miralix.event

import io.miralix.models.response.VideoChatAccessResponse

/**
 * Holds one non-null VideoChatAccessResponse in a read-only property.
 */
class GetVideoConsultSuccessEvent(val data: VideoChatAccessResponse) {
}
