package io.miralix.rxmedication

import io.miralix.AppTest
import io.miralix.core.Status
import io.miralix.rxmedication.domain.DomainPetMedicationHeaderSection
import io.miralix.rxmedication.domain.PetPrescriptionListEntity
import io.miralix.rxmedication.domain.RecentRxOrderListEntity
import io.miralix.rxmedication.ui.viewmodel.RxMedicationViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.get

/** The medication tab: categories, a pet's recent Rx orders and prescriptions, and one prescription. */
class RxMedicationTest : AppTest() {
    private val biscuit = "5b1f3c9e-2d4a-4f7b-8e61-0c9a7d2e1b01"

    @Test
    fun theCategoriesComeWithTheirFiltersAndQuiz() {
        signIn()
        val rx = get<RxMedicationViewModel>()

        rx.fetchMedicationCategories()

        val categories = await("the categories") { rx.medicationCategories.value?.data }
        assertEquals(listOf("Flea & tick", "Allergy & itch", "Ear care"), categories.map { it.displayName })
        assertEquals(listOf("allergy", "itch"), categories[1].categoryFilterNames)
        assertEquals("https://quiz.example/allergy", categories[1].quizUrl)
    }

    @Test
    fun aPetShowsItsOrdersAndThenItsCountedPrescriptions() {
        signIn()
        val rx = get<RxMedicationViewModel>().apply { setSelectedPet("Biscuit") }

        rx.getPrescriptionData(biscuit)

        val sections = await("the pet's medication") { rx.petPrescriptionData.value?.takeIf { it.status == Status.SUCCESS }?.data }
        assertEquals(DomainPetMedicationHeaderSection("Biscuit", "orders", "", true), sections[0])
        assertEquals(listOf("3301", "3288"), (sections[1] as RecentRxOrderListEntity).recentRxOrderListItems.map { it.orderNumber })
        assertEquals(DomainPetMedicationHeaderSection("Biscuit", "prescriptions", "2", false), sections[2])
        assertEquals(listOf("Otomax ear ointment", "Simparica Trio"),
            (sections[3] as PetPrescriptionListEntity).petPrescriptionItems.map { it.productName })
    }

    @Test
    fun theChosenPrescriptionIsShownAndAnUnknownOneFails() {
        signIn()
        val rx = get<RxMedicationViewModel>().apply { setSelectedPetId(biscuit); setSelectedPrescriptionId("rx-1") }

        rx.getPrescriptionInfo()
        val prescription = await("the prescription") { rx.prescriptionInfo.value?.takeIf { it.status == Status.SUCCESS }?.data }
        assertEquals("Dr. Sam Okafor", prescription.prescribingVet)
        assertEquals(1, prescription.refillsRemaining)

        rx.setSelectedPrescriptionId("rx-3")
        rx.getPrescriptionInfo()
        assertEquals(Status.ERROR, await("the failure") { rx.prescriptionInfo.value?.takeIf { it.status != Status.LOADING } }.status)
    }
}
