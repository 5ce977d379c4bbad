/*
 * Carries one non-null VideoConfirmResponse in data.
 */
package io.miralix.event

import io.miralix.models.response.VideoConfirmResponse

class VideoSchedulerConfirmSuccessEvent(val data: VideoConfirmResponse)
