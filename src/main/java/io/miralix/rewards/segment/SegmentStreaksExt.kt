/*
 * Extension functions on an Android Context that send streak-related analytics events. The
 * screen-view function records a screen name with a category property through the Analytics
 * client. Each of the others builds one ButtonClicked event with fixed screen title, text, type
 * and funnel values and sends it through the TypewriterAnalytics client. They keep no state: each
 * call gets the client for the receiving context and fires a single event.
 */
package io.miralix.rewards.segment

import android.content.Context

import com.segment.analytics.Analytics
import com.segment.analytics.Properties
import com.segment.generated.ButtonClicked
import com.segment.generated.TypewriterAnalytics

internal fun Context.fireStreaksScreenViewed(name: String, category: String) {
  Analytics.with(this).screen(name, Properties().putValue("category", category))
}

// Streaks Introduction
internal fun Context.fireStreakInfoClicked() {
  TypewriterAnalytics.with(this).buttonClicked(
      ButtonClicked.Builder().screenTitle("streaks welcome")
          .text("continue")
          .type("button")
          .destination("streaks")
          .funnel("myfuzzy streaks")
          .build()
  )
}

internal fun Context.fireStreakIconClicked() {
  TypewriterAnalytics.with(this).buttonClicked(
      ButtonClicked.Builder().screenTitle("care plan")
          .text("streaks")
          .type("icon")
          .location("upper nav")
          .destination("streaks")
          .funnel("myfuzzy streaks")
          .build()
  )
}

/**
 * The screen title here is the caller's streak value, not a fixed screen name, so each distinct
 * value passed in appears as its own screen title on the event.
 */
internal fun Context.fireStreakCelebrationClicked(currentStreak: String) {
  TypewriterAnalytics.with(this).buttonClicked(
      ButtonClicked.Builder().screenTitle(currentStreak)
          .text("continue")
          .type("button")
          .destination("streaks")
          .funnel("myfuzzy streaks")
          .build()
  )
}

/**
 * Unlike the introduction and icon events, this event and the survey event below set no
 * destination.
 */
internal fun Context.fireStreaksNotifyClicked() {
  TypewriterAnalytics.with(this).buttonClicked(
      ButtonClicked.Builder().screenTitle("streaks")
          .text("notify me")
          .type("text")
          .funnel("myfuzzy streaks")
          .build()
  )
}

internal fun Context.fireStreaksSurveyClicked() {
  TypewriterAnalytics.with(this).buttonClicked(
      ButtonClicked.Builder().screenTitle("streaks")
          .text("reward survey")
          .type("text")
          .funnel("myfuzzy streaks")
          .build()
  )
}
