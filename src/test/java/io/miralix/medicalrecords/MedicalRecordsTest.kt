/*
 * Exercises the medical-records feature against the test backend: fetching a pet's documents,
 * vaccines and clinics, opening a record from the list screen in the PDF viewer, and a document's
 * date-based title. Each asynchronous result is polled with await until its LiveData holds a
 * SUCCESS resource or a non-empty list. The clinic test links selection to the request by toggling
 * clinics, sending only the checked ids, and reading the stored request back from the backend's
 * records.
 */
package io.miralix.medicalrecords

import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.google.gson.JsonParser
import io.miralix.AppTest
import io.miralix.R
import io.miralix.core.Status
import io.miralix.medicalrecords.domain.DomainMedicalDocument
import io.miralix.medicalrecords.ui.MedicalRecordsViewModel
import io.miralix.medicalrecords.ui.screens.ClinicRequest
import io.miralix.medicalrecords.ui.screens.MedicalRecordsActivity
import io.miralix.pet.ViewPetPdfActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.get
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** A pet's records and vaccines, and asking vet clinics for the records. */
class MedicalRecordsTest : AppTest() {
    @Test
    fun loadingThePetLoadsItsRecords() {
        signIn()
        val records = get<MedicalRecordsViewModel>()

        records.fetchPet(BISCUIT)

        val documents = await("the records") { records.documents.value?.takeIf { it.status == Status.SUCCESS }?.data }
        assertTrue(documents.map { it.name }.containsAll(listOf("Blood panel January 2024", "Annual exam 2023")))
        assertTrue(documents.all { it.petUuid == BISCUIT })
    }

    @Test
    fun aRecordOpensFromTheListAsAPdfAndIsShared() {
        signIn()
        // The list screen takes the pet from the "Pet_ID" extra. The first medicalRecordContainer
        // view is clicked once it appears, and the intent this starts is handed to a new
        // ViewPetPdfActivity.
        val list = Robolectric.buildActivity(MedicalRecordsActivity::class.java, Intent().putExtra("Pet_ID", BISCUIT)).setup().get()
        await("a record") { list.findViewById<View>(R.id.medicalRecordContainer) }.performClick()
        val viewer = Robolectric.buildActivity(ViewPetPdfActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()

        // The share button is awaited until it is enabled, and only then clicked.
        await("the document") { viewer.findViewById<ImageView>(R.id.share).takeIf { it.isEnabled } }.performClick()

        assertFalse(viewer.isFinishing)
        // The file's first five characters must be the PDF header, and sharing must start an
        // activity typed application/pdf.
        assertEquals("%PDF-", viewer.pdfFile.readText().take(5))
        assertEquals("application/pdf", shadowOf(viewer).nextStartedActivity.type)
    }

    @Test
    fun thePetsVaccinesAreListed() {
        signIn()
        val records = get<MedicalRecordsViewModel>()

        records.fetchVaccines(BISCUIT)

        val vaccines = await("the vaccines") { records.vaccines.value?.takeIf { it.status == Status.SUCCESS }?.data }
        assertEquals("Alder Street Veterinary", vaccines.single { it.name == "Rabies" }.administeredBy)
    }

    @Test
    fun foundClinicsAreTickedAndUntickedAndTheTickedOnesAreAsked() {
        signIn()
        val records = get<MedicalRecordsViewModel>()
        records.fetchQueriedClinic("Portland")
        val found = await("the clinics") { records.queriedVeterinaryClinics.value?.takeIf { it.isNotEmpty() } }
        val alder = found.single { it.id == "c-1" }
        val harbor = found.single { it.id == "c-2" }

        // Alder is ticked once and Harbor twice, so Harbor ends unchecked: the selection keeps
        // both entries, with c-2 false.
        records.onSelectedMedicalCenter(alder)
        records.onSelectedMedicalCenter(harbor)
        records.onSelectedMedicalCenter(harbor)

        val selected = records.selectedMedicalCenters.value!!.data!!
        assertEquals(listOf("c-1" to true, "c-2" to false), selected.map { it.id to it.checked })
        // After a clinic is selected, the queried results are emptied.
        assertEquals(emptyList<Any>(), records.queriedVeterinaryClinics.value)
        records.requestMedicalRecords(MISO, ClinicRequest(selected.filter { it.checked }.map { it.id }.toTypedArray()))
        await("the request") { records.requestMedicalRecordsResponse.value?.takeIf { it.status == Status.SUCCESS } }
        // Every stored request is parsed as JSON, and only MISO's requests are kept, each reduced
        // to its clinic ids. One of them must be exactly the list containing c-1.
        val asked = backend.records("records_requests").map { JsonParser.parseString(it).asJsonObject }
            .filter { it["pet_id"].asString == MISO }.map { it["clinic_ids"].asJsonArray.map { id -> id.asString } }
        assertTrue(listOf("c-1") in asked)
    }

    @Test
    fun aRecordWhoseFileNameHoldsNoDateIsTitledByItsName() {
        // The url "a.pdf" holds no date, so the title falls back to the name "Scan". A url ending
        // in _03-07-2021 is read as month-day-year and becomes March 07, 2021.
        val scan = DomainMedicalDocument(1, null, "2024-01-18T15:00:00Z", "Scan", BISCUIT, "a.pdf")

        assertEquals("Scan", scan.title)
        assertEquals("March 07, 2021", scan.copy(url = "uploads/scan_03-07-2021.pdf").title)
    }

    companion object {
        /**
         * These are pet ids the seeded backend holds; BISCUIT's records and vaccines are the ones
         * asserted here.
         */
        const val BISCUIT = "5b1f3c9e-2d4a-4f7b-8e61-0c9a7d2e1b01"
        const val MISO = "5b1f3c9e-2d4a-4f7b-8e61-0c9a7d2e1b02"
    }
}
