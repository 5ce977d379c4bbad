/*
 * Records taps on care-plan recommendation cards as Segment "button clicked" analytics events,
 * using one extension function on Context for each gesture. The handle* functions are the entry
 * points a screen calls for a given tap. Each one forwards to a track* function, and
 * handlePrimaryClickTracking first chooses that function from the recommendation's runtime
 * subtype. Every track* function fills a ButtonClicked builder with screen title "care plan",
 * funnel "care plans" and the four pet strings passed through unchanged, then hands it to
 * TypewriterAnalytics obtained from the receiving Context. No state is kept between calls, so
 * calls need no particular order, and each call sends at most one event.
 */
package io.miralix.careplan.recommendation.segment

import android.content.Context

import com.segment.generated.ButtonClicked
import com.segment.generated.TypewriterAnalytics

import io.miralix.careplan.recommendation.domain.Action
import io.miralix.careplan.recommendation.domain.Article
import io.miralix.careplan.recommendation.domain.Destination
import io.miralix.careplan.recommendation.domain.FollowUpChat
import io.miralix.careplan.recommendation.domain.Product
import io.miralix.careplan.recommendation.domain.Recommendation
import io.miralix.careplan.recommendation.domain.Schedule

/**
 * Chooses the event for a card's primary button from the recommendation subtype. Action and
 * Product both go to trackMarkAsCompleted, which checks the type a second time to pick its action
 * type label. Article goes to the "mark as read" event, not the "read article" one. Smart casts
 * let the narrower track functions receive Article, Schedule, FollowUpChat and Destination
 * directly, without a cast at the call site.
 */
fun Context.handlePrimaryClickTracking(petId: String, petType: String, petBreed: String, petBirthday: String, recommendation: Recommendation) {
    when (recommendation) {
        is Action -> trackMarkAsCompleted(petId, petType, petBreed, petBirthday, recommendation)
        is Article -> trackMarkAsRead(petId, petType, petBreed, petBirthday, recommendation)
        is Schedule -> trackSchedule(petId, petType, petBreed, petBirthday, recommendation)
        is FollowUpChat -> trackFollowUpChat(petId, petType, petBreed, petBirthday, recommendation)
        is Product -> trackMarkAsCompleted(petId, petType, petBreed, petBirthday, recommendation)
        is Destination -> trackDestination(petId, petType, petBreed, petBirthday, recommendation)
    }
}

/**
 * Forwards unchanged to trackArticleRead, so every sent field is decided there. It accepts any
 * Recommendation subtype, not only Article, because trackArticleRead reads only properties
 * available on Recommendation.
 */
fun Context.handleReadArticleClickTracking(petId: String, petType: String, petBreed: String, petBirthday: String, recommendation: Recommendation) {
    trackArticleRead(petId, petType, petBreed, petBirthday, recommendation)
}

/**
 * Forwards to trackChatNow, which sends only for Action and Product. A chat tap on any other
 * subtype produces no event through this path.
 */
fun Context.handleToChatClickTracking(petId: String, petType: String, petBreed: String, petBirthday: String, recommendation: Recommendation) {
    trackChatNow(petId, petType, petBreed, petBirthday, recommendation)
}

/**
 * Forwards to trackExpansion, which reads only properties available on Recommendation, so any
 * subtype is accepted.
 */
fun Context.handleOnExpandClickTracking(petId: String, petType: String, petBreed: String, petBirthday: String, recommendation: Recommendation) {
    trackExpansion(petId, petType, petBreed, petBirthday, recommendation)
}

/**
 * Precondition: the recommendation must be a Product at runtime. The cast throws
 * ClassCastException for any other subtype before anything is built or sent.
 */
fun Context.handleOnBuyNowClickTracking(petId: String, petType: String, petBreed: String, petBirthday: String, recommendation: Recommendation) {
    trackBuyNow(petId, petType, petBreed, petBirthday, recommendation as Product)
}

/**
 * Sends the "mark as completed" call-to-action event for Action and Product, with location fixed
 * to "today" rather than taken from dueOnName. Any other subtype matches neither branch and sends
 * nothing. Both branches set the same fields from the same properties and differ only in the
 * action type label, "action" or "product". A change to the sent fields therefore usually has to
 * be made in both branches.
 */
fun Context.trackMarkAsCompleted(petId: String, petType: String, petBreed: String, petBirthday: String, recommendation: Recommendation) {
    if (recommendation is Action) {
        // When recurringInfo is null, interval and total count fall back to 0, but current count
        // and frequency stay null. A one-off recommendation therefore reports interval 0, total 0
        // and no current count. An absent helpfulness is sent as null.
        TypewriterAnalytics.with(this).buttonClicked(ButtonClicked.Builder()
            .screenTitle("care plan")
            .text("mark as completed")
            .type("button")
            .location("today")
            .funnel("care plans")
            .petId1(petId)
            .petType(petType)
            .petBreed(petBreed)
            .petBirthday(petBirthday)
            .recommendationActionType("action")
            .recommendationCategory("vet consult")
            .recommendationCurrentCount(recommendation.recurringInfo?.currentCount)
            .recommendationExpirationDate(recommendation.expirationDate)
            .recommendationFrequency(recommendation.recurringInfo?.frequency?.value?.lowercase())
            .recommendationId(recommendation.id.toLong())
            .recommendationInterval(recommendation.recurringInfo?.interval?.toLong() ?: 0)
            .recommendationIsHelpful(recommendation.helpfulness?.value)
            .recommendationSourceType(recommendation.sourceType.value.lowercase())
            .recommendationStartDate(recommendation.startDate)
            .recommendationStatus(recommendation.status.value.lowercase())
            .recommendationTitle(recommendation.title)
            .recommendationTotalCount(recommendation.recurringInfo?.totalCount?.toLong() ?: 0)
            .isCta(true)
            .build())
    } else if (recommendation is Product) {
        // Same field mapping as the Action branch, including the zero fallbacks for interval and
        // total count, but with action type "product".
        TypewriterAnalytics.with(this).buttonClicked(ButtonClicked.Builder()
            .screenTitle("care plan")
            .text("mark as completed")
            .type("button")
            .location("today")
            .funnel("care plans")
            .petId1(petId)
            .petType(petType)
            .petBreed(petBreed)
            .petBirthday(petBirthday)
            .recommendationActionType("product")
            .recommendationCategory("vet consult")
            .recommendationCurrentCount(recommendation.recurringInfo?.currentCount)
            .recommendationExpirationDate(recommendation.expirationDate)
            .recommendationFrequency(recommendation.recurringInfo?.frequency?.value?.lowercase())
            .recommendationId(recommendation.id.toLong())
            .recommendationInterval(recommendation.recurringInfo?.interval?.toLong() ?: 0)
            .recommendationIsHelpful(recommendation.helpfulness?.value)
            .recommendationSourceType(recommendation.sourceType.value.lowercase())
            .recommendationStartDate(recommendation.startDate)
            .recommendationStatus(recommendation.status.value.lowercase())
            .recommendationTitle(recommendation.title)
            .recommendationTotalCount(recommendation.recurringInfo?.totalCount?.toLong() ?: 0)
            .isCta(true)
            .build())
    }
}

/**
 * Sends the "read article" text-link event for any subtype. Unlike the other functions, it sets
 * destination to resourceTitle, category to "behavior training", required to false and source type
 * to a fixed literal. It never sets helpfulness, status, start date or the call-to-action flag.
 * Action type is type.value as is, without lowercasing. Example: recurringInfo with interval 3 and
 * totalCount 12 sends 3 and 12. A null recurringInfo sends 0 and 0, while current count and
 * frequency stay null.
 */
fun Context.trackArticleRead(petId: String, petType: String, petBreed: String, petBirthday: String, recommendation: Recommendation) {
    TypewriterAnalytics.with(this).buttonClicked(ButtonClicked.Builder()
        .screenTitle("care plan")
        .text("read article")
        .type("text")
        .destination(recommendation.resourceTitle)
        .location(recommendation.dueOnName.value.lowercase())
        .funnel("care plans")
        .petId1(petId)
        .petType(petType)
        .petBreed(petBreed)
        .petBirthday(petBirthday)
        .recommendationActionType(recommendation.type.value)
        .recommendationCategory("behavior training")
        .recommendationCurrentCount(recommendation.recurringInfo?.currentCount)
        .recommendationExpirationDate(recommendation.expirationDate)
        .recommendationFrequency(recommendation.recurringInfo?.frequency?.value?.lowercase())
        .recommendationId(recommendation.id.toLong())
        .recommendationInterval(recommendation.recurringInfo?.interval?.toLong() ?: 0)
        .recommendationRequired(false)
        .recommendationSourceType("generatedlifestagerecommendation")
        .recommendationTitle(recommendation.title)
        .recommendationTotalCount(recommendation.recurringInfo?.totalCount?.toLong() ?: 0)
        .build()
    )
}

/**
 * Sends the "mark as read" call-to-action event for an Article. Location comes from dueOnName
 * lowercased. Helpfulness is lowercased through safe calls, so a missing helpfulness is still sent
 * as null rather than failing.
 */
fun Context.trackMarkAsRead(petId: String, petType: String, petBreed: String, petBirthday: String, recommendation: Article) {
    TypewriterAnalytics.with(this).buttonClicked(ButtonClicked.Builder()
        .screenTitle("care plan")
        .text("mark as read")
        .type("button")
        .location(recommendation.dueOnName.value.lowercase())
        .funnel("care plans")
        .petId1(petId)
        .petType(petType)
        .petBreed(petBreed)
        .petBirthday(petBirthday)
        .recommendationActionType("article")
        .recommendationCategory("vet consult")
        .recommendationCurrentCount(recommendation.recurringInfo?.currentCount)
        .recommendationExpirationDate(recommendation.expirationDate)
        .recommendationFrequency(recommendation.recurringInfo?.frequency?.value?.lowercase())
        .recommendationId(recommendation.id.toLong())
        .recommendationInterval(recommendation.recurringInfo?.interval?.toLong() ?: 0)
        .recommendationIsHelpful(recommendation.helpfulness?.value?.lowercase())
        .recommendationSourceType(recommendation.sourceType.value.lowercase())
        .recommendationStartDate(recommendation.startDate)
        .recommendationStatus(recommendation.status.value.lowercase())
        .recommendationTitle(recommendation.title)
        .recommendationTotalCount(recommendation.recurringInfo?.totalCount?.toLong() ?: 0)
        .isCta(true)
        .build())
}

/**
 * Sends the "buy now" call-to-action event and is reached from handleOnBuyNowClickTracking after
 * its cast. Compared with the Product "mark as completed" event, it differs only in the text, the
 * fixed destination "payment pop up", and helpfulness being lowercased.
 */
fun Context.trackBuyNow(petId: String, petType: String, petBreed: String, petBirthday: String, recommendation: Product) {
    TypewriterAnalytics.with(this).buttonClicked(ButtonClicked.Builder()
        .screenTitle("care plan")
        .text("buy now")
        .type("button")
        .location("today")
        .destination("payment pop up")
        .funnel("care plans")
        .petId1(petId)
        .petType(petType)
        .petBreed(petBreed)
        .petBirthday(petBirthday)
        .recommendationActionType("product")
        .recommendationCategory("vet consult")
        .recommendationCurrentCount(recommendation.recurringInfo?.currentCount)
        .recommendationExpirationDate(recommendation.expirationDate)
        .recommendationFrequency(recommendation.recurringInfo?.frequency?.value?.lowercase())
        .recommendationId(recommendation.id.toLong())
        .recommendationInterval(recommendation.recurringInfo?.interval?.toLong() ?: 0)
        .recommendationIsHelpful(recommendation.helpfulness?.value?.lowercase())
        .recommendationSourceType(recommendation.sourceType.value.lowercase())
        .recommendationStartDate(recommendation.startDate)
        .recommendationStatus(recommendation.status.value.lowercase())
        .recommendationTitle(recommendation.title)
        .recommendationTotalCount(recommendation.recurringInfo?.totalCount?.toLong() ?: 0)
        .isCta(true)
        .build())
}

/**
 * Sends the "schedule your consult" call-to-action event, with destination set to the Schedule's
 * resourceUrl and location from dueOnName lowercased. Source type is the literal "default" rather
 * than being read from the recommendation, so the sourceType property has no effect on this event.
 */
fun Context.trackSchedule(petId: String, petType: String, petBreed: String, petBirthday: String, recommendation: Schedule) {
    TypewriterAnalytics.with(this).buttonClicked(ButtonClicked.Builder()
        .screenTitle("care plan")
        .text("schedule your consult")
        .type("button")
        .location(recommendation.dueOnName.value.lowercase())
        .destination(recommendation.resourceUrl)
        .funnel("care plans")
        .petId1(petId)
        .petType(petType)
        .petBreed(petBreed)
        .petBirthday(petBirthday)
        .recommendationActionType("schedule")
        .recommendationCategory("vet consult")
        .recommendationCurrentCount(recommendation.recurringInfo?.currentCount)
        .recommendationExpirationDate(recommendation.expirationDate)
        .recommendationFrequency(recommendation.recurringInfo?.frequency?.value?.lowercase())
        .recommendationId(recommendation.id.toLong())
        .recommendationInterval(recommendation.recurringInfo?.interval?.toLong() ?: 0)
        .recommendationIsHelpful(recommendation.helpfulness?.value?.lowercase())
        .recommendationSourceType("default")
        .recommendationStartDate(recommendation.startDate)
        .recommendationStatus(recommendation.status.value.lowercase())
        .recommendationTitle(recommendation.title)
        .recommendationTotalCount(recommendation.recurringInfo?.totalCount?.toLong() ?: 0)
        .isCta(true)
        .build())
}

/**
 * Sends a "chat now" text event for a FollowUpChat reached through the primary button. It shares
 * its text with trackChatNow, but differs in action type ("follow up chat") and in location, which
 * comes from dueOnName instead of the fixed "today". Source type is fixed to "default", and the
 * call-to-action flag is never set.
 */
fun Context.trackFollowUpChat(petId: String, petType: String, petBreed: String, petBirthday: String, recommendation: FollowUpChat) {
    TypewriterAnalytics.with(this).buttonClicked(ButtonClicked.Builder()
        .screenTitle("care plan")
        .text("chat now")
        .type("text")
        .location(recommendation.dueOnName.value.lowercase())
        .funnel("care plans")
        .petId1(petId)
        .petType(petType)
        .petBreed(petBreed)
        .petBirthday(petBirthday)
        .recommendationActionType("follow up chat")
        .recommendationCategory("vet consult")
        .recommendationCurrentCount(recommendation.recurringInfo?.currentCount)
        .recommendationExpirationDate(recommendation.expirationDate)
        .recommendationFrequency(recommendation.recurringInfo?.frequency?.value?.lowercase())
        .recommendationId(recommendation.id.toLong())
        .recommendationInterval(recommendation.recurringInfo?.interval?.toLong() ?: 0)
        .recommendationIsHelpful(recommendation.helpfulness?.value?.lowercase())
        .recommendationSourceType("default")
        .recommendationStartDate(recommendation.startDate)
        .recommendationStatus(recommendation.status.value.lowercase())
        .recommendationTitle(recommendation.title)
        .recommendationTotalCount(recommendation.recurringInfo?.totalCount?.toLong() ?: 0)
        .build())
}

/**
 * Sends the secondary "chat now" text event for Action and Product only, with location fixed to
 * "today" and no call-to-action flag. Any other subtype sends nothing. Helpfulness is lowercased
 * in both branches, and a missing recurringInfo falls back to 0 for interval and total count.
 */
fun Context.trackChatNow(petId: String, petType: String, petBreed: String, petBirthday: String, recommendation: Recommendation) {
    if (recommendation is Action) {
        TypewriterAnalytics.with(this).buttonClicked(ButtonClicked.Builder()
            .screenTitle("care plan")
            .text("chat now")
            .type("text")
            .location("today")
            .funnel("care plans")
            .petId1(petId)
            .petType(petType)
            .petBreed(petBreed)
            .petBirthday(petBirthday)
            .recommendationActionType("action")
            .recommendationCategory("vet consult")
            .recommendationCurrentCount(recommendation.recurringInfo?.currentCount)
            .recommendationExpirationDate(recommendation.expirationDate)
            .recommendationFrequency(recommendation.recurringInfo?.frequency?.value?.lowercase())
            .recommendationId(recommendation.id.toLong())
            .recommendationInterval(recommendation.recurringInfo?.interval?.toLong() ?: 0)
            .recommendationIsHelpful(recommendation.helpfulness?.value?.lowercase())
            .recommendationSourceType(recommendation.sourceType.value.lowercase())
            .recommendationStartDate(recommendation.startDate)
            .recommendationStatus(recommendation.status.value.lowercase())
            .recommendationTitle(recommendation.title)
            .recommendationTotalCount(recommendation.recurringInfo?.totalCount?.toLong() ?: 0)
            .build())
    } else if (recommendation is Product) {
        // Mirrors the Action branch field for field, with action type "product".
        TypewriterAnalytics.with(this).buttonClicked(ButtonClicked.Builder()
            .screenTitle("care plan")
            .text("chat now")
            .type("text")
            .location("today")
            .funnel("care plans")
            .petId1(petId)
            .petType(petType)
            .petBreed(petBreed)
            .petBirthday(petBirthday)
            .recommendationActionType("product")
            .recommendationCategory("vet consult")
            .recommendationCurrentCount(recommendation.recurringInfo?.currentCount)
            .recommendationExpirationDate(recommendation.expirationDate)
            .recommendationFrequency(recommendation.recurringInfo?.frequency?.value?.lowercase())
            .recommendationId(recommendation.id.toLong())
            .recommendationInterval(recommendation.recurringInfo?.interval?.toLong() ?: 0)
            .recommendationIsHelpful(recommendation.helpfulness?.value?.lowercase())
            .recommendationSourceType(recommendation.sourceType.value.lowercase())
            .recommendationStartDate(recommendation.startDate)
            .recommendationStatus(recommendation.status.value.lowercase())
            .recommendationTitle(recommendation.title)
            .recommendationTotalCount(recommendation.recurringInfo?.totalCount?.toLong() ?: 0)
            .build())
    }
}

/**
 * Sends the "visit destination" call-to-action event, with destination set to the Destination's
 * resourceUrl. Unlike the Schedule and FollowUpChat events, source type here is read from the
 * recommendation and lowercased.
 */
fun Context.trackDestination(petId: String, petType: String, petBreed: String, petBirthday: String, recommendation: Destination) {
    TypewriterAnalytics.with(this).buttonClicked(ButtonClicked.Builder()
        .screenTitle("care plan")
        .text("visit destination")
        .type("button")
        .location(recommendation.dueOnName.value.lowercase())
        .destination(recommendation.resourceUrl)
        .funnel("care plans")
        .petId1(petId)
        .petType(petType)
        .petBreed(petBreed)
        .petBirthday(petBirthday)
        .recommendationActionType("destination")
        .recommendationCategory("vet consult")
        .recommendationCurrentCount(recommendation.recurringInfo?.currentCount)
        .recommendationExpirationDate(recommendation.expirationDate)
        .recommendationFrequency(recommendation.recurringInfo?.frequency?.value?.lowercase())
        .recommendationId(recommendation.id.toLong())
        .recommendationInterval(recommendation.recurringInfo?.interval?.toLong() ?: 0)
        .recommendationIsHelpful(recommendation.helpfulness?.value?.lowercase())
        .recommendationSourceType(recommendation.sourceType.value.lowercase())
        .recommendationStartDate(recommendation.startDate)
        .recommendationStatus(recommendation.status.value.lowercase())
        .recommendationTitle(recommendation.title)
        .recommendationTotalCount(recommendation.recurringInfo?.totalCount?.toLong() ?: 0)
        .isCta(true)
        .build())
}

/**
 * Sends the "read more" text event when a card is expanded. It reads only properties available on
 * Recommendation, so it works for every subtype. Action type is type.value without lowercasing,
 * helpfulness and the call-to-action flag are never set, and location comes from dueOnName
 * lowercased.
 */
fun Context.trackExpansion(petId: String, petType: String, petBreed: String, petBirthday: String, recommendation: Recommendation) {
    TypewriterAnalytics.with(this).buttonClicked(ButtonClicked.Builder()
        .screenTitle("care plan")
        .text("read more")
        .type("text")
        .location(recommendation.dueOnName.value.lowercase())
        .funnel("care plans")
        .petId1(petId)
        .petType(petType)
        .petBreed(petBreed)
        .petBirthday(petBirthday)
        .recommendationActionType(recommendation.type.value)
        .recommendationCategory("vet consult")
        .recommendationCurrentCount(recommendation.recurringInfo?.currentCount)
        .recommendationExpirationDate(recommendation.expirationDate)
        .recommendationFrequency(recommendation.recurringInfo?.frequency?.value?.lowercase())
        .recommendationId(recommendation.id.toLong())
        .recommendationInterval(recommendation.recurringInfo?.interval?.toLong() ?: 0)
        .recommendationSourceType(recommendation.sourceType.value.lowercase())
        .recommendationStartDate(recommendation.startDate)
        .recommendationStatus(recommendation.status.value.lowercase())
        .recommendationTitle(recommendation.title)
        .recommendationTotalCount(recommendation.recurringInfo?.totalCount?.toLong() ?: 0)
        .build())
}
