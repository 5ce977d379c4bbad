/*
 * Reports analytics for the address-collection sheet: one screen view sent through the Segment
 * client, and two button-click events built with the generated ButtonClicked builder and sent
 * through TypewriterAnalytics. Each function extends Context because both clients are obtained
 * from a context, so any activity or fragment context can fire them. The chat-type or origin
 * string passed by the caller chooses the funnel value.
 */
package io.miralix.user.segment

import android.content.Context
import com.segment.analytics.Analytics
import com.segment.analytics.Properties
import com.segment.generated.ButtonClicked
import com.segment.generated.TypewriterAnalytics

private const val SEGMENT_USER_ADDRESS_SCREEN_NAME = "address collection"
private const val SEGMENT_USER_ADDRESS_SCREEN_CATEGORY = "chat info capture"
private const val SEGMENT_USER_ADDRESS_SCREEN_TITLE = "address collection"
private const val SEGMENT_USER_ADDRESS_SAVE_ADDRESS_BUTTON_TEXT = "save address"
private const val SEGMENT_USER_ADDRESS_SAVE_ADDRESS_ERROR_BUTTON_TEXT = "ok error"
private const val SEGMENT_USER_ADDRESS_FUNNEL_CHAT = "chat"
private const val SEGMENT_USER_ADDRESS_FUNNEL_VIDEO_CHAT = "video chat"


/**
 * Records a screen view named by the constant, with a single "category" property; nothing stops it
 * being sent more than once per sheet.
 */
fun Context.fireUserAddressBottomSheetScreen() {
    Analytics.with(this)
        .screen(
            SEGMENT_USER_ADDRESS_SCREEN_NAME,
            Properties().putValue("category", SEGMENT_USER_ADDRESS_SCREEN_CATEGORY)
        )

}

/**
 * state defaults to an empty string but also accepts null, which is handed straight to
 * stateOfResidence.
 */
fun Context.fireSaveAddress(typeChat: String, state: String? = "") {
    val buttonSaveAddress = ButtonClicked.Builder()
        .screenTitle(SEGMENT_USER_ADDRESS_SCREEN_TITLE)
        .text(SEGMENT_USER_ADDRESS_SAVE_ADDRESS_BUTTON_TEXT)
        .type("button")
        .stateOfResidence(state)
        .isCta(true)

    // Only "chat_type_dh_video" sets a funnel here, so the caller's string must match it exactly
    // to be reported as video chat.
    when (typeChat) {
        "chat_type_dh_video" -> buttonSaveAddress.funnel(SEGMENT_USER_ADDRESS_FUNNEL_VIDEO_CHAT)
        else ->buttonSaveAddress.screenTitle(SEGMENT_USER_ADDRESS_FUNNEL_CHAT)
    }

    TypewriterAnalytics.with(this)
        .buttonClicked(buttonSaveAddress.build())

}

fun Context.fireSaveAddressErrorOk(origin: String) {
    val buttonClicked = ButtonClicked.Builder()
        .screenTitle(SEGMENT_USER_ADDRESS_SCREEN_TITLE)
        .text(SEGMENT_USER_ADDRESS_SAVE_ADDRESS_ERROR_BUTTON_TEXT)
        .type("button")
    when (origin) {
        "chat_type_dh_video" -> buttonClicked.funnel(SEGMENT_USER_ADDRESS_FUNNEL_VIDEO_CHAT)
        "pharmacy" -> buttonClicked.funnel(origin)
        else -> buttonClicked.screenTitle(SEGMENT_USER_ADDRESS_FUNNEL_CHAT)
    }
    TypewriterAnalytics.with(this).buttonClicked(buttonClicked.build())

}
