/*
 * Holds one carousel item as a Parcelable; all four fields default to null.
 */
package io.miralix.signup.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DomainCarouselContent(
    val id: Int? = null,
    val header: String? = null,
    val imageUrl: String? = null,
    val subHeader: String? = null
) : Parcelable
