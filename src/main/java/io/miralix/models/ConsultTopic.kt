package io.miralix.models

/**
 * A topic of the video-consult landing response. No field of it is read.
 */
class ConsultTopic
