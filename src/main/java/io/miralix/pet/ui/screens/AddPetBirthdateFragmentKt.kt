/*
 * Declares a public top-level Long constant set to eight weeks.
 */
package io.miralix.pet.ui.screens

const val weeksForRecommendations = 8L
