/*
 * Holds no fields, and construction takes no arguments.
 */
package io.miralix.event

class VideoConsultRequestEvent
