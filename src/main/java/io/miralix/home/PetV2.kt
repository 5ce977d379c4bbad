/*
 * Holds one pet record, mapped from JSON by Moshi with created_at renamed, and derives icons,
 * completeness checks, age text and a create request from its raw string fields. Species drives
 * icon choice, lifestage rules and request defaults. Birthdate is parsed with one fixed pattern
 * for both the age text and the eight-week rule.
 */
package io.miralix.home

import com.squareup.moshi.Json
import io.miralix.R
import io.miralix.pet.data.CreatePetRequest
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.Period
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale

data class PetV2(
    val id: String,
    val birthdate: String?,
    val breed: String?,
    @Json(name = "created_at") val createdAt: String?,
    val microchip_number: String?,
    val name: String,
    val profile_picture_url: String?,
    val spayed_or_neutered: Boolean?,
    val sex: String?,
    val species: String?,
    val weight: String?,
    val breed_group: String?,
    val size_category: String?,
    val age_group: String,
    val adult_size: String?
) : Pet() {

    /**
     * Any species other than "dog" in any letter case, null included, gets the cat icons.
     */
    fun getPetSpeciesIcon(isPharmacy: Boolean = false) = if (species?.lowercase() == "dog") {
        if (isPharmacy) R.drawable.ic_pharmacy_dog else R.drawable.ic_dog
    } else {
        if (isPharmacy) R.drawable.ic_pharmacy_cat else R.drawable.ic_cat
    }

    fun getPetEmptyPic() = if (species?.lowercase() == "dog") {
        R.drawable.ic_dog_placeholder
    } else {
        R.drawable.ic_cat_placeholder
    }

    /**
     * Both branches need a breed and an age past eight weeks, and dogs also need adult_size. isDog
     * compares case-sensitively, so "Dog" takes the cat branch.
     */
    fun completeLifestageData(): Boolean {
        return if (isDog()) {
            if (species.isNullOrEmpty()) return false
            if (adult_size.isNullOrEmpty()) return false
            if (breed.isNullOrEmpty() || !petAgeCanHaveRecommendations()) return false
            return true
        } else {
            if (species.isNullOrEmpty()) return false
            if (breed.isNullOrEmpty() || !petAgeCanHaveRecommendations()) return false
            return true
        }
    }

    fun isComplete(): Boolean =
        name.isNotBlank() && sex != null && species != null && profile_picture_url != null

    /**
     * Unlike isComplete, no picture is needed, but breed, weight and birthdate are.
     */
    fun isPharmacyComplete(
        dogBreedsList: List<String>,
        catBreedsList: List<String>
    ): Boolean =
        name.isNotBlank() && sex != null && species != null && breed.matchesBreed(
            dogBreedsList,
            catBreedsList
        ) && weight != null && birthdate != null

    /**
     * Fields not set here keep the stub's values. A null species becomes "dog" and a null sex
     * becomes "male".
     */
    fun toCreatePetRequest() = CreatePetRequest.stubCreatePetRequest().copy(
        name = name,
        species = species ?: "dog",
        breed = breed,
        spayed_or_neutered = spayed_or_neutered,
        weight = weight,
        birthdate = birthdate,
        sex = sex ?: "male",
        adult_size = adult_size
    )

    // Case-insensitive match against the known breeds plus "Mixed Breed" and "Unknown"; a missing breed counts as "".
    private fun String?.matchesBreed(dogBreedsList: List<String>, catBreedsList: List<String>): Boolean {
        val breedList = dogBreedsList + catBreedsList
        return (breedList + listOf("Mixed Breed".lowercase(Locale.getDefault())) + listOf("Unknown".lowercase(Locale.getDefault()))).any {
            it.lowercase(Locale.getDefault()) == (this ?: "").lowercase(Locale.getDefault())
        }
    }
}

fun PetV2.ageInString(): String {
    // birthdate must be non-null and match this pattern, or the parse throws. Only the date part
    // is kept.
    val dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'")
    val birthday = LocalDate.parse(birthdate, dtf)
    val years = Period.between(
        LocalDate.of(birthday.year, birthday.month, birthday.dayOfMonth),
        LocalDate.now()
    ).years
    // Under one year the age is shown in whole weeks, so a pet born 10 weeks ago gives "10 weeks".
    // At one year it is "1 year", and after that "N years".
    return when {
        years < 1 -> "${ChronoUnit.WEEKS.between(birthday, LocalDate.now())} weeks"
        years == 1 -> "$years year"
        else -> "$years years"
    }
}

fun PetV2.isCat(): Boolean = species == "cat"

fun PetV2.isDog(): Boolean = species == "dog"

fun PetV2.isSpayedOrNeutered(): Boolean? = spayed_or_neutered

fun PetV2.isMale(): Boolean = sex == "male"

/**
 * A null birthdate gives false. Otherwise the result is true only when the birth time is strictly
 * before local now minus eight weeks, with the trailing Z matched as a literal character, not as a
 * zone.
 */
fun PetV2.petAgeCanHaveRecommendations(): Boolean {
    val petIs8WeeksOld = birthdate?.let {
        val petBirthDate = LocalDateTime.parse(
            it, DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'")
        )
        val recommendationAgeThreshold = LocalDateTime.now().minusWeeks(8)
        petBirthDate.isBefore(recommendationAgeThreshold)
    } ?: false

    return petIs8WeeksOld
}
