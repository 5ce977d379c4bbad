/*
 * Converts point-action records to domain form. The JvmName makes this file's top-level list
 * extension appear to Java callers in the class NetworkPointActionsKt.
 */
@file:JvmName("NetworkPointActionsKt")

package io.miralix.rewards.data

import io.miralix.rewards.domain.DomainPointAction

data class NetworkPointAction(
    val id: Int,
    val type: String,
    val name: String,
    val title: String,
    val points: Int,
    val icon_name: String
) {
    /**
     * type and name are resolved to PointActionType and PointActionName values, while id, title,
     * points and icon_name copy across as they are.
     */
    fun toDomain(): DomainPointAction {
        return DomainPointAction(
            id = id,
            type = PointActionType.getByValue(type),
            name = PointActionName.getByValue(name),
            title = title,
            points = points,
            iconName = icon_name
        )
    }
}

fun List<NetworkPointAction>.toDomain(): List<DomainPointAction> {
    return this.map { action -> action.toDomain() }
}
