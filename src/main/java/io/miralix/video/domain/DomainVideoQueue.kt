/*
 * Carries queue position, wait-list length and the capacity flag in the app's own naming.
 */
package io.miralix.video.domain

data class DomainVideoQueue(
    val currentPosition:Int,
    val currentWaitListLength:Int,
    val isCapacityReached:Boolean
)
