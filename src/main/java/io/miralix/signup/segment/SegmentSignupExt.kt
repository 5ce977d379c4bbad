/*
 * Sends one Segment analytics event for each partner-signup interaction, written as Context
 * extension functions so any screen can fire them. Each function builds a CtaClicked or
 * ButtonClicked event with fixed location, screen title, text and type values, tags it with funnel
 * partner, and attaches the partner id, type and name from the caller. The partner id arrives as a
 * String and is converted with toLongOrNull, so a non-numeric id is sent as a null partner id
 * instead of throwing. Nothing is returned; each call only builds the event and hands it to
 * TypewriterAnalytics.with(this).
 */
package io.miralix.signup.segment

import android.content.Context

import com.segment.generated.ButtonClicked
import com.segment.generated.CtaClicked
import com.segment.generated.TypewriterAnalytics

/**
 * Primary CTA on the loyalty-number screen. For example, partnerId "42" is sent as 42L and "abc"
 * is sent as null.
 */
fun Context.fireConnectLoyaltyNumber(partnerId: String, partnerType: String?, partnerName: String?) {
    TypewriterAnalytics.with(this).ctaClicked(
            CtaClicked.Builder()
                    .location("primary_cta")
                    .screenTitle("enter loyalty number")
                    .text("connect account")
                    .type("")
                    .funnel("partner")
                    .partnerId(partnerId.toLongOrNull())
                    .partnerType(partnerType)
                    .partnerName(partnerName)
                    .build()
    )
}

/**
 * Get started CTA on the partner splash screen, sent as a CtaClicked with type button.
 */
fun Context.fireGetStartedPartnership(partnerId: String, partnerType: String?, partnerName: String?) {
    TypewriterAnalytics.with(this).ctaClicked(
            CtaClicked.Builder()
                    .location("primary_cta")
                    .screenTitle("splash_screen")
                    .text("get started")
                    .type("button")
                    .funnel("partner")
                    .partnerId(partnerId.toLongOrNull())
                    .partnerType(partnerType)
                    .partnerName(partnerName)
                    .build()
    )
}

/**
 * The footer sign-up link on the splash screen is tracked as a ButtonClicked with type external
 * link, unlike the CTA events above.
 */
fun Context.fireSignupTodayExternalLink(partnerId: String, partnerType: String?, partnerName: String?) {
    TypewriterAnalytics.with(this).buttonClicked(
            ButtonClicked.Builder()
                    .location("footer")
                    .screenTitle("splash_screen")
                    .text("sign up today")
                    .type("external link")
                    .funnel("partner")
                    .partnerId(partnerId.toLongOrNull())
                    .partnerType(partnerType)
                    .partnerName(partnerName)
                    .build()
    )
}

/**
 * Carousel next taps take the screen title and button text from the caller, so one function covers
 * every carousel page. No location is set.
 */
fun Context.fireNextEnrollmentCarousel(title: String, text: String, partnerId: String, partnerType: String?, partnerName: String?) {
    TypewriterAnalytics.with(this).ctaClicked(
            CtaClicked.Builder()
                    .screenTitle(title)
                    .text(text)
                    .type("button")
                    .funnel("partner")
                    .partnerId(partnerId.toLongOrNull())
                    .partnerType(partnerType)
                    .partnerName(partnerName)
                    .build()
    )
}

/**
 * Skip on any carousel page. Only the screen title varies; the text is fixed to skip and the type
 * to navigation.
 */
fun Context.fireSkipEnrollmentCarousel(title: String, partnerId: String, partnerType: String?, partnerName: String?) {
    TypewriterAnalytics.with(this).ctaClicked(
            CtaClicked.Builder()
                    .screenTitle(title)
                    .text("skip")
                    .type("navigation")
                    .funnel("partner")
                    .partnerId(partnerId.toLongOrNull())
                    .partnerType(partnerType)
                    .partnerName(partnerName)
                    .build()
    )
}


/**
 * Back button on the choose plan screen. No text is set, only the location and type navigation.
 */
fun Context.fireChoosePlanBack(partnerId: String, partnerType: String?, partnerName: String?) {
    TypewriterAnalytics.with(this).buttonClicked(
            ButtonClicked.Builder()
                    .screenTitle("choose plan")
                    .location("back button")
                    .type("navigation")
                    .funnel("partner")
                    .partnerId(partnerId.toLongOrNull())
                    .partnerType(partnerType)
                    .partnerName(partnerName)
                    .build()
    )
}

/**
 * Called by the phone login screen's continue button in the partnership journey, after the number
 * length check passes.
 */
fun Context.fireContinuePhoneNumber(partnerId: String, partnerType: String?, partnerName: String?) {
    TypewriterAnalytics.with(this).ctaClicked(
            CtaClicked.Builder()
                    .location("primary_cta")
                    .screenTitle("enter phone number")
                    .text("continue")
                    .type("")
                    .funnel("partner")
                    .partnerId(partnerId.toLongOrNull())
                    .partnerType(partnerType)
                    .partnerName(partnerName)
                    .build()
    )
}

/**
 * Called by the code screen's continue button in the partnership journey once all four code boxes
 * are filled.
 */
fun Context.fireContinueEnterCode(partnerId: String, partnerType: String?, partnerName: String?) {
    TypewriterAnalytics.with(this).ctaClicked(
            CtaClicked.Builder()
                    .location("primary_cta")
                    .screenTitle("enter code")
                    .text("continue")
                    .type("")
                    .funnel("partner")
                    .partnerId(partnerId.toLongOrNull())
                    .partnerType(partnerType)
                    .partnerName(partnerName)
                    .build()
    )
}

/**
 * Back tap on the code screen. It sets neither text nor type.
 */
fun Context.fireEnterCodeBack(partnerId: String, partnerType: String?, partnerName: String?) {
    TypewriterAnalytics.with(this).buttonClicked(
            ButtonClicked.Builder()
                    .location("back button")
                    .screenTitle("enter code")
                    .funnel("partner")
                    .partnerId(partnerId.toLongOrNull())
                    .partnerType(partnerType)
                    .partnerName(partnerName)
                    .build()
    )
}

/**
 * Tap on the problems receiving code link, tracked as a ButtonClicked at the secondary_cta
 * location.
 */
fun Context.fireEnterCodeError(partnerId: String, partnerType: String?, partnerName: String?) {
    TypewriterAnalytics.with(this).buttonClicked(
            ButtonClicked.Builder()
                    .location("secondary_cta")
                    .screenTitle("enter code")
                    .text("problems receiving code")
                    .funnel("partner")
                    .partnerId(partnerId.toLongOrNull())
                    .partnerType(partnerType)
                    .partnerName(partnerName)
                    .build()
    )
}
