/*
 * Loads home through MainViewModel and then selects or dismisses a dashboard experiment by its id.
 * Selecting fills dashboardExperiment. Dismissing is checked twice: by its removal from the
 * backend's recorded experiments, and by a later home value that no longer lists it.
 */
package io.miralix.experiments

import io.miralix.AppTest
import io.miralix.core.Status
import io.miralix.home.domain.DomainDashboardExperiments
import io.miralix.home.ui.PetProfile
import io.miralix.home.ui.HomeEntity
import io.miralix.home.ui.MainViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.get

/** The dashboard experiment card: opening one and closing it. */
class DashboardExperimentTest : AppTest() {
    private fun MainViewModel.home(): List<HomeEntity> =
        await("home data") { homeData.value?.takeIf { it.status == Status.SUCCESS }?.data }

    @Test
    fun theCardOpensThePetsExperiment() {
        signIn()
        val vm = get<MainViewModel>().apply { getPets(); home() }

        vm.selectExperiment("exp-1")

        val experiment = await("experiment") { vm.dashboardExperiment.value?.takeIf { it.status == Status.SUCCESS }?.data }
        assertEquals("Try the daily care streak", experiment.title)
        assertEquals(listOf("Daily tasks", "Earn points"), experiment.elements.map { it.title })
    }

    @Test
    fun closingTheCardDeletesItAndReloadsHomeWithoutIt() {
        signIn()
        val vm = get<MainViewModel>().apply { getPets(); home() }
        // Home is awaited again after Miso is selected, so the dismissal follows the reload for
        // that pet.
        vm.selectPet(vm.petsList.value!!.data!!.first { it.name == "Miso" })
        vm.home()

        vm.dismissExperiment("exp-2")

        // Passes once no backend record mentions exp-2.
        await("exp-2 deleted") { backend.records("dashboard_experiments").takeIf { r -> r.none { "\"exp-2\"" in it } } }
        val home = await("home without exp-2") {
            // A home value that still has exp-2 in any experiment card maps to null, so await
            // keeps polling until the reloaded home arrives.
            vm.homeData.value?.data?.takeIf { h -> h.filterIsInstance<DomainDashboardExperiments>().none { e -> e.dashboardExperiments.any { it.id == "exp-2" } } }
        }
        // The reloaded home still belongs to Miso, the pet selected before the dismissal.
        assertEquals("Miso", (home.first() as PetProfile).pet!!.name)
    }
}
