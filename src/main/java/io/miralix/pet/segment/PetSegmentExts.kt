/*
 * Each function here sends one buttonClicked analytics event through TypewriterAnalytics, built
 * with the ButtonClicked builder. Each event fixes its screen title, location, text, element type
 * and funnel. Some functions also attach a pet field, either passed in as a string or read from a
 * PetV2. The functions share no state and need no call order, so a screen simply calls the one
 * that matches the tap it handles.
 */
package io.miralix.pet.segment

import android.content.Context
import com.segment.generated.ButtonClicked
import com.segment.generated.TypewriterAnalytics
import io.miralix.home.PetV2
import io.miralix.utils.getMonth
import io.miralix.utils.getYear

/**
 * Primary call to action on the welcome screen, sending no pet data.
 */
fun Context.fireWelcomeCreatePetProfile() {
    TypewriterAnalytics.with(this).buttonClicked(ButtonClicked.Builder()
        .location("primary_cta")
        .screenTitle("psic welcome screen")
        .text("create pet profile")
        .type("button")
        .funnel("post signup new pet info capture")
        .build())
}

fun Context.fireWelcomeNoPetProfile() {
    TypewriterAnalytics.with(this).buttonClicked(ButtonClicked.Builder()
        .location("secondary_cta")
        .screenTitle("psic welcome screen")
        .text("i don't have a pet")
        .type("button")
        .funnel("post signup new pet info capture")
        .build())
}

/**
 * The name goes out unchanged as petName; each later "next" function likewise attaches only the
 * field collected on its own step.
 */
fun Context.fireNextPetName(name: String) {
    TypewriterAnalytics.with(this).buttonClicked(ButtonClicked.Builder()
        .location("primary_cta")
        .screenTitle("psic add pets name")
        .petName(name)
        .text("next")
        .type("button")
        .funnel("post signup new pet info capture")
        .build())
}

fun Context.fireNextPetSpecies(species: String) {
    TypewriterAnalytics.with(this).buttonClicked(ButtonClicked.Builder()
        .location("primary_cta")
        .screenTitle("psic pet type")
        .petType(species)
        .text("next")
        .type("button")
        .funnel("post signup new pet info capture")
        .build())
}

fun Context.fireNextPetGender(gender: String) {
    TypewriterAnalytics.with(this).buttonClicked(ButtonClicked.Builder()
        .location("primary_cta")
        .screenTitle("psic pets gender")
        .petGender(gender)
        .text("next")
        .type("button")
        .funnel("post signup new pet info capture")
        .build())
}

fun Context.fireNextPetBirthdate(birthdate: String) {
    TypewriterAnalytics.with(this).buttonClicked(ButtonClicked.Builder()
        .location("primary_cta")
        .screenTitle("psic pets bday")
        .petBirthday(birthdate)
        .text("next")
        .type("button")
        .funnel("post signup new pet info capture")
        .build())
}

fun Context.fireNextPetBreed(breed: String) {
    TypewriterAnalytics.with(this).buttonClicked(ButtonClicked.Builder()
        .location("primary_cta")
        .screenTitle("psic pets breed")
        .petBreed(breed)
        .text("next")
        .type("button")
        .funnel("post signup new pet info capture")
        .build())
}

fun Context.fireNextPetWeight(weight: String) {
    TypewriterAnalytics.with(this).buttonClicked(ButtonClicked.Builder()
        .location("primary_cta")
        .screenTitle("psic pets weight")
        .petWeight(weight.toDouble())
        .text("next")
        .type("button")
        .funnel("post signup new pet info capture")
        .build())
}

/**
 * Sends no photo field; only fireSaveAndContinue and fireGetStarted attach petPhotoUrl.
 */
fun Context.fireNextPetPhoto() {
    TypewriterAnalytics.with(this).buttonClicked(ButtonClicked.Builder()
        .location("primary_cta")
        .screenTitle("psic pet photo")
        .text("next")
        .type("button")
        .funnel("post signup new pet info capture")
        .build())
}

/**
 * The skip control is reported with type "link", not "button".
 */
fun Context.fireSkipPetPhoto() {
    TypewriterAnalytics.with(this).buttonClicked(ButtonClicked.Builder()
        .location("secondary_cta")
        .screenTitle("psic pet photo")
        .text("skip")
        .type("link")
        .funnel("post signup new pet info capture")
        .build())

}

fun Context.fireUploadPetPhoto() {
    TypewriterAnalytics.with(this).buttonClicked(ButtonClicked.Builder()
        .location("photo_upload")
        .screenTitle("psic pet photo")
        .text("photo icon")
        .type("button")
        .funnel("post signup new pet info capture")
        .build())
}

/**
 * Every pet read is null-safe, so a null pet still sends the event, just with no pet fields. The
 * birthdate is not sent raw but as the getMonth and getYear results joined by ", ", and the funnel
 * names the existing-pet confirmation flow.
 */
fun Context.fireSaveAndContinue(pet: PetV2?) {
    TypewriterAnalytics.with(this).buttonClicked(ButtonClicked.Builder()
        .location("primary_cta")
        .screenTitle("existing psic confirmation")
        .petName(pet?.name)
        .petType(pet?.species)
        .petGender(pet?.sex)
        .petBirthday(pet?.birthdate?.let { "${getMonth(it)}, ${getYear(it)}" })
        .petBreed(pet?.breed)
        .petWeight(pet?.weight?.toDouble())
        .petPhotoUrl(pet?.profile_picture_url)
        .text("save and continue")
        .type("button")
        .funnel("post signup existing pet info confirmation")
        .build())
}

/**
 * Same fields as fireSaveAndContinue, but the birthdate is sent as stored and the funnel is the
 * new-pet capture flow.
 */
fun Context.fireGetStarted(pet: PetV2?) {
    TypewriterAnalytics.with(this).buttonClicked(ButtonClicked.Builder()
        .location("primary_cta")
        .screenTitle("psic confirmation")
        .petName(pet?.name)
        .petType(pet?.species)
        .petGender(pet?.sex)
        .petBirthday(pet?.birthdate)
        .petBreed(pet?.breed)
        .petWeight(pet?.weight?.toDouble())
        .petPhotoUrl(pet?.profile_picture_url)
        .text("get started")
        .type("button")
        .funnel("post signup new pet info capture")
        .build())
}

/**
 * Takes a non-null pet and sends its id through petId1, with no location, name or photo URL; isCta
 * marks it as a call to action under the "care plans" funnel.
 */
fun Context.trackPetEditSaveClicked(pet: PetV2) {
    TypewriterAnalytics.with(this).buttonClicked(ButtonClicked.Builder()
        .screenTitle("update pet profile")
        .text("save profile")
        .type("button")
        .funnel("care plans")
        .petId1(pet.id)
        .petType(pet.species)
        .petBreed(pet.breed)
        .petBirthday(pet.birthdate)
        .petGender(pet.sex)
        .petWeight(pet.weight?.toDouble())
        .isCta(true)
        .build())
}
