/*
 * Drives PetViewModel against the test backend: adding a pet from a request filled field by field,
 * running the same add inside PetActivity's wizard after a pause and resume, editing a name with
 * change tracking, and fetching breeds. The savedPet helper reads the backend's stored JSON for an
 * id, so assertions cover persisted data and not only view-model state. After a successful add,
 * the view model selects the new pet, loads it, and resets its request form.
 */
package io.miralix.pet

import android.content.Intent
import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.miralix.AppTest
import io.miralix.R
import io.miralix.core.Status
import io.miralix.pet.data.CreatePetRequest
import io.miralix.pet.ui.PetViewModel
import io.miralix.pet.ui.screens.IS_ADD_PET_ARG
import io.miralix.pet.ui.screens.PetActivity
import io.miralix.pet.ui.usecase.AddPetUseCase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.get
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Adding a pet through the wizard's view model, editing one, and the breed list. */
class PetTest : AppTest() {
    /**
     * Parses every stored pet and fails unless exactly one has the given id.
     */
    private fun savedPet(id: String): JsonObject = backend.records("pets").map { JsonParser.parseString(it).asJsonObject }
        .single { it["id"].asString == id }

    @Test
    fun theWizardAddsThePetAndStartsAFreshForm() {
        signIn()
        val pets = get<PetViewModel>().apply {
            updateNewPetName("Pepper")
            updateNewPetSpecies("dog")
            updatePetRequestGender("female")
            updatePetRequestBirthday("2022-03-01")
            updatePetRequestBreed("Beagle")
            updatePetRequestAdultSize("medium")
            updatePetRequestWeight("24")
            // With not_sure as the answer, the stored spayed_or_neutered field is expected to be
            // null or absent.
            updatePetRequestSpayedNeutered("not_sure")
        }

        pets.addPet()

        assertEquals(Status.SUCCESS, await("the pet to be added") { pets.addPetJourney.value }.status)
        val id = pets.selectedPetId.value!!
        assertEquals("Pepper", await("the new pet") { pets.pet.value?.data }.name)
        val saved = savedPet(id)
        assertEquals("Beagle", saved["breed"].asString)
        // A missing key makes get return null, so the elvis treats an absent field the same as a
        // JSON null.
        assertTrue(saved["spayed_or_neutered"]?.isJsonNull ?: true)
        // An empty name shows that the add request was replaced by a fresh one.
        assertEquals("", pets.addPetRequest.value!!.name)
    }

    @Test
    fun theLoadingStepLeadsOnOnceAfterTheScreenWasPausedAndResumed() {
        signIn()
        val wizard = Robolectric.buildActivity(PetActivity::class.java, Intent().putExtra(IS_ADD_PET_ARG, true)).setup()
        val pets = wizard.get().getViewModel<PetViewModel>().apply {
            updateNewPetName("Pepper")
            updateNewPetSpecies("dog")
            updatePetRequestGender("female")
            updatePetRequestBirthday("2022-03-01")
            updatePetRequestBreed("Beagle")
            updatePetRequestWeight("24")
        }
        val nav = (wizard.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        // The wizard goes straight to the loading step and is paused and resumed before addPet
        // runs.
        nav.navigate(R.id.addPetLoadingFragment)
        idle()
        wizard.pause().resume()

        // Inside withoutCrash, the add must carry navigation on to addAnotherPetFragment, and the
        // later idle must also complete.
        withoutCrash {
            pets.addPet()

            await("the next step") { nav.currentDestination?.id?.takeIf { it == R.id.addAnotherPetFragment } }
            idle()
        }
    }

    @Test
    fun anEditIsSavedOnlyWhileItDiffersFromThePet() {
        signIn()
        // The pet is created directly through AddPetUseCase, blocking for its id, so the edit
        // starts from a known stored record.
        val id = get<AddPetUseCase>().execute(CreatePetRequest("Olive", "cat", "Siamese", true, "9", "2021-06-01",
            sex = "female")).blockingGet().id
        val pets = get<PetViewModel>()
        pets.getPet(petId = id, isEdit = true)
        await("the pet to edit") { pets.editPet.value }

        // hasDataChanged follows the edit: it becomes true for a different name and returns to
        // false once the name matches the loaded pet again.
        pets.updateEditPetName("Olive Oyl")
        assertTrue(pets.hasDataChanged.value!!)
        pets.updateEditPetName("Olive")
        assertFalse(pets.hasDataChanged.value!!)
        pets.updateEditPetName("Olive Oyl")
        pets.updatePetInfoSummary()

        await("the edit to be saved") {
            // Each poll advances the main looper by one second, so delayed main-thread work can
            // run before the save status is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            pets.updatePetJourney.value?.takeIf { it.status == Status.SUCCESS }
        }
        assertEquals("Olive Oyl", savedPet(id)["name"].asString)
        // Once saved, the new name is the baseline, so hasDataChanged is false again.
        assertFalse(pets.hasDataChanged.value!!)
    }

    @Test
    fun theBreedsComeFromTheBackend() {
        val pets = get<PetViewModel>()

        pets.fetchPetBreeds()

        val breeds = await("the breeds") { pets.petBreeds.value?.takeIf { it.status == Status.SUCCESS }?.data }
        assertEquals("Golden Retriever", breeds.dogs.first().name)
        assertTrue(breeds.cats.isNotEmpty())
    }
}
