/*
 * Declares two string constants, exposed to Java callers through the class
 * RecommendationActionButtonViewKt.
 */
@file:JvmName("RecommendationActionButtonViewKt")

package io.miralix.careplan.recommendation.ui.customviews

const val TEXT_START = "text_start"

const val TEXT_END = "text_end"
