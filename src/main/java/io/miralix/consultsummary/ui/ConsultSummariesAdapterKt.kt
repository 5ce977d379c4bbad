/*
 * View-type codes and the recommendation title cap used by the consult list adapter.
 */
@file:JvmName("ConsultSummariesAdapterKt")

package io.miralix.consultsummary.ui

const val VIEW_CONSULT_LATEST = 1
const val VIEW_CONSULT_LOADING = 2
const val RECOMMENDATION_LIST_LIMIT = 2
