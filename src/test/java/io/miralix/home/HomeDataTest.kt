/*
 * Drives MainViewModel for the seeded user: getPets loads the pets and home, and selecting a pet
 * reloads homeData and stores the choice in SharedPrefManager. The loaded helper waits for the
 * first home before selecting, so the selection comes after the initial load. The other tests act
 * on home items, such as completing an action item, updating a tracker or stopping a popup, and
 * check the effect in the backend's records or in the view model's LiveData. One test opens the
 * records request from HomeFragment and follows the started intent into MedicalRecordsActivity.
 */
package io.miralix.home

import androidx.navigation.fragment.NavHostFragment
import io.miralix.AppTest
import io.miralix.R
import io.miralix.activity.main.MainActivity
import io.miralix.consultsummary.domain.ConsultLatestItem
import io.miralix.core.Status
import io.miralix.home.domain.DomainActionItemType
import io.miralix.home.domain.DomainDashboardExperiments
import io.miralix.home.domain.DomainHeaderSection
import io.miralix.home.domain.DomainRecommendationTrackers
import io.miralix.home.ui.PetProfile
import io.miralix.home.domain.WellnessPlanInformation
import io.miralix.home.ui.HomeEntity
import io.miralix.home.ui.HomeFragment
import io.miralix.home.ui.MainViewModel
import io.miralix.home.ui.usecases.GetPetsActionItemsUseCase
import io.miralix.manager.SharedPrefManager
import io.miralix.medicalrecords.ui.screens.MedicalRecordsActivity
import io.miralix.tracker.domain.TrackerStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.get
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The home dashboard of MainViewModel for the selected pet, and what its cards do. */
class HomeDataTest : AppTest() {
    private val biscuit = "5b1f3c9e-2d4a-4f7b-8e61-0c9a7d2e1b01"
    private val miso = "5b1f3c9e-2d4a-4f7b-8e61-0c9a7d2e1b02"

    private fun MainViewModel.home(): List<HomeEntity> =
        await("home data") { homeData.value?.takeIf { it.status == Status.SUCCESS }?.data }

    /**
     * The optional pet is looked up by id among the loaded pets, and an id not among them throws
     * from first; the home after that selection is left for the caller to await.
     */
    private fun loaded(petId: String? = null) = get<MainViewModel>().apply {
        getPets()
        home()
        petId?.let { id -> selectPet(petsList.value!!.data!!.first { it.id == id }) }
    }

    @Test
    fun theHomeOfTheSelectedPetShowsItsConsultsPlanTrackersAndExperiment() {
        signIn()
        val home = loaded().home()

        assertEquals("Biscuit", (home.first() as PetProfile).pet!!.name)
        // The consult section header must sit at index 3, with the pet profile first.
        assertEquals("Vet consults", (home[3] as DomainHeaderSection).sectionName)
        assertEquals(listOf(801, 802), home.filterIsInstance<ConsultLatestItem>().map { it.id })
        assertEquals("Recommendations for Dental", home.filterIsInstance<ConsultLatestItem>().first().consultTitle)
        // There must be exactly one wellness plan card, and it must be tied to Biscuit's id.
        assertEquals(biscuit, home.filterIsInstance<WellnessPlanInformation>().single().petId)
        assertTrue(home.filterIsInstance<DomainRecommendationTrackers>().single().trackers.any { it.recommendationId == 601 })
        // The experiment card must be the last home item.
        assertTrue(home.last() is DomainDashboardExperiments)
    }

    @Test
    fun switchingPetReloadsHomeAndIsKeptForTheNextLoadButAStaleIdFallsBackToTheFirstPet() {
        signIn()
        val home = loaded(miso).home()

        assertEquals("Miso", (home.first() as PetProfile).pet!!.name)
        assertEquals(listOf(803), home.filterIsInstance<ConsultLatestItem>().map { it.id })
        // Selecting Miso is written to SharedPrefManager as the selected pet id.
        assertEquals(miso, SharedPrefManager.getDefault().selectedPetID)
        // A later load with no pet passed starts on the stored Miso.
        assertEquals(miso, loaded().selectedPet.value!!.id)

        // An id that matches no pet makes the next load fall back to the first pet, Biscuit.
        SharedPrefManager.getDefault().selectedPetID = "no-longer-a-pet"
        assertEquals(biscuit, loaded().selectedPet.value!!.id)
    }

    @Test
    fun whenThePetsCannotBeLoadedHomeShowsOnlyThePlanPlaceholder() {
        // There is no signIn here, so the pets request fails.
        val vm = get<MainViewModel>()
        vm.getPets()

        // The failed pet load still settles homeData as SUCCESS, holding only a plan card built
        // from null, null and false.
        assertEquals(listOf(WellnessPlanInformation(null, null, false)), vm.home())
        assertEquals(Status.ERROR, vm.petsList.value!!.status)
        // The loading flag is also cleared after the failure.
        assertFalse(vm.showLoading.value!!)
    }

    @Test
    fun hidingAnActionItemCompletesItOnTheBackend() {
        signIn()
        // Hiding is done through completeActionItem on Miso's home, and the backend record for
        // ai-3 must then carry a non-null completed_at.
        loaded(miso).completeActionItem("ai-3")

        // A record whose completed_at is still null does not count, so await polls until the write
        // lands.
        await("ai-3 completed") { backend.records("action_items").firstOrNull { "\"ai-3\"" in it && "\"completed_at\":null" !in it } }
    }

    @Test
    fun theRecordsActionItemOpensTheRecordsRequest() {
        signIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waits until the pet's name appears in the window's text, so the home screen has loaded
        // before its fragment is reached.
        await("the pets on home") { texts(main.window.decorView).takeIf { "Biscuit" in it } }
        // The item is fetched straight from the use case by blocking on its single, and exactly
        // one of Biscuit's items must be a collect-records item.
        val item = get<GetPetsActionItemsUseCase>().execute(biscuit).blockingGet().single { it.type == DomainActionItemType.COLLECT_RECORDS }
        val host = main.supportFragmentManager.findFragmentById(R.id.main_nav_host_fragment) as NavHostFragment

        (host.childFragmentManager.primaryNavigationFragment as HomeFragment).requestMedicalRecords(item.id, item.type)

        // nextStartedActivity returns one started intent per call and null once none are left,
        // which ends the sequence; intents for other screens are skipped, and first throws if none
        // match.
        val started = generateSequence { shadowOf(main).nextStartedActivity }.first { it.component?.className == MedicalRecordsActivity::class.java.name }
        // Replaying the started intent builds the records activity with the extras it was started
        // with.
        val records = Robolectric.buildActivity(MedicalRecordsActivity::class.java, started).setup().get()
        val graph = records.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // The records screen must open directly on the request destination of its graph.
        assertEquals(R.id.requestMedicalRecordsFragment, graph.navController.currentDestination!!.id)
    }

    @Test
    fun trackingCareFromHomeMarksTheTrackerDone() {
        signIn()
        val vm = loaded()
        // Biscuit's home must hold the tracker for recommendation 601.
        val tracker = vm.home().filterIsInstance<DomainRecommendationTrackers>().single().trackers.first { it.recommendationId == 601 }

        vm.updateTracker(tracker)

        val updated = await("updated tracker") { vm.updatedTracker.value?.takeIf { it.status == Status.SUCCESS }?.data }
        assertEquals(601, updated.recommendationId)
        assertEquals(TrackerStatus.COMPLETE, updated.status)
        assertEquals("Completed", updated.statusText)
    }

    @Test
    fun infoPopupsAreListedForThePetAndADismissedOneIsStoppedForThatPetOnly() {
        signIn()
        val vm = loaded()
        // The popups are listed for Biscuit, the pet that is first loaded.
        vm.getInfoDialogs()
        assertTrue(await("dialogs") { vm.dialogsData.value?.data }.map { it.name }.contains("preset-reminder"))

        // Selecting Miso before the stop makes it apply to Miso, and Biscuit's preset-reminder
        // record must survive it.
        vm.selectPet(vm.petsList.value!!.data!!.first { it.id == miso })
        vm.stopDisplayingDialog("care-plans")

        // Passes once no popup record pairs Miso's id with care-plans.
        await("miso's popup gone") { backend.records("popups").takeIf { p -> p.none { miso in it && "care-plans" in it } } }
        assertTrue(backend.records("popups").any { biscuit in it && "preset-reminder" in it })
    }
}
