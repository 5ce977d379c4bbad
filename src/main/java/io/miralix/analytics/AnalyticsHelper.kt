/*
 * Gives each tracked app event its own static method. Each takes a Context plus, for some events,
 * a detail such as a registration method, success flag, Tab, visit date, action item name or error
 * text.
 */
package io.miralix.analytics

import android.content.Context

import io.miralix.constants.Tab

// All tracking calls are currently no-ops.
class AnalyticsHelper {

    companion object {

        fun trackTutorialCompletion(context: Context) {
        }

        fun trackCompleteRegistration(context: Context, registrationMethod: String) {
        }

        fun trackLogin(context: Context) {
        }

        fun trackAddPaymentInfo(context: Context, success: Boolean) {
        }

        fun trackContentView(context: Context, tab: Tab) {
        }

        fun trackShare(context: Context, tab: Tab) {
        }

        fun trackOpenedFromPush(context: Context) {
        }

        fun trackUpdate(context: Context, updatedFields: String) {
        }

        fun trackCompletePreApptSurvey(context: Context, nextVisitDate: String) {
        }

        fun trackEnteredUpgradeFlow(context: Context) {
        }

        fun trackViewUpgradeCityPage(context: Context) {
        }

        fun trackViewUpgradeSchedulePage(context: Context) {
        }

        fun trackViewUpgradeCCPage(context: Context) {
        }

        fun trackCompletedUpgradeFlow(context: Context) {
        }

        fun trackCompletedActionItem(context: Context, actionItemName: String) {
        }

        fun trackCompletedConnectFlow(context: Context) {
        }

        fun trackStartedAddPetFlow(context: Context) {
        }

        fun trackCompletedAddPetFlow(context: Context) {
        }

        fun trackSentChat(context: Context) {
        }

        /**
         * Takes free-form error text, and nothing here limits or checks what it contains.
         */
        fun trackError(context: Context, errorDetails: String) {
        }
    }
}
