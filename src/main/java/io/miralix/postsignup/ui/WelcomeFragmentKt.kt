/*
 * Holds the Segment event name sent by the welcome screen's create-pet button.
 */
@file:JvmName("WelcomeFragmentKt")

package io.miralix.postsignup.ui

const val SEGMENT_PET_PROFILE = "Create Pet Profile Clicked"
