/*
 * Holds wait-queue state in snake_case fields and maps each field one-to-one onto the domain
 * model.
 */
package io.miralix.video.data

import io.miralix.video.domain.DomainVideoQueue

data class NetworkVideoQueue(
    val current_queue_position:Int,
    val current_wait_list_length:Int,
    val capacity_reached:Boolean
){
    fun toDomain() = DomainVideoQueue(
        currentPosition = current_queue_position,
        currentWaitListLength = current_wait_list_length,
        isCapacityReached = capacity_reached
    )
}
