package io.miralix.constants

import android.content.Context
import androidx.annotation.ArrayRes
import io.miralix.R

/**
 * The kinds of deep link that DeepLinkDispatcher routes. Each kind is recognised by the path
 * fragments listed in its string array (res/values/deeplinks.xml).
 */
enum class DeepLinks(@ArrayRes private val patterns: Int) {
    ACADEMY_COURSES(R.array.deep_links_academy_courses),
    ACADEMY_LESSONS(R.array.deep_links_academy_lessons),
    VACCINES(R.array.deep_links_vaccines),
    APPOINTMENT_HISTORY(R.array.deep_links_appointment_history),
    MANAGE_SUBSCRIPTIONS(R.array.deep_links_manage_subscriptions),
    SHOP(R.array.deep_links_shop),
    ACADEMY(R.array.deep_links_academy),
    RECORDS(R.array.deep_links_records),
    MEDICAL_RECORDS(R.array.deep_links_medical_records),
    RECOMMENDATION_CATEGORY(R.array.deep_links_recommendation_category),
    WELLNESS_PLAN(R.array.deep_links_wellness_plan),
    DASHBOARD(R.array.deep_links_dashboard),
    REMINDERS_LIST(R.array.deep_links_reminders_list),
    CONSULT_SUMMARY(R.array.deep_links_consult_summary);

    fun getDeepLinks(context: Context): List<String> =
        context.resources.getStringArray(patterns).toList()
}
