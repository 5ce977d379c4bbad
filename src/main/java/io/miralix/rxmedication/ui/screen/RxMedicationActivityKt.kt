/*
 * Defines the extra keys that RxMedicationActivity uses to read its launch intent and write its
 * result intents. The JvmName fixes the name of the generated class for Java callers.
 */
@file:JvmName("RxMedicationActivityKt")

package io.miralix.rxmedication.ui.screen

const val SELECTED_RX_PET_ID = "selected_rx_pet_id"

const val CATEGORY_FILTER_SELECTED = "category_filter_selected"

const val RX_PRODUCT_NAME_SELECTED = "product_name_selected"

const val MEDICATION_QUIZ_URL_SELECTED = "medication_quiz_url_selected"

const val IS_PRESCRIPTION_DETAIL = "is_prescription_detail"

const val IS_RX_REFILL_FLOW = "rx_refill_flow"

const val IS_PRESCRIBING_STATE_KEY = "is_prescribing_state"

const val IS_NEW_RX_CHAT_FLOW = "new_rx_chat_flow"

const val CATEGORY_NAME_SELECTED = "category_name_selected"

const val IS_FROM_TRIAGE = "is_from_triage"
