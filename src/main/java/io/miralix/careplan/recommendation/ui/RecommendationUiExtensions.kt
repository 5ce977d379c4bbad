/*
 * Turns Recommendation data into display values for care-plan screens: header text colors, icon
 * and description resources for each category, repeat text and skip and feedback controls for the
 * card views, and private frequency and occurrence strings. Each result is chosen first by status,
 * then by dueOnName, recurringInfo or helpfulness. Strings and colors come from the passed
 * context, the view's own resources or the application context held by Fuzzy.instance, so that
 * instance must be set up before these helpers run.
 */
package io.miralix.careplan.recommendation.ui

import android.content.Context

import androidx.core.content.ContextCompat

import io.miralix.R
import io.miralix.app.Fuzzy
import io.miralix.careplan.recommendation.domain.Recommendation
import io.miralix.careplan.recommendation.domain.RecommendationCategory
import io.miralix.careplan.recommendation.domain.RecommendationDueOn
import io.miralix.careplan.recommendation.domain.RecommendationFrequency
import io.miralix.careplan.recommendation.domain.RecommendationStatus
import io.miralix.careplan.recommendation.ui.customviews.RecommendationCardBottomBarView
import io.miralix.careplan.recommendation.ui.customviews.RecommendationStatusBarView
import io.miralix.common.possessive
import io.miralix.common.pronounPossessive
import io.miralix.common.objectPronoun
import io.miralix.constants.PetType
import io.miralix.home.PetV2

object RecommendationUiExtensions {

    /**
     * Only ACTIVE and COMPLETED get text; every other status gives null. A null recurringInfo
     * gives the empty-frequency string, a totalCount above 1 gives the enum name, a bullet, the
     * count and a unit string, and anything else gives just the frequency name.
     */
    private fun Recommendation.generateFrequencyText() : String? {
        when (status) {
            RecommendationStatus.ACTIVE,
            RecommendationStatus.COMPLETED -> {
                if (recurringInfo == null) {
                    return Fuzzy.instance.applicationContext.getString(R.string.care_plans_recommendation_frequency_empty)
                }
                // A totalCount of 1 or null skips this block and reaches the last return, so DAILY
                // with one repeat shows just DAILY, while WEEKLY with totalCount 4 shows WEEKLY •
                // 4 followed by the week-count string.
                recurringInfo?.totalCount?.let { totalCount ->
                    if (totalCount > 1) {
                        // This when returns from the function, so the bare-name return below runs
                        // only when the count check fails; frequencies other than the three listed
                        // give an empty string.
                        return when (recurringInfo!!.frequency) {
                            RecommendationFrequency.DAILY -> {
                                // The !! reads rely on the null check above and on recurringInfo
                                // not changing between reads, since the property is read again
                                // each time.
                                recurringInfo!!.frequency.name + " • " +
                                        recurringInfo!!.totalCount +" " +
                                        Fuzzy.instance.applicationContext.getString(R.string.care_plans_recommendation_frequency_day_count)
                            }
                            RecommendationFrequency.WEEKLY -> {
                                recurringInfo!!.frequency.name + " • " +
                                        recurringInfo!!.totalCount +" " +
                                        Fuzzy.instance.applicationContext.getString(R.string.care_plans_recommendation_frequency_week_count)
                            }
                            RecommendationFrequency.MONTHLY -> {
                                recurringInfo!!.frequency.name + " • " +
                                        recurringInfo!!.totalCount + " " +
                                        Fuzzy.instance.applicationContext.getString(R.string.care_plans_recommendation_frequency_month_count)
                            }
                            else -> ""
                        }
                    }
                }
                return recurringInfo?.frequency?.name
            }
            else -> {
                return null
            }
        }
    }

    /**
     * ACTIVE items due today, tomorrow or upcoming get a formatted count string, other ACTIVE due
     * values get an empty string, SKIPPED and EXPIRED show their enum name, and every other status
     * gives null.
     */
    private fun Recommendation.generateOccurrenceText() : String? {
        return when (status) {
            RecommendationStatus.ACTIVE ->{
                when (dueOnName){
                    RecommendationDueOn.TODAY,
                    RecommendationDueOn.TOMORROW,
                    RecommendationDueOn.UPCOMING -> {
                        // A non-null totalCount also proves recurringInfo is non-null, which is
                        // what the !! on the next line relies on.
                        if (recurringInfo?.totalCount != null) {
                            Fuzzy.instance.applicationContext.getString(R.string.care_plans_recommendation_occurrence, recurringInfo!!.currentCount, recurringInfo!!.totalCount)
                        } else {
                            // When recurringInfo itself is null, the count argument passed to the
                            // format is null.
                            Fuzzy.instance.applicationContext.getString(R.string.care_plans_recommendation_occurrence_no_end_date, recurringInfo?.currentCount)
                        }
                    }
                    else -> ""
                }

            }
            RecommendationStatus.SKIPPED,
            RecommendationStatus.EXPIRED -> {
                status.name
            }
            else -> {
                null
            }
        }
    }

    /**
     * Only ACTIVE items get a due-dependent color; a dueOnName other than the three listed returns
     * -1 instead of a looked-up color.
     */
    fun Recommendation.generateHeaderTextColor() : Int  {
        return when (status) {
            RecommendationStatus.ACTIVE -> {
                when (dueOnName){
                    RecommendationDueOn.TODAY -> {
                        ContextCompat.getColor(Fuzzy.instance.applicationContext,R.color.accent_rubine)
                    }
                    RecommendationDueOn.TOMORROW -> {
                        ContextCompat.getColor(Fuzzy.instance.applicationContext,R.color.accent_forest)
                    }
                    RecommendationDueOn.UPCOMING -> {
                        ContextCompat.getColor(Fuzzy.instance.applicationContext,R.color.text_dark)
                    }
                    else -> -1
                }
            }
            else -> {
                // Every non-active status shares the light text color, whatever its due date.
                ContextCompat.getColor(Fuzzy.instance.applicationContext,R.color.text_light)
            }
        }
    }

    /**
     * NOTE:
     * Hides the repeat row for skipped and expired recommendations.
     */
    fun RecommendationStatusBarView.setRecurringText(item: Recommendation) {
        // Null and empty both mean there is nothing to repeat, so the sand clock is hidden and the
        // text cleared rather than left holding whatever was set before.
        if(item.engagementFrequency == null || item.engagementFrequency?.isEmpty() == true) { // Cases when repeats not applicable
            showSandClock(false)
            clearFrequencyText()
            return
        } else {
            when(item.status) {
                // Here engagementFrequency is known to be non-empty, so the empty fallback only
                // covers a null on this second read.
                RecommendationStatus.COMPLETED -> {
                    showSandClock(true)
                    setFrequencyText(item.engagementFrequency ?: "")
                    return
                }
                RecommendationStatus.SKIPPED,
                RecommendationStatus.EXPIRED -> {
                    showSandClock(false)
                    clearFrequencyText()
                    return
                }
                else -> {
                    // ACTIVE and any status not listed above show the clock and the frequency
                    // text, the same as COMPLETED.
                    showSandClock(true)
                    item.engagementFrequency?.let { setFrequencyText(it) }
                    return
                }
            }
        }
    }

    /**
     * Skip shows only for items not completed and due today; feedback buttons show only while
     * helpfulness is null. For example, a COMPLETED item due today with helpfulness set gets no
     * skip, no buttons and the complete-feedback text.
     */
    fun RecommendationCardBottomBarView.setBottomBarState(item: Recommendation) {
        setShowSkipAction(item.status != RecommendationStatus.COMPLETED && item.dueOnName == RecommendationDueOn.TODAY)
        setShowFeedbackButtons(item.helpfulness == null)
        // The text is read from the view's own resources, and the feedback text is always made
        // visible, only its wording changes.
        var text: String
        if (item.helpfulness == null) {
            text = resources.getString(R.string.care_plans_recommendation_submit_feedback_needed)
        } else {
            text = resources.getString(R.string.care_plans_recommendation_submit_feedback_complete)
        }
        setFeedbackText(text)
        setShowFeedbackText(true)
    }

    /**
     * The when has no else branch, so a new RecommendationCategory constant will not compile until
     * it gets a branch here; UNKNOWN returns -1 rather than a drawable id.
     */
    fun RecommendationCategory.getIcon(type: PetType): Int {
        return when (this){
            RecommendationCategory.VET_CONSULT -> R.drawable.ic_recommendation_vet_consult
            RecommendationCategory.NUTRITION_WEIGHT -> R.drawable.ic_recommendation_nutrition_weight
            RecommendationCategory.SKIN_COAT -> R.drawable.ic_recommendation_skin_coat
            RecommendationCategory.BEHAVIOR_TRAINING -> {
                // Only PetType.DOG gets the dog drawable; every other pet type gets the cat one.
                if (type == PetType.DOG)
                    R.drawable.ic_recommendation_behavior_training_dog
                else
                    R.drawable.ic_recommendation_behavior_training_cat
            }
            RecommendationCategory.BONES_JOINTS -> R.drawable.ic_recommendation_bones_joints
            RecommendationCategory.DENTAL_HEALTH -> R.drawable.ic_recommendation_dental_health
            RecommendationCategory.STOMACH_HEALTH -> R.drawable.ic_recommendation_stomach_health
            RecommendationCategory.GENERAL -> R.drawable.ic_recommendation_vaccine_testing
            RecommendationCategory.UNKNOWN -> -1
        }
    }

    /**
     * Pet fields are passed as format arguments, so a null pet or a null name or sex passes null
     * into the string; VET_CONSULT and GENERAL use the same body string.
     */
    fun RecommendationCategory.getDescription(context: Context, pet: PetV2?): String {
        return when (this){
            RecommendationCategory.VET_CONSULT -> context.getString(R.string.recommendation_categorized_general_body, pet?.name?.possessive())
            RecommendationCategory.NUTRITION_WEIGHT -> context.getString(R.string.recommendation_categorized_nutrition_body, pet?.sex?.pronounPossessive())
            // The possessive name is passed twice, filling two placeholders in the skin and coat
            // body.
            RecommendationCategory.SKIN_COAT -> context.getString(R.string.recommendation_categorized_skin_coat_body, pet?.name?.possessive(), pet?.name?.possessive())
            RecommendationCategory.BEHAVIOR_TRAINING -> context.getString(R.string.recommendation_categorized_behavior_body, pet?.name, pet?.sex?.objectPronoun())
            RecommendationCategory.BONES_JOINTS -> context.getString(R.string.recommendation_categorized_bones_joints_body, pet?.name)
            RecommendationCategory.DENTAL_HEALTH -> context.getString(R.string.recommendation_categorized_dental_body, pet?.name?.possessive())
            RecommendationCategory.STOMACH_HEALTH -> context.getString(R.string.recommendation_categorized_stomach_body, pet?.name)
            RecommendationCategory.GENERAL -> context.getString(R.string.recommendation_categorized_general_body, pet?.name?.possessive())
            // UNKNOWN has no description and returns an empty string.
            RecommendationCategory.UNKNOWN -> ""
        }
    }
}
