/*
 * Maps a network detail entry, made of a category and a text, into domain form.
 */
package io.miralix.everydaywellness.data

import io.miralix.everydaywellness.domain.DomainEverydayWellnessDetail
import java.util.ArrayList

data class NetworkEverydayWellnessDetail (
        val category: String?,
        val text: String?
){
    /**
     * Always returns a new one-element list holding this category and text, with null values kept
     * as they are.
     */
    fun toDomain():ArrayList<DomainEverydayWellnessDetail> {

        val array = ArrayList<DomainEverydayWellnessDetail>()
        array.add(DomainEverydayWellnessDetail(category, text))

        return  array
    }
}
