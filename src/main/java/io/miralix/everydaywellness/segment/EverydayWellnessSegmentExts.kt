/*
 * Reports wellness care plan events to Segment analytics as Context extensions: one screen-view
 * track call through the Analytics client, and five tap events sent through TypewriterAnalytics,
 * each built with a generated CtaClicked or ButtonClicked builder. Every tap event carries the
 * same screen title plus a funnel that wellnessFunnel derives from the caller's category. The
 * constants below fill the fixed fields. Callers supply only the category and, for product,
 * article and course taps, the tapped item's name as the destination.
 */
package io.miralix.everydaywellness.segment

import android.content.Context
import com.segment.analytics.Analytics
import com.segment.analytics.Properties
import com.segment.generated.ButtonClicked
import com.segment.generated.CtaClicked
import com.segment.generated.TypewriterAnalytics

/**
 * Tracks an event literally named "screen", with the screen title under "name" and the plan
 * category under "category"; every call sends the same payload.
 */
fun Context.wellnessDetailsViewed() {
    Analytics.with(this).track(
        SCREEN, Properties()
            .putValue(
                NAME,
                SEGMENT_WELLNESS_DASHBOARD_SCREEN_TITLE
            )
            .putValue(CATEGORY, SEGMENT_WELLNESS_DASHBOARD_CATEGORY)
    )
}

/**
 * The product name is sent as the destination, so the event records which product was tapped
 * rather than a fixed target.
 */
fun Context.buyClicked(category: String, productName: String) {
    TypewriterAnalytics.with(this).ctaClicked(
        CtaClicked.Builder()
            .location(SEGMENT_WELLNESS_DETAIL_PRODUCT_LOCATION)
            .screenTitle(SEGMENT_WELLNESS_DASHBOARD_SCREEN_TITLE)
            .text(SEGMENT_WELLNESS_DETAIL_PRODUCT_TEXT)
            .type(SEGMENT_WELLNESS_DETAIL_PRODUCT_TYPE)
            .funnel(wellnessFunnel(category))
            .destination(productName)
            .build()
    )
}

/**
 * Article and course taps share the learn location and the ButtonClicked event, and differ only in
 * text, type and the item name used as destination.
 */
fun Context.articleClicked(category: String, articleName: String) {
    TypewriterAnalytics.with(this).buttonClicked(
        ButtonClicked.Builder()
            .location(SEGMENT_WELLNESS_DETAIL_LEARN_LOCATION)
            .screenTitle(SEGMENT_WELLNESS_DASHBOARD_SCREEN_TITLE)
            .text(SEGMENT_WELLNESS_DETAIL_ARTICLE_TEXT)
            .type(SEGMENT_WELLNESS_DETAIL_ARTICLE_TYPE)
            .funnel(wellnessFunnel(category))
            .destination(articleName)
            .build()
    )
}

fun Context.courseClicked(category: String, courseName: String) {
    TypewriterAnalytics.with(this).buttonClicked(
        ButtonClicked.Builder()
            .location(SEGMENT_WELLNESS_DETAIL_LEARN_LOCATION)
            .screenTitle(SEGMENT_WELLNESS_DASHBOARD_SCREEN_TITLE)
            .text(SEGMENT_WELLNESS_DETAIL_COURSE_TEXT)
            .type(SEGMENT_WELLNESS_DETAIL_COURSE_TYPE)
            .funnel(wellnessFunnel(category))
            .destination(courseName)
            .build()
    )
}

/**
 * Chat taps vary only by category; every other field of the event is fixed.
 */
fun Context.chatCtaClicked(category: String) {
    TypewriterAnalytics.with(this).ctaClicked(
        CtaClicked.Builder()
            .location(SEGMENT_WELLNESS_DETAIL_CHAT_LOCATION)
            .screenTitle(SEGMENT_WELLNESS_DASHBOARD_SCREEN_TITLE)
            .text(SEGMENT_WELLNESS_DETAIL_CHAT_TEXT)
            .type(SEGMENT_WELLNESS_DETAIL_CHAT_TYPE)
            .funnel(wellnessFunnel(category))
            .destination(SEGMENT_WELLNESS_DETAIL_CHAT_DESTINATION)
            .build()
    )
}

/**
 * Back taps set no location on the builder, and the destination is the fixed dashboard value.
 */
fun Context.backNavigationClicked(category: String) {
    TypewriterAnalytics.with(this).buttonClicked(
        ButtonClicked.Builder()
            .screenTitle(SEGMENT_WELLNESS_DASHBOARD_SCREEN_TITLE)
            .text(SEGMENT_WELLNESS_DETAIL_BACK_TEXT)
            .type(SEGMENT_WELLNESS_DETAIL_BACK_TYPE)
            .funnel(wellnessFunnel(category))
            .destination(SEGMENT_WELLNESS_DETAIL_BACK_DESTINATION)
            .build()
    )
}

/**
 * Matches the category exactly and case-sensitively against the four constants below, and any
 * other value falls back to the nutrition funnel. For example, "Training" yields "reward and play
 * care plan", but "training" yields "nutrition care plan".
 */
fun wellnessFunnel(category: String): String {
    return when (category) {
        NUTRITION -> SEGMENT_WELLNESS_DETAIL_FUNNEL_NUTRITION
        TRAINING -> SEGMENT_WELLNESS_DETAIL_FUNNEL_TRAINING
        LIFECYCLE -> SEGMENT_WELLNESS_DETAIL_FUNNEL_LIFECYCLE
        ACTIVITY -> SEGMENT_WELLNESS_DETAIL_FUNNEL_ACTIVITY
        else -> SEGMENT_WELLNESS_DETAIL_FUNNEL_NUTRITION
    }
}

const val SEGMENT_WELLNESS_DASHBOARD_SCREEN_TITLE = "care plan details"
const val SEGMENT_WELLNESS_DASHBOARD_CATEGORY = "care plan"
const val SEGMENT_WELLNESS_DETAIL_PRODUCT_LOCATION = "product"
const val SEGMENT_WELLNESS_DETAIL_PRODUCT_TEXT = "buy now"
const val SEGMENT_WELLNESS_DETAIL_PRODUCT_TYPE = "button"
const val SEGMENT_WELLNESS_DETAIL_LEARN_LOCATION = "learn"
const val SEGMENT_WELLNESS_DETAIL_ARTICLE_TEXT = "article"
const val SEGMENT_WELLNESS_DETAIL_ARTICLE_TYPE = "rich card"
const val SEGMENT_WELLNESS_DETAIL_COURSE_DESTINATION = "academy"
const val SEGMENT_WELLNESS_DETAIL_COURSE_TEXT = "view course"
const val SEGMENT_WELLNESS_DETAIL_COURSE_TYPE = "button"
const val SEGMENT_WELLNESS_DETAIL_FUNNEL_NUTRITION = "nutrition care plan"
const val SEGMENT_WELLNESS_DETAIL_FUNNEL_TRAINING = "reward and play care plan"
const val SEGMENT_WELLNESS_DETAIL_FUNNEL_LIFECYCLE = "life stages care plan"
const val SEGMENT_WELLNESS_DETAIL_FUNNEL_ACTIVITY = "activity care plan"
const val SEGMENT_WELLNESS_DETAIL_CHAT_LOCATION = "chat"
const val SEGMENT_WELLNESS_DETAIL_CHAT_TEXT = "chat now"
const val SEGMENT_WELLNESS_DETAIL_CHAT_TYPE = "button"
const val SEGMENT_WELLNESS_DETAIL_CHAT_DESTINATION = "dh chat"
const val SEGMENT_WELLNESS_DETAIL_BACK_LOCATION = ""
const val SEGMENT_WELLNESS_DETAIL_BACK_TEXT = "back"
const val SEGMENT_WELLNESS_DETAIL_BACK_TYPE = "navigation"
const val SEGMENT_WELLNESS_DETAIL_BACK_DESTINATION = "dashboard"
const val SEGMENT_WELLNESS_DETAIL_ARTICLE_DESTINATION = "academy"

/**
 * Callers must pass these exact strings for wellnessFunnel to choose a funnel other than the
 * fallback.
 */
const val NUTRITION = "Nutrition"
const val TRAINING = "Training"
const val LIFECYCLE = "Lifecycle"
const val ACTIVITY = "Activity"
/**
 * Event name and property keys used by wellnessDetailsViewed.
 */
const val SCREEN = "screen"
const val NAME = "name"
const val CATEGORY = "category"
const val SEGMENT_WELLNESS_DETAIL_DESTINATION = ""
