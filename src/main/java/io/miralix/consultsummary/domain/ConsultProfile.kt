/*
 * Consult profile item; the string fields have defaults and the transcript id defaults to null,
 * but consultDrawable and petV2 are required.
 */
package io.miralix.consultsummary.domain

import io.miralix.home.PetV2

data class ConsultProfile(
    val petName: String = "Oscar",
    val healthCategory: String = "Health Category",
    val date: String = "Monday, August 2, 2021",
    val chatType: String = "Text",
    val consultDrawable: Int,
    val petV2: PetV2,
    val sunshine_transcript_id: String? = null
) : ConsultItem()
