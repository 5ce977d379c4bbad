/*
 * Reports rx screen views and pharmacy button taps as analytics events. Each function is an
 * extension on Context, so any screen that holds one can call it. Screen-view functions call
 * Analytics.with(this).screen with a fixed screen name and a Properties map whose "category" is
 * "rx". Tap functions build a ButtonClicked through its Builder, always with a fixed screen title,
 * type and funnel "pharmacy", plus the caller's text and destination where the function takes
 * them, and send it with TypewriterAnalytics.with(this).buttonClicked. No state is kept here, so
 * the functions can be called in any order and each call sends one event.
 */
package io.miralix.rxmedication.segment

import android.content.Context
import com.segment.analytics.Analytics
import com.segment.analytics.Properties
import com.segment.generated.ButtonClicked
import com.segment.generated.TypewriterAnalytics

/**
 * Despite the "tab" prefix, unlike its neighbours, this sends the same kind of event as the other
 * screen functions: screen "rx home" in category "rx".
 */
fun Context.tabMedicationScreenViewed() {
    Analytics.with(this).screen("rx home", Properties().putValue("category", "rx"))
}

fun Context.trackConfirmationAddressScreenViewed() {
    Analytics.with(this)
        .screen("state confirmation", Properties().putValue("category", "rx"))
}

fun Context.trackNonPrescribingStateScreenViewed() {
    Analytics.with(this)
        .screen("non prescribing state", Properties().putValue("category", "rx"))
}

fun Context.trackOrderMedicationScreenViewed() {
    Analytics.with(this).screen("known med", Properties().putValue("category", "rx"))
}

fun Context.trackSearchScreenViewed() {
    Analytics.with(this).screen("pick a med", Properties().putValue("category", "rx"))
}

/**
 * The caller supplies the visible label and where the tap leads, while screen title "rx" and type
 * "button" are fixed.
 */
fun Context.fireGetPrescriptionClicked(text: String, destination: String) {
    TypewriterAnalytics.with(this).buttonClicked(
        ButtonClicked.Builder()
            .screenTitle("rx").text(text).type("button")
            .destination(destination).funnel("pharmacy").build()
    )
}

/**
 * Unlike the other tap events, no destination is set, and the type is "drop down menu".
 */
fun Context.fireMedicationCategorySelected(text: String) {
    TypewriterAnalytics.with(this).buttonClicked(
        ButtonClicked.Builder()
            .screenTitle("rx").text(text).type("drop down menu")
            .funnel("pharmacy").build()
    )
}

/**
 * The label gets a prefix, so text "Texas" is sent as "Next: Texas".
 */
fun Context.fireNextClicked(text: String, destination: String) {
    TypewriterAnalytics.with(this).buttonClicked(
        ButtonClicked.Builder()
            .screenTitle("state confirmation").text("Next: $text").type("button")
            .destination(destination).funnel("pharmacy").build()
    )
}

fun Context.fireNonPrescribingButtonClicked(text: String, destination: String) {
    TypewriterAnalytics.with(this).buttonClicked(
        ButtonClicked.Builder()
            .screenTitle("non prescribing state").text(text).type("button")
            .destination(destination).funnel("pharmacy").build()
    )
}

fun Context.fireOrderMedicationSelected(text: String, destination: String) {
    TypewriterAnalytics.with(this).buttonClicked(
        ButtonClicked.Builder()
            .screenTitle("known med").text(text).type("button")
            .destination(destination).funnel("pharmacy").build()
    )
}

/**
 * Every field is fixed, including location "bottom" and destination "mx chat", so callers pass
 * nothing.
 */
fun Context.fireChatHelpClicked() {
    TypewriterAnalytics.with(this).buttonClicked(
        ButtonClicked.Builder()
            .screenTitle("pick a med").text("chat with our team for help").type("text")
            .location("bottom").destination("mx chat").funnel("pharmacy").build()
    )
}

fun Context.fireSearchProductClicked(text: String) {
    TypewriterAnalytics.with(this).buttonClicked(
        ButtonClicked.Builder()
            .screenTitle("pick a med").text(text).type("search")
            .destination("web").funnel("pharmacy").build()
    )
}

/**
 * For the same arguments this sends the same payload as fireGetPrescriptionClicked; only the order
 * of the builder calls differs.
 */
fun Context.firePrescriptionItemClicked(text: String, destination: String) {
    TypewriterAnalytics.with(this).buttonClicked(
        ButtonClicked.Builder()
            .screenTitle("rx").text(text)
            .destination(destination).type("button").funnel("pharmacy").build()
    )
}

fun Context.firePrescriptionDetailClicked(text: String, destination: String) {
    TypewriterAnalytics.with(this).buttonClicked(
        ButtonClicked.Builder()
            .screenTitle("rx details").text(text)
            .destination(destination).type("button").funnel("pharmacy").build()
    )
}

fun Context.fireGetOrderHistoryClicked() {
    TypewriterAnalytics.with(this).buttonClicked(
        ButtonClicked.Builder()
            .screenTitle("rx").text("order history").type("text")
            .destination("web").funnel("pharmacy").build()
    )
}

fun Context.fireChatSupportClicked() {
    TypewriterAnalytics.with(this).buttonClicked(
        ButtonClicked.Builder()
            .screenTitle("rx").text("chat with acme support team").type("text")
            .location("bottom").destination("mx chat").funnel("pharmacy").build()
    )
}

/**
 * The caller's text varies per tap, while the destination is always "expanded FAQ".
 */
fun Context.fireFaqClicked(text: String) {
    TypewriterAnalytics.with(this).buttonClicked(
        ButtonClicked.Builder()
            .screenTitle("rx").text(text).type("text")
            .location("bottom").destination("expanded FAQ").funnel("pharmacy").build()
    )
}
