/*
 * Wraps a list of latest consult items as a single HomeEntity.
 */
package io.miralix.home.ui

import io.miralix.consultsummary.domain.ConsultLatestItem

data class ConsultPreviews(
    val consultPreviewList: List<ConsultLatestItem>
) : HomeEntity()
