/*
 * Maps network action items to domain items and turns the server's type strings into a domain type
 * and a drawable. Both lookups match against the same constants, so a new type has to be added to
 * each.
 */
@file:JvmName("NetworkActionItemKt")

package io.miralix.home.data

import io.miralix.R
import io.miralix.home.domain.DomainActionItem
import io.miralix.home.domain.DomainActionItemType

fun List<NetworkActionItem>.toDomain(): java.util.ArrayList<DomainActionItem> {
    val actionItems = arrayListOf<DomainActionItem>()
    forEach {
        actionItems.add(it.toDomain())
    }

    return actionItems
}

const val COLLECT_RECORDS_TYPE = "ActionItem::CollectRecords"
const val SET_REMINDER_TYPE = "ActionItem::SetReminder"

/**
 * Matching is exact and case-sensitive, and null falls through to DEPRECATED.
 */
fun String?.getActionItemType(): DomainActionItemType =
    when (this) {
        COLLECT_RECORDS_TYPE -> DomainActionItemType.COLLECT_RECORDS
        SET_REMINDER_TYPE -> DomainActionItemType.SET_REMINDER
        else -> DomainActionItemType.DEPRECATED
    }

fun String?.getActionItemIcon() =
    when (this) {
        COLLECT_RECORDS_TYPE -> R.drawable.ic_action_medical_records
        SET_REMINDER_TYPE -> R.drawable.ic_action_reminder
        else -> R.drawable.ic_action_medical_records
    }
