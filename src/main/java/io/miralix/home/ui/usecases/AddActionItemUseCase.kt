/*
 * Builds home screen action item cards on the device, with no repository call. Each builder fills
 * in the type, title, description, button text and icon from string and drawable resources, read
 * through the application context held by Fuzzy.instance. Two builders return DomainActionItem;
 * the other two return ActionItem and need an id from the caller. No builder keeps state, so they
 * can be called in any order.
 */
package io.miralix.home.ui.usecases

import io.miralix.R
import io.miralix.app.Fuzzy
import io.miralix.common.possessive
import io.miralix.home.PetV2
import io.miralix.home.domain.ActionItem
import io.miralix.home.domain.ActionItemType
import io.miralix.home.domain.DomainActionItem
import io.miralix.home.domain.DomainActionItemType

class AddActionItemUseCase {
    /**
     * Only this builder uses pet data. The title is formatted with the pet's name after
     * possessive(), the description with the plain name, and the pet itself is stored on the item.
     * With a null pet, null reaches both format calls.
     */
    fun getUpdatePetProfileActionItem(pet: PetV2?): DomainActionItem {
        return DomainActionItem(
            type = DomainActionItemType.UPDATE_PET_INFO,
            title = Fuzzy.instance.applicationContext.getString(
                R.string.action_items_update_pet_title,
                pet?.name?.possessive()
            ),
            description = Fuzzy.instance.applicationContext.getString(
                R.string.action_items_update_pet_description,
                pet?.name
            ),
            ctaButtonText = Fuzzy.instance.applicationContext.getString(R.string.action_items_update_pet_cta),
            pet = pet,
            icon = R.drawable.ic_action_update_pet
        )
    }

    /**
     * Every call gives the same text and icon, and no pet is attached.
     */
    fun getAddPetActionItem(): DomainActionItem {
        return DomainActionItem(
            type = DomainActionItemType.ADD_PET,
            title = Fuzzy.instance.applicationContext.getString(R.string.action_items_add_pet_title),
            description = Fuzzy.instance.applicationContext.getString(R.string.action_items_add_pet_description),
            ctaButtonText = Fuzzy.instance.applicationContext.getString(R.string.action_items_add_pet_cta),
            icon = R.drawable.ic_action_add_pet
        )
    }

    /**
     * The id goes into the item as given, unchecked, so the caller decides what makes it unique.
     */
    fun getCompletePetProfileActionItem(id: String): ActionItem {
        return ActionItem(
            id = id,
            type = ActionItemType.COMPLETE_PET_PROFILE,
            title = Fuzzy.instance.applicationContext.getString(R.string.action_items_complete_pet_title),
            description = Fuzzy.instance.applicationContext.getString(R.string.action_items_complete_pet_description),
            ctaText = Fuzzy.instance.applicationContext.getString(R.string.action_items_complete_pet_cta),
            icon = R.drawable.ic_action_complete_profile
        )
    }

    /**
     * Same shape as the complete-profile builder, with its own type, strings and icon.
     */
    fun getMedicalRecordsActionItem(id: String): ActionItem {
        return ActionItem(
            id = id,
            type = ActionItemType.REQUEST_MEDICAL_RECORDS,
            title = Fuzzy.instance.applicationContext.getString(R.string.action_items_medical_records_title),
            description = Fuzzy.instance.applicationContext.getString(R.string.action_items_medical_records_description),
            ctaText = Fuzzy.instance.applicationContext.getString(R.string.action_items_medical_records_cta),
            icon = R.drawable.ic_action_medical_records
        )
    }
}
