/*
 * Option keys for the three answer rows, plus this screen's funnel step.
 */
package io.miralix.pet.ui.screens

const val OPTION_NO: String = "no"

const val OPTION_NOT_SURE: String = "not_sure"

const val OPTION_YES: String = "yes"

const val STEP_7: Int = 7
