/*
 * Builds the targets for deep links. Explicit Intents open CourseDetailActivity,
 * MedicalRecordsActivity, ConsultSummaryActivity and WebViewActivity with their extras, and
 * NavDeepLinkRequests use URIs that all start at FUZZY_DOMAIN. The navigate functions only build
 * requests; navigating is left to the caller. Functions with an optional pet id pick between a
 * pet-specific route and a generic one.
 */
package io.miralix.deeplink

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.navigation.NavDeepLinkRequest
import io.miralix.BuildConfig
import io.miralix.activity.webview.WebViewActivity
import io.miralix.careplan.recommendation.domain.RecommendationCategory
import io.miralix.common.isNotNullOrEmpty
import io.miralix.consultsummary.ui.ConsultSummaryActivity
import io.miralix.course.ui.CourseDetailActivity
import io.miralix.medicalrecords.ui.screens.MedicalRecordsActivity

object DeepLinkDispatcherHelper {
    /**
     * Shared base of every NavDeepLinkRequest URI in this object; NavController matches the full
     * URI against the deep links its destinations declare.
     */
    private const val FUZZY_DOMAIN = "https://links.petapp.example"

    fun newCourseDetailActivity(
        context: Context,
        courseId: Int?,
        lessonId: Int?
    ): Intent = Intent(
        context,
        CourseDetailActivity::class.java
    ).apply {
        // Both ids may be null and are put as they are; the dispatcher passes a null lesson id for
        // a plain course link.
        putExtra("course_id", courseId)
        putExtra("lesson_id", lessonId)
    }

    fun newMedicalRecordsActivityVaccines (
        context: Context,
        petId: String?
    ): Intent = Intent(
        context,
        MedicalRecordsActivity::class.java
    ).apply {
        // The pet id extra is added only when isNotNullOrEmpty accepts it. The vaccine flag is
        // always true and the request flag always false.
        if (petId.isNotNullOrEmpty()) {
            putExtra("Pet_ID", petId)
        }
        putExtra("Is_vaccine_Arg", true)
        putExtra("Is_Request_Arg",false)
    }

    fun newConsultSummaryActivity (
        context: Context,
        petId: String?,
        consultSummaryId: String?
    ): Intent = Intent(
        context,
        ConsultSummaryActivity::class.java
    ).apply {
        if (petId.isNotNullOrEmpty()) {
            putExtra("Pet_ID", petId)
        }
        // Each id extra is written on its own, so the activity may receive either, both or
        // neither.
        if (consultSummaryId.isNotNullOrEmpty()) {
            putExtra("Consult_ID", consultSummaryId)
        }
    }

    fun newWebViewActivity (
        context: Context,
        title: String
    ): Intent = Intent(
        context,
        WebViewActivity::class.java
    ).apply {
        // Release builds get the production subscriptions page and every other build type gets the
        // staging one; the title is passed through unchanged.
        val url = if (BuildConfig.BUILD_TYPE == "release") {
            "https://apis.petapp.example//member/subscriptions"
        } else {
            "https://api.staging.petapp.example/member/subscriptions"
        }
        putExtra("TITLE", title)
        putExtra("URL", url)
    }

    /**
     * The pet id is placed into the path as given, without URL encoding.
     */
    fun navigateToHome(petId: String): NavDeepLinkRequest {
        return NavDeepLinkRequest.Builder
            .fromUri(Uri.parse("$FUZZY_DOMAIN/pets/$petId/dashboard"))
            .build()
    }

    fun navigateToShop(): NavDeepLinkRequest {
        return NavDeepLinkRequest.Builder
            .fromUri(Uri.parse("$FUZZY_DOMAIN/store/true"))
            .build()
    }

    fun navigateToPharmacy(): NavDeepLinkRequest {
        return NavDeepLinkRequest.Builder
            .fromUri(Uri.parse("$FUZZY_DOMAIN/store/false"))
            .build()
    }

    fun navigateToAcademy(): NavDeepLinkRequest {
        return NavDeepLinkRequest.Builder
            .fromUri(Uri.parse("$FUZZY_DOMAIN/academy"))
            .build()
    }

    fun navigateToArticle(articleId: String): NavDeepLinkRequest {
        return NavDeepLinkRequest.Builder
            .fromUri(Uri.parse("$FUZZY_DOMAIN/academy/article/$articleId"))
            .build()
    }

    fun navigateToPet(): NavDeepLinkRequest {
        return NavDeepLinkRequest.Builder
            .fromUri(Uri.parse("$FUZZY_DOMAIN/pets"))
            .build()
    }

    fun navigateToRecords(petId: String?): NavDeepLinkRequest {

        // A null or blank pet id becomes "", which selects the generic route. For example, "7"
        // gives .../pets/7/records, while "  " gives .../pets/records.
        val id = petId.let { if (petId.isNullOrBlank().not()) it else "" }

        val deeplink = if(id.isNullOrEmpty().not()){
            "$FUZZY_DOMAIN/pets/$id/records"
        }
        else{
            "$FUZZY_DOMAIN/pets/records"
        }
        return NavDeepLinkRequest.Builder
            .fromUri(Uri.parse(deeplink))
            .build()
    }

    fun navigateToMedicalRecords(petId: String?): NavDeepLinkRequest {

        // Same rule as navigateToRecords, with medical-records as the final segment.
        val id = petId.let { if (petId.isNullOrBlank().not()) it else "" }

        val deeplink = if(id.isNullOrEmpty().not()){
            "$FUZZY_DOMAIN/pets/$id/medical-records"
        }
        else{
            "$FUZZY_DOMAIN/pets/medical-records"
        }
        return NavDeepLinkRequest.Builder
            .fromUri(Uri.parse(deeplink))
            .build()
    }

    fun navigateToRecommendationCategory(petId: String, recommendationCategory: RecommendationCategory): NavDeepLinkRequest {
        // The category is inserted through its toString().
        val deeplink = "$FUZZY_DOMAIN/pets/$petId/categories/$recommendationCategory"
        return NavDeepLinkRequest.Builder
            .fromUri(Uri.parse(deeplink))
            .build()
    }

    fun navigateToWellnessPlan(petId: String?): NavDeepLinkRequest {
        // Same blank-id fallback, ending in pet-wellness.
        val id = petId.let { if (petId.isNullOrBlank().not()) it else "" }

        val deeplink = if(id.isNullOrEmpty().not()){
            "$FUZZY_DOMAIN/pets/$id/pet-wellness"
        }
        else{
            "$FUZZY_DOMAIN/pets/pet-wellness"
        }
        return NavDeepLinkRequest.Builder
            .fromUri(Uri.parse(deeplink))
            .build()
    }

    fun navigateToReminders(): NavDeepLinkRequest {
        return NavDeepLinkRequest.Builder
            .fromUri(Uri.parse("$FUZZY_DOMAIN/reminders"))
            .build()
    }

    fun navigateToDetailedConsultSummary(petId: String, consultSummaryId: String): NavDeepLinkRequest {
        // Both ids are inserted as they are; the dispatcher calls this only when neither is null.
        val deeplink =  "$FUZZY_DOMAIN/pets/$petId/consult-summary/$consultSummaryId"
        return NavDeepLinkRequest.Builder
            .fromUri(Uri.parse(deeplink))
            .build()
    }
}
