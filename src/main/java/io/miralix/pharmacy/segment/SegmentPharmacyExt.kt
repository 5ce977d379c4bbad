/*
 * Reports pharmacy and prescription screen views and taps to Segment through extension functions
 * on Context. Screen views go through Analytics.with(this).screen with a name and, for most of
 * them, a category property. Taps build a generated ButtonClicked or CtaClicked event with its
 * builder and send it through TypewriterAnalytics.with(this). The functions share no state beyond
 * the private string constants at the top, which fix screen titles, button texts, locations and
 * destinations, so a tap's destination matches a screen name only where both use the same text. No
 * call order is needed, since each call sends one event, and a few top-level wrappers take the
 * Context as their first argument and forward to the extension versions.
 */
package io.miralix.pharmacy.segment

import android.content.Context
import com.segment.analytics.Analytics
import com.segment.analytics.Properties
import com.segment.generated.ButtonClicked
import com.segment.generated.CtaClicked
import com.segment.generated.TypewriterAnalytics
import io.miralix.pharmacy.ui.screens.NEW_PRESCRIPTION_INTENT
import io.miralix.pharmacy.ui.screens.REFILL_PRESCRIPTION_INTENT
import io.miralix.refills.domain.DomainPrescriptionPreview

/**
 * Screen title of the request form. SEGMENT_TEXT_RX_REQUEST_FORM holds the same text as a separate
 * constant, so editing one does not change the other.
 */
private const val SEGMENT_SCREEN_TITLE_RX_REQUEST_FORM = "rx request form"

private const val SEGMENT_SCREEN_TITLE_RX_REQUEST_CONFIRMATION = "rx request confirmation"

private const val SEGMENT_SCREEN_NAME_RX_PENDING_INFORMATION = "rx pending information"

/**
 * Screen name sent when a new prescription submission succeeds. The refill path sends its own
 * name, defined further down.
 */
private const val SEGMENT_SCREEN_NAME_PRESCRIPTION_SUCCESS_VIEW =
    "rx submission confirmation"

/**
 * These titles are also reused as tap destinations. For example, the disclaimer's "ok got it" tap
 * points back to the state of residence screen.
 */
private const val SEGMENT_SCREEN_TITLE_PRESCRIPTION_STATE = "state of residence"
private const val SEGMENT_SCREEN_TITLE_PRESCRIPTION_STATE_DISCLAIMER = "prescription disclaimer"
private const val SEGMENT_SCREEN_TITLE_RX_LONG_FORM = "rx long form"
private const val SEGMENT_TEXT_RX_REQUEST_FORM = "rx request form"
private const val SEGMENT_TEXT_RX_SUBMIT_MEDICATION_BY_PHONE = "by phone"
private const val SEGMENT_TEXT_RX_SUBMIT_MEDICATION_BY_EMAIL = "by email"
/**
 * Both submit texts read "submit request", so taps on the request form and on the long form differ
 * only by screen title and destination.
 */
private const val SEGMENT_TEXT_RX_SUBMIT_REQUEST = "submit request"
private const val SEGMENT_TEXT_RX_LONG_FORM_SUBMIT = "submit request"
private const val SEGMENT_TEXT_RX_SUBMIT_DONE = "done"
private const val SEGMENT_SCREEN_NAME_PRESCRIPTION_REFILL_SUCCESS_VIEW =
    "rx refill submission confirmation"
/**
 * This is the only constant not marked private, so it can be read from other files.
 */
const val SEGMENT_DESTINATION_COMPLETE_REQUEST_FORM = "complete request form"

/**
 * These locations tell apart two pop-ups shown over the request form, and the pop-up functions
 * below pair each location with its own button texts.
 */
private const val SEGMENT_LOCATION_PRESCRIPTION_RX_REFILL_POPUP = "refill request pop-up"
private const val SEGMENT_LOCATION_PRESCRIPTION_RX_MISSING_INFO_POPUP = "missing information pop-up"
private const val SEGMENT_TEXT_RX_START_CHAT = "start a chat"
private const val SEGMENT_DESTINATION_RX_CHAT = "rx chat"
private const val SEGMENT_TEXT_RX_MAYBE_LATER = "maybe later"
private const val SEGMENT_TEXT_RX_CHAT_NOW = "chat now"
private const val SEGMENT_TEXT_PRESCRIPTION_CHAT_NOW = "chat now"
private const val SEGMENT_TEXT_RX_PROVIDE_INFORMATION = "provide more information"
private const val SEGMENT_DESTINATION_RX_LONG_FORM = "rx long form"
private const val SEGMENT_TEXT_RX_MISSING_INFO = "i don't have more information"
private const val SEGMENT_TEXT_RX_REFILL_EXISTING_PRESCRIPTION = "refill an existing prescription"
private const val SEGMENT_DESTINATION_RX_AND_STORE = "rx and store"
/**
 * Used both as the screen title for taps on the rx tab and as a destination back to that tab.
 */
private const val SEGMENT_RX = "rx"
/**
 * Button type for the rich cards on the rx tab that start the new-prescription and refill flows.
 */
private const val SEGMENT_RX_PRESCRIPTION_TYPE = "rich card"
private const val SEGMENT_TEXT_RX_REFILL_BACK_TO_STORE = "back to rx and store"
private const val SEGMENT_DESTINATION_RX_REQUEST_CONFIRMATION = "rx request confirmation"
private const val SEGMENT_DESTINATION_SELECT_PET = "select pet"
private const val SEGMENT_TEXT_PRESCRIPTION_INFO = "info"
private const val SEGMENT_TEXT_PRESCRIPTION_OK = "ok got it"
private const val SEGMENT_TEXT_RX_CONTACT_FUZZY = "contact fuzzy for more information"
private const val SEGMENT_NEED_NEW_PRESCRIPTION_TEXT = "i need a new prescription"
private const val SEGMENT_DESTINATION_PRESCRIPTION_DISCLAIMER = "prescription disclaimer"
private const val SEGMENT_DESTINATION_PRESCRIPTION_STATE = "state of residence"
/**
 * These are used as defaults by fireRxSubmitRequest when the caller leaves out the prescriber or
 * the medication.
 */
private const val SEGMENT_PRESCRIPTION_PRESCRIBER_NOT_SURE = "not sure"
private const val SEGMENT_PRESCRIPTION_MEDICATION_NOT_SURE = "not sure"

/**
 * Which of the three screen titles below an update-address tap carries is chosen in
 * fireUpdateAddress.
 */
private const val SEGMENT_PRESCRIBING_STATE_UPDATE_ADDRESS_BUTTON_TEXT = "update address"
private const val SEGMENT_PRESCRIBING_STATE_SAVE_ADDRESS_BUTTON_TEXT = "save address"
private const val SEGMENT_PRESCRIBING_STATE_SCREEN_TITLE = "prescribing state address confirmation"
private const val SEGMENT_NOT_PRESCRIBING_STATE_SCREEN_TITLE =
    "not prescribing state address confirmation"
private const val SEGMENT_ADDRESS_CONFIRMATION_SCREEN_TITLE = "address confirmation"
/**
 * Destination of the update-address tap. It matches the screen name sent by
 * fireUpdateUserAddressScreen.
 */
private const val SEGMENT_PRESCRIBING_STATE_ADDRESS_CONFIRMATION_DESTINATION = "address collection"
private const val SEGMENT_UPDATE_USER_ADDRESS_SCREEN_CATEGORY = "pharmacy info capture"
private const val SEGMENT_UPDATE_USER_ADDRESS_SCREEN_NAME = "address collection"

/**
 * Sends a store screen view with empty properties. tabStoreScreenViewed sends the same name with
 * empty properties, so the two events cannot be told apart in the data.
 */
fun Context.trackStoreRxScreenViewed() {
    Analytics.with(this).screen("store", Properties())
}

/**
 * Screen view for the rx tab, sent with no category, unlike the rx screens below.
 */
fun Context.tabRxScreenViewed() {
    Analytics.with(this).screen("rx", Properties())
}

fun Context.tabStoreScreenViewed() {
    Analytics.with(this).screen("store", Properties())
}


/**
 * Most screen views here tag a category property. This one files the pending-information screen
 * under rx.
 */
fun Context.trackRxPrescriptionScreen() {
    Analytics.with(this)
        .screen(
            SEGMENT_SCREEN_NAME_RX_PENDING_INFORMATION,
            Properties().putValue("category", "rx")
        )
}

/**
 * Refill success view. Its name equals the destination carried by fireRxPrescriptionLongFormCTA,
 * which links that tap to this screen.
 */
fun Context.trackRxPrescriptionRefillSuccessView() {
    Analytics.with(this)
        .screen(
            SEGMENT_SCREEN_NAME_PRESCRIPTION_REFILL_SUCCESS_VIEW,
            Properties().putValue("category", "rx")
        )
}

fun Context.trackRxPrescriptionSuccessView() {
    Analytics.with(this)
        .screen(
            SEGMENT_SCREEN_NAME_PRESCRIPTION_SUCCESS_VIEW,
            Properties().putValue("category", "rx")
        )
}

/**
 * The only screen view in this file filed under the chat category.
 */
fun Context.trackRxChatConnecting() {
    Analytics.with(this)
        .screen(
            "rx chat connecting",
            Properties().putValue("category", "chat")
        )
}

/**
 * Upload screen. Its submitted counterpart below is where fireAddNewPrescriptionClicked is tapped.
 */
fun Context.trackUploadPrescriptionViewed() {
    Analytics.with(this)
        .screen(
            "rx upload",
            Properties().putValue("category", "rx")
        )
}

fun Context.trackUploadPrescriptionSuccessViewed() {
    Analytics.with(this)
        .screen(
            "rx upload submitted",
            Properties().putValue("category", "rx")
        )
}

/**
 * Sends a CtaClicked event rather than a ButtonClicked one. The CtaClicked events built here set
 * neither isCta nor a destination.
 */
fun Context.fireRxGetStartedClicked() {
    TypewriterAnalytics.with(this)
        .ctaClicked(
            CtaClicked.Builder()
                .location("primary_cta")
                .screenTitle(SEGMENT_DESTINATION_RX_AND_STORE)
                .text("get started")
                .type("button")
                .funnel("pharmacy")
                .build()
        )
}

/**
 * Tapping a pet picture records the pet id and points at the state of residence screen, the next
 * step of the pharmacy flow.
 */
fun Context.fireSelectPetClicked(petId: String) {
    TypewriterAnalytics.with(this)
        .buttonClicked(
            ButtonClicked.Builder()
                .screenTitle("select pet")
                .text("pet name")
                .type("pet picture")
                .petId1(petId)
                .isCta(false)
                .destination(SEGMENT_DESTINATION_PRESCRIPTION_STATE)
                .funnel("pharmacy")
                .build()
        )
}

/**
 * The caller supplies the location and screen title, so one function serves several screens.
 */
fun Context.fireSaveAndContinue(
    petId: String,
    location: String,
    screenTitle: String,
    isPharmacy: Boolean
) {
    // The builder is kept in a variable so the destination can be added conditionally before
    // build.
    val builder =
        ButtonClicked.Builder()
            .location(location)
            .screenTitle(screenTitle)
            .text("save and continue")
            .type("button")
            .petId1(petId)
            .isCta(true)
            .funnel("pharmacy")

    // The destination is set only on the pharmacy path. For example, isPharmacy=false sends the
    // event with no destination at all.
    if (isPharmacy) builder.destination(SEGMENT_DESTINATION_PRESCRIPTION_STATE)

    TypewriterAnalytics.with(this)
        .buttonClicked(builder.build())
}

/**
 * isPharmacy only changes the destination: true sends "pet profile", and the default false sends
 * "add pet".
 */
fun Context.fireAddPetClicked(isPharmacy: Boolean = false) {
    TypewriterAnalytics.with(this)
        .buttonClicked(
            ButtonClicked.Builder()
                .screenTitle("select pet")
                .text("add pet")
                .destination(if (isPharmacy) "pet profile" else "add pet")
                .type("button")
                .isCta(false)
                .funnel("pharmacy")
                .build()
        )
}

/**
 * The caller supplies the button text, so one function covers every submission option.
 */
fun Context.fireSubmissionOptionClicked(petId: String, text: String) {
    TypewriterAnalytics.with(this)
        .ctaClicked(
            CtaClicked.Builder()
                .screenTitle("rx submission")
                .text(text)
                .type("button")
                .petId1(petId)
                .funnel("pharmacy")
                .build()
        )
}

/**
 * The button texts in this function and the two after it are capitalised, unlike the lowercase
 * texts used elsewhere in the file.
 */
fun Context.fireSubmitPrescriptionClicked(petId: String) {
    TypewriterAnalytics.with(this)
        .ctaClicked(
            CtaClicked.Builder()
                .screenTitle("rx upload")
                .text("Submit prescription")
                .type("button")
                .petId1(petId)
                .funnel("pharmacy")
                .build()
        )
}

fun Context.fireUploadFileClicked(petId: String) {
    TypewriterAnalytics.with(this)
        .ctaClicked(
            CtaClicked.Builder()
                .location("file upload")
                .screenTitle("rx upload")
                .text("Browse files to upload")
                .type("button")
                .petId1(petId)
                .funnel("pharmacy")
                .build()
        )
}

/**
 * The screen title matches the upload-submitted screen view sent by
 * trackUploadPrescriptionSuccessViewed.
 */
fun Context.fireAddNewPrescriptionClicked() {
    TypewriterAnalytics.with(this)
        .ctaClicked(
            CtaClicked.Builder()
                .screenTitle("rx upload submitted")
                .text("Add new prescription")
                .type("button")
                .funnel("pharmacy")
                .build()
        )
}

/**
 * The text "?" with type navigation marks the checklist help button. The screen title comes from
 * the caller.
 */
fun Context.fireRxChecklistClicked(petId: String, screenTitle: String) {
    TypewriterAnalytics.with(this)
        .buttonClicked(
            ButtonClicked.Builder()
                .screenTitle(screenTitle)
                .text("?")
                .type("navigation")
                .petId1(petId)
                .funnel("pharmacy")
                .build()
        )
}

/**
 * fireRxRefillPrescription sends the same title, destination and type, so the two rich cards are
 * told apart by their text alone.
 */
fun Context.fireRxNeedNewPrescription() {
    TypewriterAnalytics.with(this)
        .buttonClicked(
            ButtonClicked.Builder()
                .screenTitle(SEGMENT_RX)
                .text(SEGMENT_NEED_NEW_PRESCRIPTION_TEXT)
                .destination(SEGMENT_DESTINATION_SELECT_PET)
                .type(SEGMENT_RX_PRESCRIPTION_TYPE)
                .isCta(false)
                .funnel("pharmacy")
                .build()
        )
}

/**
 * The parameters are nullable and default to empty strings. Leaving them out sends "", while
 * passing null hands null to the builder, and the same holds in the functions below.
 */
fun Context.fireRxStateResidenceInfo(petId: String? = "", state: String? = "") {
    TypewriterAnalytics.with(this)
        .buttonClicked(
            ButtonClicked.Builder()
                .screenTitle(SEGMENT_SCREEN_TITLE_PRESCRIPTION_STATE)
                .text(SEGMENT_TEXT_PRESCRIPTION_INFO)
                .destination(SEGMENT_DESTINATION_PRESCRIPTION_DISCLAIMER)
                .type("icon")
                .petId1(petId)
                .stateOfResidence(state)
                .isCta(false)
                .funnel("pharmacy")
                .build()
        )
}

/**
 * Records closing the disclaimer opened by fireRxStateResidenceInfo, which returns the user to the
 * state of residence screen.
 */
fun Context.fireRxStateResidenceDisclaimer(petId: String? = "", state: String? = "") {
    TypewriterAnalytics.with(this)
        .buttonClicked(
            ButtonClicked.Builder()
                .screenTitle(SEGMENT_SCREEN_TITLE_PRESCRIPTION_STATE_DISCLAIMER)
                .text(SEGMENT_TEXT_PRESCRIPTION_OK)
                .destination(SEGMENT_SCREEN_TITLE_PRESCRIPTION_STATE)
                .type("button")
                .petId1(petId)
                .stateOfResidence(state)
                .isCta(true)
                .funnel("pharmacy")
                .build()
        )
}

/**
 * The text defaults to "continue", but callers may pass another label. The destination is the
 * request form in every case.
 */
fun Context.fireRxCompleteRequestForm(
    petId: String? = "",
    state: String? = "",
    text: String = "continue",
) {
    TypewriterAnalytics.with(this)
        .buttonClicked(
            ButtonClicked.Builder()
                .screenTitle(SEGMENT_SCREEN_TITLE_PRESCRIPTION_STATE)
                .text(text)
                .destination(SEGMENT_SCREEN_TITLE_RX_REQUEST_FORM)
                .type("button")
                .petId1(petId)
                .stateOfResidence(state)
                .isCta(true)
                .funnel("pharmacy")
                .build()
        )
}

/**
 * The "not sure" defaults apply only when an argument is left out. An explicit null is passed on
 * to the builder as null.
 */
fun Context.fireRxSubmitRequest(
    petId: String? = "",
    state: String? = "",
    medication: String? = SEGMENT_PRESCRIPTION_MEDICATION_NOT_SURE,
    prescriber: String? = SEGMENT_PRESCRIPTION_PRESCRIBER_NOT_SURE,
) {
    TypewriterAnalytics.with(this)
        .buttonClicked(
            ButtonClicked.Builder()
                .screenTitle(SEGMENT_SCREEN_TITLE_RX_REQUEST_FORM)
                .text(SEGMENT_TEXT_RX_SUBMIT_REQUEST)
                .destination(SEGMENT_SCREEN_TITLE_RX_REQUEST_CONFIRMATION)
                .type("button")
                .petId1(petId)
                .stateOfResidence(state)
                .isCta(true)
                .medication(medication)
                .prescriber(prescriber)
                .funnel("pharmacy")
                .build()
        )
}

@JvmName("fireRxSubmitRequest_2") fun fireRxSubmitRequest(context: Context, petId: String?, prescribingState: String?, medicationName: String?, clinicName: String?) =
    context.fireRxSubmitRequest(petId, prescribingState, medicationName, clinicName)

/**
 * isByPhone has no default, so every caller must state the channel.
 */
fun Context.fireRxRequestConfirmation(
    petId: String? = "",
    state: String? = "",
    isByPhone: Boolean
) {
    val builder =
        ButtonClicked.Builder()
            .screenTitle(SEGMENT_SCREEN_TITLE_RX_REQUEST_CONFIRMATION)
            .text(SEGMENT_TEXT_RX_SUBMIT_DONE)
            .type("button")
            .petId1(petId)
            .stateOfResidence(state)
            .isCta(true)
            .funnel("pharmacy")

    // Here the medication field carries the submission channel rather than a drug name: true sends
    // "by phone" and false sends "by email".
    when (isByPhone) {
        true -> builder.medication(SEGMENT_TEXT_RX_SUBMIT_MEDICATION_BY_PHONE)
        else -> builder.medication(SEGMENT_TEXT_RX_SUBMIT_MEDICATION_BY_EMAIL)
    }

    TypewriterAnalytics.with(this)
        .buttonClicked(builder.build())
}

/**
 * A text link on the confirmation screen, so type is text and isCta is false.
 */
fun Context.fireRxStartChat(
    petId: String? = "",
    state: String? = ""
) {
    val builder =
        ButtonClicked.Builder()
            .screenTitle(SEGMENT_SCREEN_TITLE_RX_REQUEST_CONFIRMATION)
            .destination(SEGMENT_DESTINATION_RX_CHAT)
            .text(SEGMENT_TEXT_RX_START_CHAT)
            .type("text")
            .petId1(petId)
            .stateOfResidence(state)
            .isCta(false)
            .funnel("pharmacy")
    TypewriterAnalytics.with(this)
        .buttonClicked(builder.build())
}

/**
 * Chat now and maybe later share the missing-information pop-up location and the request form
 * title. Only chat now is sent as a CTA.
 */
fun Context.fireRxPopupChatNow(
    petId: String? = "",
    state: String? = ""
) {
    TypewriterAnalytics.with(this)
        .buttonClicked(
            ButtonClicked.Builder()
                .location(SEGMENT_LOCATION_PRESCRIPTION_RX_MISSING_INFO_POPUP)
                .screenTitle(SEGMENT_SCREEN_TITLE_RX_REQUEST_FORM)
                .text(SEGMENT_TEXT_RX_CHAT_NOW)
                .destination(SEGMENT_DESTINATION_RX_CHAT)
                .type("button")
                .petId1(petId)
                .stateOfResidence(state)
                .isCta(true)
                .funnel("pharmacy")
                .build()
        )
}

@JvmName("fireRxPopupChatNow_2") fun fireRxPopupChatNow(context: Context, petId: String?, prescribingState: String?) = context.fireRxPopupChatNow(petId, prescribingState)

fun Context.fireRxPopupMaybeLater(
    petId: String? = "",
    state: String? = ""
) {
    TypewriterAnalytics.with(this)
        .buttonClicked(
            ButtonClicked.Builder()
                .location(SEGMENT_LOCATION_PRESCRIPTION_RX_MISSING_INFO_POPUP)
                .screenTitle(SEGMENT_SCREEN_TITLE_RX_REQUEST_FORM)
                .text(SEGMENT_TEXT_RX_MAYBE_LATER)
                .destination(SEGMENT_DESTINATION_RX_AND_STORE)
                .type("button")
                .petId1(petId)
                .stateOfResidence(state)
                .isCta(false)
                .funnel("pharmacy")
                .build()
        )
}

@JvmName("fireRxPopupMaybeLater_2") fun fireRxPopupMaybeLater(context: Context, petId: String?, prescribingState: String?) = context.fireRxPopupMaybeLater(petId, prescribingState)

/**
 * The refill pop-up pairs this main CTA, which leads to the long form, with a secondary tap that
 * returns to rx and store.
 */
fun Context.fireRxPopupSpeedUpMainCTA(
    petId: String? = "",
    state: String? = ""
) {
    TypewriterAnalytics.with(this)
        .buttonClicked(
            ButtonClicked.Builder()
                .location(SEGMENT_LOCATION_PRESCRIPTION_RX_REFILL_POPUP)
                .screenTitle(SEGMENT_SCREEN_TITLE_RX_REQUEST_FORM)
                .destination(SEGMENT_DESTINATION_RX_LONG_FORM)
                .text(SEGMENT_TEXT_RX_PROVIDE_INFORMATION)
                .type("button")
                .petId1(petId)
                .stateOfResidence(state)
                .isCta(true)
                .funnel("pharmacy")
                .build()
        )
}

@JvmName("fireRxPopupSpeedUpMainCTA_2") fun fireRxPopupSpeedUpMainCTA(context: Context, petId: String?, prescribingState: String?) = context.fireRxPopupSpeedUpMainCTA(petId, prescribingState)

/**
 * This is the secondary choice in the refill pop-up, where the user has no more details and goes
 * back to rx and store. It is not a CTA.
 */
fun Context.fireRxPopupSpeedUpSecondaryCTA(
    petId: String? = "",
    state: String? = ""
) {
    TypewriterAnalytics.with(this)
        .buttonClicked(
            ButtonClicked.Builder()
                .location(SEGMENT_LOCATION_PRESCRIPTION_RX_REFILL_POPUP)
                .screenTitle(SEGMENT_SCREEN_TITLE_RX_REQUEST_FORM)
                .destination(SEGMENT_DESTINATION_RX_AND_STORE)
                .text(SEGMENT_TEXT_RX_MISSING_INFO)
                .type("button")
                .petId1(petId)
                .stateOfResidence(state)
                .isCta(false)
                .funnel("pharmacy")
                .build()
        )
}

@JvmName("fireRxPopupSpeedUpSecondaryCTA_2") fun fireRxPopupSpeedUpSecondaryCTA(context: Context, petId: String?, prescribingState: String?) = context.fireRxPopupSpeedUpSecondaryCTA(petId, prescribingState)

/**
 * Records the "back to rx and store" tap on the long form. Its destination is the rx tab.
 */
fun Context.fireRxPrescriptionRefillCTA(
    petId: String? = "",
    state: String? = "",
    medication: String? = ""
) {
    TypewriterAnalytics.with(this)
        .buttonClicked(
            ButtonClicked.Builder()
                .screenTitle(SEGMENT_SCREEN_TITLE_RX_LONG_FORM)
                .text(SEGMENT_TEXT_RX_REFILL_BACK_TO_STORE)
                .type("button")
                .petId1(petId)
                .isCta(true)
                .medication(medication)
                .stateOfResidence(state)
                .destination(SEGMENT_RX)
                .funnel("pharmacy")
                .build()
        )
}

/**
 * Records the submit tap on the long form. Its destination names the screen sent by
 * trackRxPrescriptionRefillSuccessView.
 */
fun Context.fireRxPrescriptionLongFormCTA(
    petId: String? = "",
    state: String? = "",
    medication: String? = ""
) {
    TypewriterAnalytics.with(this)
        .buttonClicked(
            ButtonClicked.Builder()
                .screenTitle(SEGMENT_SCREEN_TITLE_RX_LONG_FORM)
                .text(SEGMENT_TEXT_RX_LONG_FORM_SUBMIT)
                .type("button")
                .petId1(petId)
                .isCta(true)
                .medication(medication)
                .stateOfResidence(state)
                .destination(SEGMENT_SCREEN_NAME_PRESCRIPTION_REFILL_SUCCESS_VIEW)
                .funnel("pharmacy")
                .build()
        )
}

/**
 * Starts the refill flow from the rx tab and leads to pet selection, like the new-prescription
 * card.
 */
fun Context.fireRxRefillPrescription() {
    TypewriterAnalytics.with(this)
        .buttonClicked(
            ButtonClicked.Builder()
                .screenTitle(SEGMENT_RX)
                .destination(SEGMENT_DESTINATION_SELECT_PET)
                .text(SEGMENT_TEXT_RX_REFILL_EXISTING_PRESCRIPTION)
                .type(SEGMENT_RX_PRESCRIPTION_TYPE)
                .isCta(false)
                .funnel("pharmacy")
                .build()
        )
}

/**
 * The inline "info" text matches SEGMENT_TEXT_PRESCRIPTION_INFO.
 */
fun Context.firePrescriptionIconInfo() {
    TypewriterAnalytics.with(this)
        .buttonClicked(
            ButtonClicked.Builder()
                .screenTitle(SEGMENT_RX)
                .destination(SEGMENT_SCREEN_NAME_RX_PENDING_INFORMATION)
                .text("info")
                .type("icon")
                .isCta(true)
                .funnel("pharmacy")
                .build()
        )
}

/**
 * Reads the pet id, medication and state from the preview, so the caller passes one object instead
 * of separate fields.
 */
fun Context.fireContactFuzzy(
    domainPrescriptionPreview: DomainPrescriptionPreview
) {
    TypewriterAnalytics.with(this)
        .buttonClicked(
            ButtonClicked.Builder()
                .screenTitle(SEGMENT_RX)
                .destination(SEGMENT_DESTINATION_RX_CHAT)
                .text(SEGMENT_TEXT_RX_CONTACT_FUZZY)
                .type("text")
                .petId1(domainPrescriptionPreview.petId)
                .medication(domainPrescriptionPreview.medication)
                .stateOfResidence(domainPrescriptionPreview.state)
                .isCta(true)
                .funnel("pharmacy")
                .build()
        )
}

/**
 * The parameter order is state then petId, the reverse of most functions above, so positional
 * callers must match it. text has no default.
 */
fun Context.firePrescribingStateFinish(
    state: String? = "",
    petId: String? = "",
    text: String
) {
    TypewriterAnalytics.with(this)
        .buttonClicked(
            ButtonClicked.Builder()
                .screenTitle(SEGMENT_PRESCRIBING_STATE_SCREEN_TITLE)
                .text(text)
                .type("button")
                .petId1(petId)
                .stateOfResidence(state)
                .funnel("pharmacy")
                .isCta(true)
                .build()
        )
}

fun Context.fireNotPrescribingStateFinish(
    state: String? = "",
    petId: String? = "",
    text: String
) {
    TypewriterAnalytics.with(this)
        .buttonClicked(
            ButtonClicked.Builder()
                .screenTitle(SEGMENT_NOT_PRESCRIBING_STATE_SCREEN_TITLE)
                .text(text)
                .type("button")
                .petId1(petId)
                .stateOfResidence(state)
                .funnel("pharmacy")
                .isCta(true)
                .build()
        )
}

/**
 * The finish functions differ only in their screen title. fireSaveAddress below sends the same
 * title as this one.
 */
fun Context.fireAddressConfirmationFinish(
    state: String? = "",
    petId: String? = "",
    text: String
) {
    TypewriterAnalytics.with(this)
        .buttonClicked(
            ButtonClicked.Builder()
                .screenTitle(SEGMENT_ADDRESS_CONFIRMATION_SCREEN_TITLE)
                .text(text)
                .type("button")
                .petId1(petId)
                .stateOfResidence(state)
                .funnel("pharmacy")
                .isCta(true)
                .build()
        )
}

/**
 * text defaults to empty, so leaving it out sends an empty button text.
 */
fun Context.fireSaveAddress(
    state: String? = "",
    petId: String? = "",
    text: String = ""
) {
    TypewriterAnalytics.with(this)
        .buttonClicked(
            ButtonClicked.Builder()
                .screenTitle(SEGMENT_ADDRESS_CONFIRMATION_SCREEN_TITLE)
                .text(text)
                .type("button")
                .petId1(petId)
                .stateOfResidence(state)
                .funnel("pharmacy")
                .isCta(true)
                .build()
        )
}

/**
 * Picks the screen title from the journey and, for a new prescription, from canPrescribe. Every
 * other field is fixed.
 */
fun Context.fireUpdateAddress(
    state: String? = "",
    petId: String? = "",
    userJourney: Int? = REFILL_PRESCRIPTION_INTENT,
    canPrescribe: Boolean = false
) {
    val builder = ButtonClicked.Builder()
    // Any other userJourney, including null, matches no branch and leaves the title unset. For
    // example, NEW_PRESCRIPTION_INTENT with canPrescribe=false gives "not prescribing state
    // address confirmation".
    when (userJourney) {
        REFILL_PRESCRIPTION_INTENT -> builder.screenTitle(SEGMENT_ADDRESS_CONFIRMATION_SCREEN_TITLE)
        NEW_PRESCRIPTION_INTENT ->
            when (canPrescribe) {
                true -> builder.screenTitle(SEGMENT_PRESCRIBING_STATE_SCREEN_TITLE)
                else -> builder.screenTitle(SEGMENT_NOT_PRESCRIBING_STATE_SCREEN_TITLE)
            }
    }
    // Unlike the finish taps, this event sets no isCta, and its type is text.
    builder
        .text(SEGMENT_PRESCRIBING_STATE_UPDATE_ADDRESS_BUTTON_TEXT)
        .destination(SEGMENT_PRESCRIBING_STATE_ADDRESS_CONFIRMATION_DESTINATION)
        .type("text")
        .petId1(petId)
        .stateOfResidence(state)
        .funnel("pharmacy")

    TypewriterAnalytics.with(this)
        .buttonClicked(builder.build())
}

/**
 * Screen view for the address form that the update-address tap leads to. It is filed under its own
 * pharmacy category.
 */
fun Context.fireUpdateUserAddressScreen() {
    Analytics.with(this)
        .screen(
            SEGMENT_UPDATE_USER_ADDRESS_SCREEN_NAME,
            Properties().putValue("category", SEGMENT_UPDATE_USER_ADDRESS_SCREEN_CATEGORY)
        )
}
