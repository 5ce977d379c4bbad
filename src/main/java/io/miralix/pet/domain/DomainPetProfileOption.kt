/*
 * Profile entry tagged OPTION that turns its option type into a title string, a description string
 * and an icon drawable. Each getter recomputes on every read through a when with no else branch.
 * Reassigning optionType therefore changes all three values at once, and a new option type will
 * not compile until each when handles it.
 */
package io.miralix.pet.domain

import io.miralix.R
import io.miralix.pet.ui.PetProfileEntity
import io.miralix.pet.ui.PetProfileOptionType
import io.miralix.pet.ui.PetProfileType

/**
 * As a data class with var properties, its equals and hashCode change whenever optionType or
 * petName is reassigned.
 */
data class DomainPetProfileOption(
    var optionType: PetProfileOptionType,
    var petName: String,
) : PetProfileEntity(PetProfileType.OPTION) {

    /**
     * Yields a string resource id, not text; it must be resolved through Android resources before
     * display.
     */
    val petProfileOptionTitle: Int
        get() = when (optionType) {
            PetProfileOptionType.GENERAL_INFO -> R.string.pet_fragment_general_info_title
            PetProfileOptionType.APPOINTMENT_HISTORY -> R.string.pet_fragment_appointment_history_title
            PetProfileOptionType.MEDICAL_RECORDS -> R.string.pet_fragment_medical_records_title
            PetProfileOptionType.LABS_VACCINES -> R.string.pet_fragment_labs_title
            PetProfileOptionType.JOURNAL -> R.string.pet_fragment_journal_title
        }

    val petProfileOptionDescription: Int
        get() = when (optionType) {
            PetProfileOptionType.GENERAL_INFO -> R.string.pet_fragment_general_info_description
            PetProfileOptionType.APPOINTMENT_HISTORY -> R.string.pet_fragment_appointment_history_description
            PetProfileOptionType.MEDICAL_RECORDS -> R.string.pet_fragment_medical_records_description
            PetProfileOptionType.LABS_VACCINES -> R.string.pet_fragment_labs_description
            PetProfileOptionType.JOURNAL -> R.string.pet_fragment_journal_description
        }

    val petProfileOptionDrawable: Int
        get() = when (optionType) {
            PetProfileOptionType.GENERAL_INFO -> (R.drawable.ic_general_info)
            PetProfileOptionType.APPOINTMENT_HISTORY -> (R.drawable.ic_appointment_history)
            PetProfileOptionType.MEDICAL_RECORDS -> (R.drawable.ic_medical_records)
            PetProfileOptionType.LABS_VACCINES -> (R.drawable.ic_labs)
            PetProfileOptionType.JOURNAL -> (R.drawable.ic_journal)
        }

}
