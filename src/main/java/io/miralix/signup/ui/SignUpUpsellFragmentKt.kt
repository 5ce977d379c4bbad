/*
 * Holds constants for the upsell carousel: the page index where Next stops advancing, Segment
 * event names, and the property key and values describing the tap type.
 */
@file:JvmName("SignUpUpsellFragmentKt")

package io.miralix.signup.ui

/**
 * Compared with the pager's zero-based index: Next advances while the index is below this value,
 * so index 3 navigates away.
 */
const val ONBOARDING_SKIPPABLE_VIEW_COUNT = 3

const val SEGMENT_CAROUSEL_1 = "Sign Up Carousel Screen 1"

const val SEGMENT_CAROUSEL_2 = "Sign Up Carousel Screen 2"

const val SEGMENT_CAROUSEL_3 = "Sign Up Carousel Screen 3"

const val SEGMENT_CAROUSEL_NEXT = "next"

const val SEGMENT_CAROUSEL_SKIP = "skip"

const val SEGMENT_CAROUSEL_FIELD = "type"

const val SEGMENT_START_TRIAL_CTA = "Start Trial Button Click"
