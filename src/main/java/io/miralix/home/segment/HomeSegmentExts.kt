/*
 * Context extension functions that report dashboard and care plan interactions as Segment
 * analytics events. Each call builds one ButtonClicked or CtaClicked event from fixed strings and
 * sends it through TypewriterAnalytics.with(this). No function keeps mutable state, and none
 * depends on another being called first. Some choose the event's wording from their input (a
 * category string, or an action item type plus a winback flag), and inputs they don't match send
 * nothing. The functions that take a PetV2 copy its id, species, breed and birthdate onto the
 * event.
 */
package io.miralix.home.segment

import android.content.Context
import com.segment.generated.ButtonClicked
import com.segment.generated.CtaClicked
import com.segment.generated.TypewriterAnalytics
import io.miralix.home.PetV2
import io.miralix.home.domain.DomainActionItemType

/**
 * These are the raw keys that fireWellnessCategoryClicked matches on. The values differ from the
 * constant names: ACTIVITY is "exercise" and TRAINING is "enrichment", so callers must pass these
 * exact lowercase strings.
 */
const val ACTIVITY = "exercise"
const val LIFECYCLE = "lifecycle"
const val NUTRITION = "nutrition"
const val TRAINING = "enrichment"

/**
 * These values are shared by all four branches of fireWellnessCategoryClicked. Each branch changes
 * only text and funnel, taking one TEXT constant and the FUNNEL constant of the same topic.
 */
const val SEGMENT_WELLNESS_TYPE = "button"
const val SEGMENT_WELLNESS_DASHBOARD_LOCATION = "care plan category"
const val SEGMENT_WELLNESS_DASHBOARD_DESTINATION = "care plan details"
const val SEGMENT_WELLNESS_DASHBOARD_SCREEN_TITLE = "dashboard"
const val SEGMENT_WELLNESS_NUTRITION_TEXT = "provide proper nutrition"
const val SEGMENT_WELLNESS_ACTIVE_TEXT = "stay active"
const val SEGMENT_WELLNESS_PLAY_TEXT = "reward and play"
const val SEGMENT_WELLNESS_LIFE_STAGE_TEXT = "understand life stages"
const val SEGMENT_WELLNESS_NUTRITION_FUNNEL = "nutrition care plan"
const val SEGMENT_WELLNESS_ACTIVE_FUNNEL = "activity care plan"
const val SEGMENT_WELLNESS_PLAY_FUNNEL = "reward and play care plan"
const val SEGMENT_WELLNESS_LIFE_STAGE_FUNNEL = "life stages care plan"

/**
 * Matching is exact, case-sensitive string equality, and the when has no else. For example,
 * "Nutrition" or "training" sends no event at all. Passing "enrichment" sends text "reward and
 * play" with funnel "reward and play care plan".
 */
fun Context.fireWellnessCategoryClicked(category: String) {
    when (category) {
        TRAINING -> TypewriterAnalytics.with(this).buttonClicked(
                ButtonClicked.Builder()
                        .location(SEGMENT_WELLNESS_DASHBOARD_LOCATION)
                        .screenTitle(SEGMENT_WELLNESS_DASHBOARD_SCREEN_TITLE)
                        .type(SEGMENT_WELLNESS_TYPE)
                        .text(SEGMENT_WELLNESS_PLAY_TEXT)  // enrichment is tracked as reward and play
                        .funnel(SEGMENT_WELLNESS_PLAY_FUNNEL)
                        .destination(SEGMENT_WELLNESS_DASHBOARD_DESTINATION)
                        .build()
        )
        // The lifecycle key is reported under the life stages wording, not as "lifecycle".
        LIFECYCLE -> TypewriterAnalytics.with(this).buttonClicked(
                ButtonClicked.Builder()
                        .location(SEGMENT_WELLNESS_DASHBOARD_LOCATION)
                        .screenTitle(SEGMENT_WELLNESS_DASHBOARD_SCREEN_TITLE)
                        .type(SEGMENT_WELLNESS_TYPE)
                        .text(SEGMENT_WELLNESS_LIFE_STAGE_TEXT)
                        .funnel(SEGMENT_WELLNESS_LIFE_STAGE_FUNNEL)
                        .destination(SEGMENT_WELLNESS_DASHBOARD_DESTINATION)
                        .build()
        )
        NUTRITION -> TypewriterAnalytics.with(this).buttonClicked(
                ButtonClicked.Builder()
                        .location(SEGMENT_WELLNESS_DASHBOARD_LOCATION)
                        .screenTitle(SEGMENT_WELLNESS_DASHBOARD_SCREEN_TITLE)
                        .type(SEGMENT_WELLNESS_TYPE)
                        .text(SEGMENT_WELLNESS_NUTRITION_TEXT)
                        .funnel(SEGMENT_WELLNESS_NUTRITION_FUNNEL)
                        .destination(SEGMENT_WELLNESS_DASHBOARD_DESTINATION)
                        .build()
        )
        // The "exercise" key is reported as "stay active" in the activity care plan funnel.
        ACTIVITY -> TypewriterAnalytics.with(this).buttonClicked(
                ButtonClicked.Builder()
                        .location(SEGMENT_WELLNESS_DASHBOARD_LOCATION)
                        .screenTitle(SEGMENT_WELLNESS_DASHBOARD_SCREEN_TITLE)
                        .type(SEGMENT_WELLNESS_TYPE)
                        .text(SEGMENT_WELLNESS_ACTIVE_TEXT)
                        .funnel(SEGMENT_WELLNESS_ACTIVE_FUNNEL)
                        .destination(SEGMENT_WELLNESS_DASHBOARD_DESTINATION)
                        .build()
        )
    }
}
/**
 * Only COLLECT_RECORDS and SET_REMINDER produce a CtaClicked event, and every other type falls
 * into the empty else. isWinBck affects only the COLLECT_RECORDS case.
 */
fun Context.actionItemCtaClicked(type: DomainActionItemType, isWinBck: Boolean){
    when(type){
        DomainActionItemType.COLLECT_RECORDS -> {
            // The two branches send identical fields except funnel. A winback click gets funnel
            // "winback", and a regular click sets no funnel at all.
            if(isWinBck){
                TypewriterAnalytics.with(this).ctaClicked(
                        CtaClicked.Builder()
                                .location("next action card")
                                .screenTitle("dashboard")
                                .type("button")
                                .text("sync medical records")
                                .funnel("winback")
                                .build()
                )
            }else{
                TypewriterAnalytics.with(this).ctaClicked(
                        CtaClicked.Builder()
                                .location("next action card")
                                .screenTitle("dashboard")
                                .type("button")
                                .text("sync medical records")
                                .build()
                )
            }
        }
        // isWinBck is ignored here, so a winback reminder click looks the same as a regular one.
        DomainActionItemType.SET_REMINDER -> {
            TypewriterAnalytics.with(this).ctaClicked(
                    CtaClicked.Builder()
                            .location("next action card")
                            .screenTitle("dashboard")
                            .type("button")
                            .text("set reminder")
                            .build()
            )
        }
        else -> {
            // We don't track anything for other actions
        }
    }
}

/**
 * This is the dismiss counterpart of actionItemCtaClicked. It sends ButtonClicked instead of
 * CtaClicked, with type "text link" and text "don't show again". Unlike the CTA version, every
 * tracked case sets a funnel. The same two types are tracked, and all others send nothing.
 */
fun Context.actionItemDismissedClicked(type: DomainActionItemType, isWinBck: Boolean){
    when(type){
        DomainActionItemType.COLLECT_RECORDS -> {
            if(isWinBck){
                TypewriterAnalytics.with(this).buttonClicked(
                        ButtonClicked.Builder()
                                .location("next action card")
                                .screenTitle("dashboard")
                                .type("text link")
                                .text("don't show again")
                                .funnel("winback")
                                .build()
                )
            }else{
                // Without winback, the funnel holds the action's name rather than being left
                // empty.
                TypewriterAnalytics.with(this).buttonClicked(
                        ButtonClicked.Builder()
                                .location("next action card")
                                .screenTitle("dashboard")
                                .type("text link")
                                .text("don't show again")
                                .funnel("sync medical records")
                                .build()
                )
            }
        }
        // isWinBck is ignored, and the funnel names the reminder action.
        DomainActionItemType.SET_REMINDER -> {
            TypewriterAnalytics.with(this).buttonClicked(
                    ButtonClicked.Builder()
                            .location("next action card")
                            .screenTitle("dashboard")
                            .type("text link")
                            .text("don't show again")
                            .funnel("set reminder")
                            .build()
            )
        }
        else -> {
            // We don't track anything for other actions
        }
    }
}

/**
 * The three preset reminder popup functions share location, screen title, funnel and petId1. They
 * differ in text, type and destination. Only this one points to "reminders", while dismiss and
 * close both point back to "dashboard".
 */
fun Context.trackViewYourPresetRemindersDialog(petId: String){
    TypewriterAnalytics.with(this).buttonClicked(
            ButtonClicked.Builder()
                    .location("preset reminder popup")
                    .screenTitle("dashboard")
                    .destination("reminders")
                    .petId1(petId)
                    .text("view your preset reminders")
                    .type("button")
                    .funnel("reminders")
                    .build()
    )
}

/**
 * Dismiss and close send the same destination, so they are told apart only by text and type:
 * "dismiss"/"text" here versus "x"/"button" in trackClosePresetRemindersModal.
 */
fun Context.trackDismissPresetRemindersModal(petId: String){
    TypewriterAnalytics.with(this).buttonClicked(
            ButtonClicked.Builder()
                    .location("preset reminder popup")
                    .screenTitle("dashboard")
                    .destination("dashboard")
                    .petId1(petId)
                    .text("dismiss")
                    .type("text")
                    .funnel("reminders")
                    .build()
    )
}

fun Context.trackClosePresetRemindersModal(petId: String){
    TypewriterAnalytics.with(this).buttonClicked(
            ButtonClicked.Builder()
                    .location("preset reminder popup")
                    .screenTitle("dashboard")
                    .destination("dashboard")
                    .petId1(petId)
                    .text("x")
                    .type("button")
                    .funnel("reminders")
                    .build()
    )
}

// Care plan tab analytics
fun Context.trackCategoryClicked(text: String, pet: PetV2) {
    // The text is lowercased before sending, so "Nutrition" arrives as "nutrition".
    // trackRecommendationTabClicked sends its text unchanged. No location is set here, unlike the
    // carousel and pet switcher events.
    TypewriterAnalytics.with(this).buttonClicked(
            ButtonClicked.Builder()
                    .screenTitle("care plan")
                    .text(text.lowercase())
                    .type("icon")
                    .destination("care plan section")
                    .funnel("care plans")
                    .petId1(pet.id)
                    .petType(pet.species)
                    .petBreed(pet.breed)
                    .petBirthday(pet.birthdate)
                    .build()
    )
}

// Bottom Sheet
fun Context.trackBottomSheetCarePlanCtaClicked() {
    // isCta(true) marks this as the primary action of the welcome sheet. The skip event for the
    // same sheet leaves it unset.
    TypewriterAnalytics.with(this).buttonClicked(
            ButtonClicked.Builder()
                    .screenTitle("care plan welcome")
                    .text("verify pet profile")
                    .type("button")
                    .funnel("care plans")
                    .isCta(true)
                    .build()
    )
}

/**
 * No pet fields, location or destination are sent, so skip events carry only screen, text, type
 * and funnel.
 */
fun Context.trackBottomSheetCarePlanSkipClicked() {
    TypewriterAnalytics.with(this).buttonClicked(
            ButtonClicked.Builder()
                    .screenTitle("care plan welcome")
                    .text("skip")
                    .type("text")
                    .funnel("care plans")
                    .build()
    )
}

// HealthCheck & Tips
fun Context.trackRecommendationTabClicked(text: String, pet: PetV2) {
    // The caller's text is forwarded as given, with no lowercasing. Any casing differences will
    // show up as separate values in the event data.
    TypewriterAnalytics.with(this).buttonClicked(
            ButtonClicked.Builder()
                    .screenTitle("care plan")
                    .text(text)
                    .type("button")
                    .funnel("care plans")
                    .petId1(pet.id)
                    .petType(pet.species)
                    .petBreed(pet.breed)
                    .petBirthday(pet.birthdate)
                    .build()
    )
}

// Health & VTC Card
fun Context.trackHealthCheckCardClicked(pet: PetV2) {
    // The text is fixed at "get started", so the card is identified by location "bottom carousel"
    // together with destination "care plan health check".
    TypewriterAnalytics.with(this).buttonClicked(
            ButtonClicked.Builder()
                    .screenTitle("care plan")
                    .text("get started")
                    .type("button")
                    .location("bottom carousel")
                    .destination("care plan health check")
                    .funnel("care plans")
                    .petId1(pet.id)
                    .petType(pet.species)
                    .petBreed(pet.breed)
                    .petBirthday(pet.birthdate)
                    .build()
    )
}

/**
 * No PetV2 is taken, so this carousel event carries no pet fields, unlike
 * trackHealthCheckCardClicked beside it.
 */
fun Context.trackConnectWithVetCardClicked() {
    TypewriterAnalytics.with(this).buttonClicked(
            ButtonClicked.Builder()
                    .screenTitle("care plan")
                    .text("connect with a vet")
                    .type("button")
                    .location("bottom carousel")
                    .destination("dh chat")
                    .funnel("care plans")
                    .build()
    )
}

/**
 * This is the second event here with isCta(true) set, alongside
 * trackBottomSheetCarePlanCtaClicked.
 */
fun Context.trackUpdatePetProfileClicked(pet: PetV2) {
    TypewriterAnalytics.with(this).buttonClicked(
            ButtonClicked.Builder()
                    .screenTitle("care plan")
                    .text("update profile")
                    .type("button")
                    .destination("update pet profile")
                    .funnel("care plans")
                    .petId1(pet.id)
                    .petType(pet.species)
                    .petBreed(pet.breed)
                    .petBirthday(pet.birthdate)
                    .isCta(true)
                    .build()
    )
}

/**
 * This is the only event that also sends petGender, copied from pet.sex. Its destination is the
 * same screen it starts from ("care plan"), since switching pets keeps the user on the care plan.
 */
fun Context.firePetSwitcherClick(pet: PetV2) {
    TypewriterAnalytics.with(this).buttonClicked(
            ButtonClicked.Builder()
                    .screenTitle("care plan")
                    .text("switch pet down arrow")
                    .type("icon")
                    .location("top")
                    .destination("care plan")
                    .funnel("care plans")
                    .petId1(pet.id)
                    .petType(pet.species)
                    .petBreed(pet.breed)
                    .petBirthday(pet.birthdate)
                    .petGender(pet.sex)
                    .build()
    )
}
