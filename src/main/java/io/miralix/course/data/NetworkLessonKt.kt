/*
 * Converts a list of network lessons to domain lessons, keeping their order.
 */
package io.miralix.course.data

import io.miralix.course.domain.DomainLesson

fun List<NetworkLesson>.toDomain() : List<DomainLesson> = this.map { it.toDomain() }
