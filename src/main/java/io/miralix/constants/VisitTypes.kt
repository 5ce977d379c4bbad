/*
 * Holds visit-type ids 0 to 3 and, at matching indexes, a text map and an icon for each type, so
 * texts[IN_CYCLE] and icons[IN_CYCLE] both describe the routine checkup. A new type must be
 * appended to both lists at the same position.
 */
package io.miralix.constants

import io.miralix.R

object VisitTypes {
    const val A_LA_CARTE = 0
    const val IN_CYCLE = 1
    const val IN_CYCLE_BOOSTER = 2
    const val FOLLOW_UP = 3

    /**
     * Each map has the keys title, text and price, and price is display text rather than a number.
     */
    private val aLaCarteSettings = hashMapOf("title" to "Additional Checkup", "text" to "Need something before your next routine checkup? No problem.", "price" to "Starting at $150")
    private val inCycleSettings = hashMapOf("title" to "Routine Checkup", "text" to "General exam given every 6 months to keep your pet at peak health.", "price" to "$0")
    private val boosterSettings = hashMapOf("title" to "Booster Checkup", "text" to "Brief checkup to administer booster vaccinations.", "price" to "$0")
    private val followUpSettings = hashMapOf("title" to "Follow Up Checkup", "text" to "Brief checkup to follow up on a recent checkup.", "price" to "$0")
    val texts = listOf(aLaCarteSettings, inCycleSettings, boosterSettings, followUpSettings)

    /**
     * Order must match texts and the id constants above.
     */
    val icons = listOf(
        R.drawable.checkup_additional_icon,
        R.drawable.checkup_routine_icon,
        R.drawable.checkup_booster_icon,
        R.drawable.checkup_follow_up_icon
    )
}
