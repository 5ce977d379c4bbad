/*
 * Sends Segment analytics events for the academy course and lesson screens, with one Context
 * extension for each user action or screen view. Button and call-to-action taps go through the
 * Typewriter client's buttonClicked and ctaClicked calls, using fixed location, screen title, text
 * and type values. The two screen views call Analytics.screen with the category academy. The
 * extensions share no state, and each gets its client from the receiver Context when it is called.
 */
package io.miralix.academy.tracks

import android.content.Context

import com.segment.analytics.Analytics
import com.segment.analytics.Properties
import com.segment.generated.ButtonClicked
import com.segment.generated.CtaClicked
import com.segment.generated.TypewriterAnalytics

fun Context.trackNavigateToChatEvent() {
    TypewriterAnalytics.with(this).buttonClicked(
        ButtonClicked.Builder()
            .location("lesson details")
            .screenTitle("lesson details")
            .text("chat_with_a_vet")
            .type("button")
            .build()
    )
}

/**
 * The lesson title goes into destination, so the finish and start events for one lesson carry the
 * same destination and differ only by location and text.
 */
fun Context.trackFinishLessonEvent(lessonTitle: String) {
    TypewriterAnalytics.with(this).ctaClicked(
        CtaClicked.Builder()
            .location("lesson details")
            .screenTitle("lesson details")
            .text("finish_lesson")
            .type("button")
            .destination(lessonTitle)
            .build()
    )
}

fun Context.trackStartLessonEvent(lessonTitle: String) {
    TypewriterAnalytics.with(this).ctaClicked(
        CtaClicked.Builder()
            .location("course details")
            .screenTitle("course details")
            .text("start_lesson")
            .type("button")
            .destination(lessonTitle)
            .build()
    )
}

/**
 * Unlike the other tap events, the text comes from the caller, so it varies with the card's label
 * instead of being a fixed key.
 */
fun Context.trackOnCourseClickEvent(courseButtonText: String, courseTitle: String) {
    TypewriterAnalytics.with(this).ctaClicked(
        CtaClicked.Builder()
            .location("academy card")
            .screenTitle("dashboard")
            .type("button")
            .text(courseButtonText)
            .destination(courseTitle)
            .build()
    )
}

/**
 * Type is lesson here, not button, even though it uses the same ButtonClicked builder as the chat
 * tap.
 */
fun Context.trackNavigateToDetailLesson() {
    TypewriterAnalytics.with(this).buttonClicked(
        ButtonClicked.Builder()
            .location("course details")
            .screenTitle("course details")
            .text("view_lesson_arrow")
            .type("lesson")
            .build()
    )
}

fun Context.trackCourseDetailScreenView() {
    Analytics.with(this)
        .screen("academyCourseDetails", Properties().putValue("category", "academy"))
}

fun Context.trackLessonDetailScreenView() {
    Analytics.with(this)
        .screen("academyLessonDetails", Properties().putValue("category", "academy"))
}
