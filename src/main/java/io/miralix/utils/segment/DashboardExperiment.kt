/*
 * Sends Segment analytics events for the dashboard experiment screen, with one function per user
 * action. Each function makes a single track call with fixed properties and keeps no state between
 * calls.
 */
package io.miralix.utils.segment

import android.content.Context

import com.segment.analytics.Analytics
import com.segment.analytics.Properties

fun Context.ctaClicked() {
    Analytics.with(this).track(
        "CTA Clicked",
        Properties().putValue("location", "primaryCta")
            .putValue("screen_title", "dashboardExperiment")
            .putValue("destination", "Pharmacy Experience Popover")
            .putValue("type", "navigation")
    )
}

/**
 * Uses the same event name and location as ctaClicked, and is told apart from it by destination
 * and an added text property.
 */
fun Context.syncClicked() {
    Analytics.with(this).track(
        "CTA Clicked",
        Properties().putValue("location", "primaryCta")
            .putValue("screen_title", "dashboardExperiment")
            .putValue("destination", "Sync Medical Records")
            .putValue("text", "Sync Medical Records clicked")
            .putValue("type", "navigation")
    )
}

/**
 * Uses the Button Clicked event with location closeX instead of the CTA event.
 */
fun Context.dismissClicked() {
    Analytics.with(this).track(
        "Button Clicked",
        Properties().putValue("location", "closeX")
            .putValue("screen_title", "dashboardExperiment")
            .putValue("destination", "Pharmacy Experience Popover")
            .putValue("text", "Dismissed Pharmacy Experiment")
            .putValue("type", "navigation")
    )
}

/**
 * Differs from dismissClicked only in its text property, so the two events can be told apart by
 * that value alone.
 */
fun Context.sheetDismissed() {
    Analytics.with(this).track(
        "Button Clicked",
        Properties().putValue("location", "closeX")
            .putValue("screen_title", "dashboardExperiment")
            .putValue("destination", "Pharmacy Experience Popover")
            .putValue("text", "Close button tapped")
            .putValue("type", "navigation")
    )
}
