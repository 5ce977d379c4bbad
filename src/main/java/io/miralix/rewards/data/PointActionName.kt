/*
 * Maps action strings onto constants, falling back to UNKNOWN when nothing matches.
 */
package io.miralix.rewards.data

/**
 * Enumeration for point action name
 */
enum class PointActionName(
    val value: String,
) {
    TRACK_CARE_TASK("track_care_task"),
    COMPLETE_ALL_DAILY_TASKS("complete_all_daily_tasks"),
    TWO_PLUS_WEEK_STREAK("two_plus_week_streak"),
    CONSULT_WITH_A_VET("consult_with_vet"),
    ADD_PET("add_pet"),
    GET_NEW_PRESCRIPTION("get_new_prescription"),
    BECOME_MEMBER("become_member"),
    UNKNOWN("unknown"),
    ;

    companion object {
        fun getByValue(value: String): PointActionName =
            values().find {
                // Input matches a constant's name after uppercasing, or its value exactly:
                // "consult_with_vet" reaches CONSULT_WITH_A_VET only through value, because its
                // uppercase, CONSULT_WITH_VET, differs from that constant's name.
                it.name == value.uppercase() || it.value == value
            } ?: run { UNKNOWN }
    }
}
