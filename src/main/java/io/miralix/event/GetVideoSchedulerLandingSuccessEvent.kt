package io.miralix.event

import io.miralix.models.response.VideoSchedulerLandingResponse

/**
 * Wraps a single non-null VideoSchedulerLandingResponse value.
 */
class GetVideoSchedulerLandingSuccessEvent(val data: VideoSchedulerLandingResponse) {
}
