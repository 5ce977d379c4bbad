/*
 * Reports a refresh click on the consult summary as a button-click analytics event through
 * TypewriterAnalytics, using the receiver Context. The isFromChat flag chooses the payload: one
 * with pet and chat identifiers and consult summary screen values, or one with only home-screen
 * values.
 */
package io.miralix.consultsummary.segment

import android.content.Context
import com.segment.generated.ButtonClicked
import com.segment.generated.TypewriterAnalytics

fun Context.fireRefreshConsultSummary(
    petId: String,
    petName: String,
    chatId: String,
    isFromChat: Boolean
) {
    // When isFromChat is false, petId, petName and chatId are not sent.
    if (isFromChat) {
        TypewriterAnalytics.with(this).buttonClicked(
            ButtonClicked.Builder()
                .location(LOCATION)
                .petId1(petId)
                .screenTitle(SCREEN_TITLE)
                .text(TEXT)
                .petName(petName)
                .chatId(chatId)
                .type(BUTTON_TYPE)
                .build()
        )
    } else {
        TypewriterAnalytics.with(this).buttonClicked(
            ButtonClicked.Builder()
                .location(OLD_LOCATION)
                .screenTitle(SCREEN_HOME)
                .text(OLD_TEXT)
                .type(BUTTON_TYPE)
                .build()
        )
    }
}

/**
 * These underscore-separated values and SCREEN_HOME feed only the non-chat event.
 */
private const val OLD_LOCATION = "consult_summary"
private const val OLD_TEXT = "refresh_consult_summary"
private const val SCREEN_HOME = "home_screen"
private const val SCREEN_TITLE = "consult summary"
private const val LOCATION = "consult summary"
private const val TEXT = "refresh consult summary"
private const val BUTTON_TYPE = "button"
