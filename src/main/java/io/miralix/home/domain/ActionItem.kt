/*
 * Home-list action card holding an icon resource, texts and a button label.
 */
package io.miralix.home.domain

import io.miralix.home.ui.HomeEntity

data class ActionItem(
    val id: String,
    val icon: Int,
    val type: ActionItemType,
    val title: String,
    val description: String,
    val ctaText: String
): HomeEntity()
