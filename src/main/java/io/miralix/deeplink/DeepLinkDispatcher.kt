/*
 * Turns the "flow_data" extra of an incoming Intent into either a started Activity or a navigation
 * request. The Activity mapping is tried first, and the destination mapping runs only when it
 * yields null, so a link that produces an Intent never reaches navigation. In each mapping,
 * branches are tested in order against link patterns that DeepLinks reads through the Context, and
 * the first match decides. Some destination branches also track an Analytics event or save a pet
 * id in SharedPrefManager.
 */
package io.miralix.deeplink

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.navigation.NavController
import androidx.navigation.NavDeepLinkRequest
import com.segment.analytics.Analytics
import io.miralix.R
import io.miralix.careplan.recommendation.domain.RecommendationCategory
import io.miralix.constants.DeepLinks
import io.miralix.deeplink.DeeplinkStringUtils.getArticleId
import io.miralix.deeplink.DeeplinkStringUtils.getConsultSummaryId
import io.miralix.deeplink.DeeplinkStringUtils.getCourseId
import io.miralix.deeplink.DeeplinkStringUtils.getPetId
import io.miralix.deeplink.DeeplinkStringUtils.getRecommendationCategory
import io.miralix.deeplink.DeeplinkStringUtils.intentContains
import io.miralix.deeplink.DeeplinkStringUtils.isPharmacy
import io.miralix.manager.SharedPrefManager

class DeepLinkDispatcher(private val context: Context) {

    fun dispatchIntent(intent: Intent, navController: NavController) {
        val flowName = intent.getStringExtra("flow_data")
        // A null or empty extra means the Intent carries no deep link, so nothing is started or
        // navigated.
        if (flowName.isNullOrEmpty()) {
            return
        }
        // startActivity returns Unit, so the let result is non-null and the elvis branch runs only
        // when no Activity Intent was built. If both mappings return null, the link is ignored.
        mapDeepLinkToActivity(
            intent.getStringExtra("flow_data") ?: ""
        )?.let {
            context.startActivity(it)
        } ?: mapDeepLinkToDestination(intent.getStringExtra("flow_data") ?: "")?.let { navDeepLinkRequest ->
            try {
                // NavController.navigate throws when no destination in the graph matches the
                // request; the catch logs it at debug level instead of crashing.
                navController.navigate(navDeepLinkRequest)
            } catch (e: java.lang.Exception) {
                Log.d("DeepLinkDispatcher", "Deep link request navigation error " + e)
            }
        }
    }

    private fun mapDeepLinkToActivity(deepLink: String): Intent? {
        return when {
            deepLink.intentContains(DeepLinks.ACADEMY_COURSES.getDeepLinks(context)) -> {
                when {
                    // Lesson links are tested inside the course branch, so a lesson link must also
                    // match the course patterns to be recognised.
                    deepLink.intentContains(DeepLinks.ACADEMY_LESSONS.getDeepLinks(context)) -> {
                        // The course id is parsed from the text before the last "/lesson", while
                        // the same parser on the full link supplies the lesson id. The link must
                        // contain "/lesson", since lastIndexOf returns -1 otherwise and
                        // substring(0, -1) throws.
                        val courseId = deepLink.substring(0, deepLink.lastIndexOf("/lesson"))
                            .getCourseId()
                        DeepLinkDispatcherHelper.newCourseDetailActivity(
                            context,
                            courseId,
                            deepLink.getCourseId()
                        )
                    }
                    else -> {
                        DeepLinkDispatcherHelper.newCourseDetailActivity(
                            context,
                            deepLink.getCourseId(),
                            null
                        )
                    }
                }
            }
            // Without a pet id this returns null, which lets dispatchIntent go on to try the
            // destination mapping for the same link.
            deepLink.intentContains(DeepLinks.VACCINES.getDeepLinks(context)) -> {
                val petId = deepLink.getPetId()
                if (petId != null)
                    DeepLinkDispatcherHelper.newMedicalRecordsActivityVaccines(context, petId)
                else null
            }
            // The pet id is passed even when null, and no consult id is sent from this branch.
            deepLink.intentContains(DeepLinks.APPOINTMENT_HISTORY.getDeepLinks(context)) -> {
                val petId = deepLink.getPetId()
                DeepLinkDispatcherHelper.newConsultSummaryActivity(context, petId, null)
            }
            deepLink.intentContains(DeepLinks.MANAGE_SUBSCRIPTIONS.getDeepLinks(context)) -> {
                DeepLinkDispatcherHelper.newWebViewActivity(context, context.resources.getString(R.string.manage_subscription_title))
            }
            else -> null
        }
    }

    /**
     * Returns null when nothing matches or a required id is missing. Tracked events fire before
     * navigation is tried.
     */
    private fun mapDeepLinkToDestination(deepLink: String): NavDeepLinkRequest? {
        return when {
            deepLink.isPharmacy() -> {
                DeepLinkDispatcherHelper.navigateToPharmacy()
            }
            deepLink.intentContains(DeepLinks.SHOP.getDeepLinks(context)) -> {
                Analytics.with(context).track("Deeplink Shop")
                DeepLinkDispatcherHelper.navigateToShop()
            }
            deepLink.intentContains(DeepLinks.ACADEMY.getDeepLinks(context)) -> {
                val articleId = deepLink.getArticleId()
                if (articleId != null) {
                    DeepLinkDispatcherHelper.navigateToArticle(articleId)
                } else {
                    Analytics.with(context).track("Deeplink Academy")
                    DeepLinkDispatcherHelper.navigateToAcademy()
                }
            }
            deepLink.intentContains(DeepLinks.RECORDS.getDeepLinks(context)) -> {
                Analytics.with(context).track("Deeplink Records")
                val petId = deepLink.getPetId()
                DeepLinkDispatcherHelper.navigateToRecords(petId)
            }
            deepLink.intentContains(DeepLinks.MEDICAL_RECORDS.getDeepLinks(context)) -> {
                val petId = deepLink.getPetId()
                if(petId != null)
                    DeepLinkDispatcherHelper.navigateToMedicalRecords(petId)
                else null
            }
            deepLink.intentContains(DeepLinks.RECOMMENDATION_CATEGORY.getDeepLinks(context)) -> {
                val recommendationCategory = deepLink.getRecommendationCategory()
                val petId = deepLink.getPetId()
                // The category is turned into text and upper-cased before lookup; if the parser
                // returns null, getByValue receives the text "NULL".
                val recCat = RecommendationCategory.getByValue(recommendationCategory.toString().uppercase())
                if (petId != null)
                    DeepLinkDispatcherHelper.navigateToRecommendationCategory(
                        petId,
                        recCat
                    )
                else
                    null
            }
            deepLink.intentContains(DeepLinks.WELLNESS_PLAN.getDeepLinks(context)) -> {
                val petId = deepLink.getPetId()
                // The selected pet is stored before navigation as a side effect, and the request
                // is still built when there is no pet id.
                petId?.let {
                    SharedPrefManager.default.setSelectedPetID(it)
                }
                DeepLinkDispatcherHelper.navigateToWellnessPlan(petId)
            }
            deepLink.intentContains(DeepLinks.DASHBOARD.getDeepLinks(context)) -> {
                Analytics.with(context).track("Deeplink Home")
                deepLink.let { tab->
                    val petId = tab.getPetId()
                        // With no pet id the let yields null and nothing is navigated, although
                        // Home was already tracked. Otherwise the id is saved as the deep link pet
                        // id first.
                        petId?.let {
                        SharedPrefManager.default.setDeeplinkPetId(it)

                        DeepLinkDispatcherHelper.navigateToHome(it)
                    }
                }
            }
            deepLink.intentContains(DeepLinks.REMINDERS_LIST.getDeepLinks(context)) -> {
                DeepLinkDispatcherHelper.navigateToReminders()
            }
            deepLink.intentContains(DeepLinks.CONSULT_SUMMARY.getDeepLinks(context)) -> {
                Analytics.with(context).track("Deeplink Consult Summary")
                val petId = deepLink.getPetId()
                val consultSummaryId = deepLink.getConsultSummaryId()
                // Both ids are required; if either is missing, no request is built.
                if(petId != null && consultSummaryId != null) {
                    DeepLinkDispatcherHelper.navigateToDetailedConsultSummary(
                        petId,
                        consultSummaryId
                    )
                }
                else null
            }
            else -> null
        }
    }
}
