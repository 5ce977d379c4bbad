/*
 * Loads home for the signed-in user so that a pet is selected, sets the dental_health category on
 * MainViewModel and requests that category's everyday-wellness data. The result is a list of
 * sections in a fixed order of breed note, academy, products and video, and the casts by index
 * rely on that order.
 */
package io.miralix.everydaywellness

import io.miralix.AppTest
import io.miralix.core.Status
import io.miralix.everydaywellness.domain.DomainWellnessAcademy
import io.miralix.everydaywellness.domain.DomainWellnessDetail
import io.miralix.everydaywellness.domain.DomainWellnessProduct
import io.miralix.home.domain.DomainWellnessVideo
import io.miralix.home.ui.MainViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.get

/** An everyday-wellness category for the selected pet: breed note, academy, products and video. */
class EverydayWellnessTest : AppTest() {
    @Test
    fun aCategoryShowsItsSectionsInOrderForThePet() {
        signIn()
        val vm = get<MainViewModel>()
        vm.getPets()
        // Home is awaited first so the selected pet is set before the wellness request is made.
        await("home data") { vm.homeData.value?.takeIf { it.status == Status.SUCCESS }?.data }
        vm.setEverydayWellnessCategory("dental_health")

        vm.getEveryDayWellnessData()

        val sections = await("wellness data") { vm.everydayWellnessDetailData.value?.takeIf { it.status == Status.SUCCESS }?.data }
        val detail = sections[0] as DomainWellnessDetail
        assertEquals("Golden Retriever", detail.breed)
        assertEquals("Use a pet toothpaste and a finger brush; book a dental check once a year.", detail.wellnessDetails.single().text)
        assertEquals(listOf(22, 1002), (sections[1] as DomainWellnessAcademy).wellnessAcademy.map { it.id })
        assertEquals(listOf("Enzymatic toothpaste", "Dental chews, 30 count"), (sections[2] as DomainWellnessProduct).wellnessProducts.map { it.title })
        assertEquals(31, (sections[3] as DomainWellnessVideo).id)
    }
}
