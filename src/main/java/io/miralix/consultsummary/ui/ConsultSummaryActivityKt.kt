/*
 * Intent extra keys for the pet's breed, type and birth date.
 */
@file:JvmName("ConsultSummaryActivityKt")

package io.miralix.consultsummary.ui

const val PET_BREED_ARG = "pet_breed"

const val PET_TYPE_ARG = "pet_type"

const val PET_BIRTHDATE_ARG = "pet_birthday"
