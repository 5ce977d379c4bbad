/*
 * Holds a partner's display data and turns a carousel position into an image, a title and a
 * description. It is Parcelable, so it can be passed between Android components. Images come from
 * the delivered carousel content when there is any. Titles and descriptions are string resource
 * ids, chosen by position and by whether the flow came from a partnership deep link.
 */
package io.miralix.signup.domain

import android.os.Parcelable
import io.miralix.R
import kotlinx.parcelize.Parcelize

@Parcelize
data class DomainPartnershipContent(
    val id: Int? = null,
    val logo: String? = null,
    val name: String? = null,
    val partnerId: Int? = null,
    val signUpUrl: String? = null,
    val type: String? = null,
    val carouselContent: List<DomainCarouselContent>? = null
) : Parcelable {

    // Falls back to the bundled images when no carousel content was delivered
    fun getUpsellImage(position: Int): Any? {
        // One branch returns the entry's imageUrl and the other an Int drawable id, which is why
        // the return type is Any? and callers must handle both kinds.
        return if (!carouselContent.isNullOrEmpty()) {
            carouselContent[position].imageUrl
        } else {
            // Any position other than 0 to 2, including a negative one, falls through to the
            // fourth image; for example, position 7 gives upsell_image_4.
            when (position) {
                0 -> R.drawable.upsell_image_1
                1 -> R.drawable.upsell_image_2
                2 -> R.drawable.upsell_image_3
                else -> R.drawable.upsell_image_4
            }
        }
    }

    fun getUpsellTitle(position: Int, isPartnershipDeepLink: Boolean): Int {
        // With a deep link each slot moves one title later: the partnership title takes slot 0,
        // and title four is never shown. For example, position 2 gives title two with a deep link
        // and title three without.
        return when (position) {
            0 -> {
                if (isPartnershipDeepLink) R.string.upsell_title_partnership
                else R.string.upsell_title_one
            }

            1 -> {
                if (isPartnershipDeepLink) R.string.upsell_title_one
                else R.string.upsell_title_two
            }

            2 -> {
                if (isPartnershipDeepLink) R.string.upsell_title_two
                else R.string.upsell_title_three
            }

            else -> {
                if (isPartnershipDeepLink) R.string.upsell_title_three
                else R.string.upsell_title_four
            }
        }
    }

    fun getUpsellDescription(position: Int, isPartnershipDeepLink: Boolean): Int {
        // Shifts in the same way as getUpsellTitle, so a slide's title and description stay paired
        // for the same position and flag.
        return when (position) {
            0 -> {
                if (isPartnershipDeepLink) R.string.upsell_description_partnership
                else R.string.upsell_description_one
            }

            1 -> {
                if (isPartnershipDeepLink) R.string.upsell_description_one
                else R.string.upsell_description_two
            }

            2 -> {
                if (isPartnershipDeepLink) R.string.upsell_description_two
                else R.string.upsell_description_three
            }

            else -> {
                if (isPartnershipDeepLink) R.string.upsell_description_three
                else R.string.upsell_description_four
            }
        }
    }
}
