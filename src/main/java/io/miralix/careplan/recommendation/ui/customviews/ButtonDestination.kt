/*
 * Enumerates three places a button can lead to: purchase, setting a reminder or editing one.
 */
package io.miralix.careplan.recommendation.ui.customviews

enum class ButtonDestination {
    PURCHASE,
    SET_REMINDER,
    EDIT_REMINDER
}
