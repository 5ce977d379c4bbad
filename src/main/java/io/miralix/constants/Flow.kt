/*
 * Maps each navigation flow to the activity class that hosts it, a display name string and a
 * clear-top flag. Every constant overrides all three abstract members, so a new constant that
 * leaves one out fails to compile. Several flows share one activity, so the class alone cannot
 * tell them apart; only the constant or its name string does.
 */
package io.miralix.constants

import io.miralix.activity.main.MainActivity
import io.miralix.activity.webview.WebViewActivity
import io.miralix.medicalrecords.ui.screens.MedicalRecordsActivity

enum class Flow {
    /**
     * Only HOMEPAGE_FLOW and WEB_VIEW_FLOW return true from isClearTop; every other flow returns
     * false.
     */
    HOMEPAGE_FLOW {
        override fun getFlowClass() = MainActivity::class.java
        override fun getFlowName() = "Homepage_Flow"
        override fun isClearTop() = true
    },
    /**
     * RECORDS_REQUEST_FLOW, COLLECT_RECORDS_FLOW and PET_MEDICAL_RECORDS_FLOW all resolve to
     * MedicalRecordsActivity.
     */
    RECORDS_REQUEST_FLOW {
        override fun getFlowClass() = MedicalRecordsActivity::class.java
        override fun getFlowName() = "Records_Request_Flow"
        override fun isClearTop() = false
    },
    COLLECT_RECORDS_FLOW {
        override fun getFlowClass() = MedicalRecordsActivity::class.java
        override fun getFlowName() = "Collect_Records_Flow"
        override fun isClearTop() = false
    },
    WELLNESS_UPCOMING_UNCONFIRMED_FLOW {
        override fun getFlowClass() = MainActivity::class.java
        override fun getFlowName() = "Wellness_Upcoming_Unconfirmed_Flow"
        override fun isClearTop() = false
    },
    WELLNESS_UPCOMING_CONFIRMED_FLOW {
        override fun getFlowClass() = MainActivity::class.java
        override fun getFlowName() = "Wellness_Upcoming_Confirmed_Flow"
        override fun isClearTop() = false
    },
    WELLNESS_UPCOMING_CONFIRMED_COMPLETE_FLOW {
        override fun getFlowClass() = MainActivity::class.java
        override fun getFlowName() = "Wellness_Upcoming_Confirmed_Complete_Flow"
        override fun isClearTop() = false
    },
    CONNECT_UPGRADE_FLOW {
        override fun getFlowClass() = MainActivity::class.java
        override fun getFlowName() = "Connect_Upgrade_Flow"
        override fun isClearTop() = false
    },
    WELLNESS_UPCOMING_NONE_FLOW {
        override fun getFlowClass() = MainActivity::class.java
        override fun getFlowName() = "Wellness_Upcoming_None_Flow"
        override fun isClearTop() = false
    },
    /**
     * Its name string starts with View_ and does not mirror the constant name, so it cannot be
     * derived from name.
     */
    PET_MEDICAL_RECORDS_FLOW {
        override fun getFlowClass() = MedicalRecordsActivity::class.java
        override fun getFlowName() = "View_Pet_Medical_Records_Flow"
        override fun isClearTop() = false
    },
    WEB_VIEW_FLOW {
        override fun getFlowClass() = WebViewActivity::class.java
        override fun getFlowName() = "Web_View_Flow"
        override fun isClearTop() = true
    },
    WELLNESS_TRIAL_UPCOMING_CONFIRMED_FLOW {
        override fun getFlowClass() = MainActivity::class.java
        override fun getFlowName() = "Wellness_Trial_Upcoming_Confirmed_Flow"
        override fun isClearTop() = false
    },
    WELLNESS_TRIAL_UPCOMING_CONFIRMED_COMPLETE_FLOW {
        override fun getFlowClass() = MainActivity::class.java
        override fun getFlowName() = "Wellness_Trial_Upcoming_Confirmed_Complete_Flow"
        override fun isClearTop() = false
    },
    CHAT_FLOW {
        override fun getFlowClass() = MainActivity::class.java
        override fun getFlowName() = "Chat_Flow"
        // The trailing comma before the semicolon is legal Kotlin, and the semicolon ends the
        // constant list so members can follow.
        override fun isClearTop() = false
    },;

    /**
     * Typed as Class<*> so different constants can return different activity classes.
     */
    abstract fun getFlowClass(): Class<*>
    abstract fun getFlowName(): String
    /**
     * True for a flow that should be launched with clear-top behaviour.
     */
    abstract fun isClearTop(): Boolean
}
