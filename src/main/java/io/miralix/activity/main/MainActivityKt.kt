/*
 * Gathers the main package's shared constants: string keys for arguments, fragment tags and dialog
 * identifiers, plus integer destination and request codes and file-private values. The JvmName
 * annotation exposes the public constants to Java as static fields of MainActivityKt.
 */
@file:JvmName("MainActivityKt")

package io.miralix.activity.main

const val TO_PET_FRAGMENT_ARG = "To_Pet_Fragment_ARg"

const val TO_ARTICLE_FRAGMENT_ARG = "To_Article_Fragment_Arg"

const val POST_SIGN_UP_CHAT_ARG = "Post_Sign_Up_Chat_Arg"

const val JOURNAL_EMERGENCY_ARG = "Journal_Emergency_Arg"

const val ARTICLE_TO_HOME = "Article_To_Home"

const val ARTICLE_TO_CONSULT = "Article_To_Consult"

const val SELECTED_RX_PET_ID = "selected_rx_pet_id"

const val BOTTOM_SHEET_FRAGMENT = "BOTTOM_SHEET_FRAGMENT"

const val USER_ADDRESS_BOTTOM_SHEET_FRAGMENT = "USER_ADDRESS_BOTTOM_SHEET_FRAGMENT"

const val WAITING_ROOM_BOTTOM_SHEET_FRAGMENT = "WAITING_ROOM_BOTTOM_SHEET_FRAGMENT"

const val CARE_PLANS_LIFESTAGE_DIALOG = "care-plans-lifestage"

const val STREAKS_DIALOG = "gamification"

const val WELLNESS_PLAN_BOTTOM_SHEET = "pet-wellness"

const val WELLNESS_PLAN_PET_ID = "Wellness_Plan_Pet_Id"

const val SELECTED_PRESCRIPTION_ID = "selected_prescription_id"

/**
 * The destination codes 101 and 102 are distinct, so code that compares against them can tell the
 * two targets apart.
 */
const val CHAT_DESTINATION = 101

const val RX_DESTINATION = 102

const val MX_CHAT_PHARMACY_CODE = 222

const val IS_RX_REFILL_FLOW = "rx_refill_flow"

const val IS_NEW_RX_CHAT_FLOW = "new_rx_chat_flow"

const val SEGMENT_ACADEMY_SELECTED = "Academy View"

const val VIDEO = 6

/**
 * The private values below are visible only inside this file; COLLAPSING and EXPANDING are the
 * distinct values 0 and 1.
 */
private const val STREAKS_ONE_WEEK_CELEBRATION = 1

private const val COLLAPSING = 0

private const val EXPANDING = 1

private const val DEFAULT_ANIM_DURATION = 300
