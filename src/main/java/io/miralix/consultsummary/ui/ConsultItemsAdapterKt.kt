/*
 * View-type codes that ConsultItemsAdapter assigns to each ConsultItem subtype.
 */
@file:JvmName("ConsultItemsAdapterKt")

package io.miralix.consultsummary.ui

const val VIEW_TYPE_PROFILE = 1

const val VIEW_TYPE_NOTES = 3

const val VIEW_TYPE_VET = 5

const val VIEW_TYPE_REFRESH = 4

const val VIEW_TYPE_TRANSCRIPT = 8
