/*
 * Names the sections a pet profile offers, from general info to the journal.
 */
package io.miralix.pet.ui

enum class PetProfileOptionType{
    GENERAL_INFO, APPOINTMENT_HISTORY, MEDICAL_RECORDS, LABS_VACCINES, JOURNAL
}
