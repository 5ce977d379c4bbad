/*
 * Extension functions on Context that build Segment Typewriter events with the generated builders
 * and send each one through TypewriterAnalytics.with(context). Button and paywall events fill
 * fixed screen, text, type, destination and funnel values from the constants below, so callers
 * supply only a Context and any optional labels. Purchase events read a PremiumProductEntity and
 * route on its frequency(): 365 selects the annual shape, 30 the monthly shape, and any other
 * value the one-time shape. No state is kept between calls, and each function builds and sends
 * exactly one event.
 */
package io.miralix.purchase.segment

import android.content.Context
import com.segment.generated.ButtonClicked
import com.segment.generated.OrderCompleted
import com.segment.generated.PaywallViewed
import com.segment.generated.ProductsItem
import com.segment.generated.ProductsItem1
import com.segment.generated.ProductsItem2
import com.segment.generated.ProductsItem3
import com.segment.generated.TelehealthAnnual
import com.segment.generated.TelehealthMonthly
import com.segment.generated.TelehealthOneTime
import com.segment.generated.TypewriterAnalytics
import io.miralix.purchase.data.frequency
import io.miralix.purchase.data.priceToDouble
import io.miralix.purchase.domain.PremiumProductEntity

/**
 * Property values shared by the events below; changing a constant changes the value sent by every
 * event that uses it.
 */
const val SCREEN_TITLE_CHAT_UPGRADE = "chat upgrade"
const val SCREEN_TITLE_RX_UPGRADE = "rx upgrade"
const val TEXT_PAYWALL_LEARN_MORE = "learn more"
const val TEXT_PAYWALL = "paywall"
const val FUNNEL_SIGN_UP = "signup telehealth mobile"
const val LOCATION_RX = "rx upgrade pop up"
const val LOCATION_CHAT = "chat upgrade pop up"
const val TELEHEALTH = "Telehealth"
const val DESTINATION_PAYMENT = "payment"
const val DESTINATION_SIGN_IN_CODE = "sign in code"
const val CHOOSE_PLAN_SCREEN = "choose plan"
const val TEXT_CONTINUE_TO_APP = "continue to app"
const val TEXT_SUBSCRIBE = "subscribe"
const val FUNNEL_UPGRADE = "upgrade telehealth mobile"
const val WELLNESS_MORE_QUESTIONS_LOCATION = "still have questions"
const val TELEHEALTH_ONE_TIME = "one-time"
const val TELEHEALTH_MONTHLY = "monthly"
const val TELEHEALTH_ANNUAL = "annual"
const val CURRENCY = "USD"
const val MOBILE_PLATFORM = "android"
/**
 * Day counts compared with PremiumProductEntity.frequency() to pick the annual or monthly plan; a
 * product whose frequency equals neither is treated as one-time.
 */
const val TELEHEALTH_ANNUAL_FREQUENCY = 365L
const val TELEHEALTH_MONTHLY_FREQUENCY = 30L

/**
 * Fire event when user want to proceed to next screen.
 */
fun Context.fireContinueToAppEvent() {
    // Sent as a text-type click in the sign-up funnel, leading from the choose-plan screen to the
    // sign-in-code destination.
    TypewriterAnalytics.with(this)
        .buttonClicked(
            ButtonClicked.Builder()
                .screenTitle(CHOOSE_PLAN_SCREEN)
                .text(TEXT_CONTINUE_TO_APP)
                .type("text")
                .destination(DESTINATION_SIGN_IN_CODE)
                .funnel(FUNNEL_SIGN_UP)
                .build()
        )
}

/**
 * Fire event when user has selected a product.
 */
fun Context.fireStartPremiumProductPurchaseEvent() {
    // Unlike the continue event, this is a button-type call to action in the same funnel that
    // points at the payment destination.
    TypewriterAnalytics.with(this)
        .buttonClicked(
            ButtonClicked.Builder()
                .screenTitle(CHOOSE_PLAN_SCREEN)
                .text(TEXT_SUBSCRIBE)
                .type("button")
                .destination(DESTINATION_PAYMENT)
                .funnel(FUNNEL_SIGN_UP)
                .isCta(true)
                .build()
        )
}

/**
 * @param screenTitle (optional) title of the screen.
 */
fun Context.firePaywallViewedEvent(screenTitle: String = "") {
    // An omitted screenTitle is sent as an empty string rather than left unset, and the funnel is
    // the upgrade funnel, not sign-up.
    TypewriterAnalytics.with(this)
        .paywallViewed(
            PaywallViewed.Builder()
                .screenTitle(screenTitle)
                .text(TEXT_PAYWALL)
                .funnel(FUNNEL_UPGRADE)
                .build()
        )
}

/**
 * @param screenTitle (optional) title of the screen.
 * @param text    (optional) text of clicked item
 * @param location (optional) location of the item that was clicked
 */
fun Context.firePaywallPurchaseClickedEvent(
    screenTitle: String = "",
    text: String = "",
    location: String = ""
) {
    // Callers can pass the title, text and location constants above, for example
    // SCREEN_TITLE_RX_UPGRADE with LOCATION_RX; every omitted argument is sent as an empty string.
    TypewriterAnalytics.with(this)
        .buttonClicked(
            ButtonClicked.Builder()
                .screenTitle(screenTitle)
                .text(text)
                .type("button")
                .location(location)
                .destination(DESTINATION_PAYMENT)
                .funnel(FUNNEL_UPGRADE)
                .build()
        )
}

/**
 * The category becomes the screen title, the destination reuses the chat pop-up location constant,
 * and the funnel is a literal that no other event here shares.
 */
fun Context.firePaywallCarePlansClickedEvent(category: String) {
    TypewriterAnalytics.with(this)
        .buttonClicked(
            ButtonClicked.Builder()
                .screenTitle(category)
                .text("chat now")
                .type("button")
                .location(WELLNESS_MORE_QUESTIONS_LOCATION)
                .destination(LOCATION_CHAT)
                .funnel("care plans")
                .isCta(true)
                .build()
        )
}

fun Context.firePaywallLearnMoreClickedEvent(
    screenTitle: String = "",
    location: String = ""
) {
    // Reports a text-type click on the learn-more link; the destination is a fixed web page
    // address rather than an in-app screen name.
    TypewriterAnalytics.with(this)
        .buttonClicked(
            ButtonClicked.Builder()
                .screenTitle(screenTitle)
                .text(TEXT_PAYWALL_LEARN_MORE)
                .type("text")
                .location(location)
                .destination("https://vetcare.example/pages/plans?mobile_in_app_view=true")
                .funnel(FUNNEL_UPGRADE)
                .build()
        )
}

fun Context.fireOrderCompletedEvent(premiumProductEntity: PremiumProductEntity) {
    // The defaults describe a one-time purchase, and only the two subscription frequencies in the
    // when below overwrite them.
    val frequency = premiumProductEntity.frequency()
    var planType = TELEHEALTH_ONE_TIME
    var isSubscription = false
    // Example: frequency 30 gives planType monthly with subscriptionStart true, while a frequency
    // of 7 keeps one-time and false.
    when (frequency) {
        TELEHEALTH_ANNUAL_FREQUENCY -> {
            planType = TELEHEALTH_ANNUAL
            isSubscription = true
        }
        TELEHEALTH_MONTHLY_FREQUENCY -> {
            planType = TELEHEALTH_MONTHLY
            isSubscription = true
        }
    }
    // Sends one product item with quantity 1; its frequency field carries the raw frequency()
    // value, whereas the one-time telehealth event below always sends 1.
    TypewriterAnalytics.with(this).orderCompleted(
        OrderCompleted.Builder()
            .products(
                mutableListOf(
                    ProductsItem.Builder()
                        .sku(premiumProductEntity.subID)
                        .quantity(1)
                        .frequency(premiumProductEntity.frequency())
                        .price(premiumProductEntity.priceToDouble())
                        .name(premiumProductEntity.productType.key)
                        .category(TELEHEALTH)
                        .planType(planType)
                        .subscriptionStart(isSubscription)
                        .build(),
                )
            )
            .build(),
    )
}

/**
 * Fire telehealth purchase event.
 *
 * @param premiumProductEntity purchased item.
 * @param email optional user's email. Leave empty if unknown.
 * @param phone optional user's phone. Leave empty if unknown.
 */
fun Context.fireTelehealthPurchaseEvent(
    premiumProductEntity: PremiumProductEntity,
    email: String = "",
    phone: String = "",
) {
    // Uses the same frequency routing as fireOrderCompletedEvent, but each branch calls a separate
    // helper because each plan has its own generated event and product item class.
    when (premiumProductEntity.frequency()) {
        TELEHEALTH_ANNUAL_FREQUENCY -> {
            fireTelehealthAnnual(this, premiumProductEntity, email, phone)
        }

        TELEHEALTH_MONTHLY_FREQUENCY -> {
            fireTelehealthMonthlyEvent(this, premiumProductEntity, email, phone)
        }

        else -> {
            fireTelehealthOneTimeEvent(this, premiumProductEntity, email, phone)
        }
    }
}

private fun fireTelehealthOneTimeEvent(
    context: Context,
    premiumProductEntity: PremiumProductEntity,
    email: String,
    phone: String
) {
    // The one-time event sets both total and value to the item price, fixes the item frequency at
    // 1, and sends no currency, platform or event-level quantity.
    TypewriterAnalytics.with(context)
        .telehealthOneTime(
            TelehealthOneTime.Builder()
                .email(email)
                .phone(phone)
                .products(
                    mutableListOf(
                        ProductsItem3.Builder()
                            .name(premiumProductEntity.productType.key)
                            .price(premiumProductEntity.priceToDouble())
                            .quantity(1L)
                            .frequency(1L)
                            .sku(premiumProductEntity.subID)
                            .build()
                    )
                )
                .total(premiumProductEntity.priceToDouble())
                .value(premiumProductEntity.priceToDouble())
                .build()
        )
}

private fun fireTelehealthMonthlyEvent(
    context: Context,
    premiumProductEntity: PremiumProductEntity,
    email: String,
    phone: String
) {
    // Monthly and annual events add currency, platform and an event-level quantity of 1 and send
    // the price as total; the item frequency is the constant that routed the call here.
    TypewriterAnalytics.with(context)
        .telehealthMonthly(
            TelehealthMonthly.Builder()
                .email(email)
                .currency(CURRENCY)
                .platform(MOBILE_PLATFORM)
                .quantity(1)
                .phone(phone)
                .products(
                    mutableListOf(
                        ProductsItem2.Builder()
                            .name(premiumProductEntity.productType.key)
                            .price(premiumProductEntity.priceToDouble())
                            .frequency(TELEHEALTH_MONTHLY_FREQUENCY)
                            .quantity(1)
                            .sku(premiumProductEntity.subID)
                            .build()
                    )
                )
                .total(premiumProductEntity.priceToDouble())
                .build()
        )
}

private fun fireTelehealthAnnual(
    context: Context,
    premiumProductEntity: PremiumProductEntity,
    email: String,
    phone: String
) {
    // Same shape as the monthly event, differing only in its builder types and the 365 frequency.
    TypewriterAnalytics.with(context)
        .telehealthAnnual(
            TelehealthAnnual.Builder()
                .email(email)
                .currency(CURRENCY)
                .platform(MOBILE_PLATFORM)
                .quantity(1)
                .phone(phone)
                .products(
                    mutableListOf(
                        ProductsItem1.Builder()
                            .name(premiumProductEntity.productType.key)
                            .price(premiumProductEntity.priceToDouble())
                            .frequency(TELEHEALTH_ANNUAL_FREQUENCY)
                            .quantity(1)
                            .sku(premiumProductEntity.subID)
                            .build()
                    )
                )
                .total(premiumProductEntity.priceToDouble())
                .build()
        )
}
