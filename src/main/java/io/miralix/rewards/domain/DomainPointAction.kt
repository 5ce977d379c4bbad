/*
 * Describes one way to earn points: its type, name, title, point value and icon name, none of them
 * nullable.
 */
package io.miralix.rewards.domain

import io.miralix.rewards.data.PointActionName
import io.miralix.rewards.data.PointActionType

data class DomainPointAction(
    val id: Int,
    val type: PointActionType,
    val name: PointActionName,
    val title: String,
    val points: Int,
    val iconName: String
)
