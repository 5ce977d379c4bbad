/*
 * Holds the request codes passed to pharmacy navigation and the Intent extra keys that RxFragment
 * writes for RxRefillActivity.
 */
@file:JvmName("RxFragmentKt")

package io.miralix.pharmacy.ui.screens

const val NEW_PRESCRIPTION_INTENT: Int = 1

const val REFILL_PRESCRIPTION_INTENT: Int = 2

const val LEGACY_PRESCRIPTION_INTENT: Int = 3

const val PRESCRIPTION_TO_PET_ID_KEY: String = "prescription_to_pet_id_key"

const val PRESCRIPTION_TO_REFILL_KEY: String = "prescription_to_refill_key"

const val PRESCRIPTION_JOURNEY_KEY: String = "prescription_journey_key"
