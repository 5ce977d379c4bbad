/*
 * Profile entry tagged IMAGE, holding a nullable picture URL and a drawable resource id.
 */
package io.miralix.pet.domain

import androidx.annotation.DrawableRes
import io.miralix.pet.ui.PetProfileEntity
import io.miralix.pet.ui.PetProfileType

data class DomainPetProfileImage(
    val profilePictureUrl: String?,
    @DrawableRes val petEmptyPic: Int,
) : PetProfileEntity(PetProfileType.IMAGE)
