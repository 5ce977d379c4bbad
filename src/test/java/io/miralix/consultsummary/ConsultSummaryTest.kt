/*
 * Exercises ConsultSummaryViewModel against the seeded backend: the list call fills consultList,
 * and the detail helper calls fetchConsultSummary and then waits on consultItems. The detail tests
 * check the ordered item types a summary is built from, which differ for a complete consult, an
 * unfinished one and an unknown id.
 */
package io.miralix.consultsummary

import io.miralix.AppTest
import io.miralix.consultsummary.domain.ConsultNotes
import io.miralix.consultsummary.domain.ConsultProfile
import io.miralix.consultsummary.domain.ConsultRefresh
import io.miralix.consultsummary.domain.ConsultTranscript
import io.miralix.consultsummary.domain.ConsultVet
import io.miralix.consultsummary.ui.ConsultSummaryViewModel
import io.miralix.core.Status
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.get

/** Appointment history: the pet's consult summaries and one summary in detail. */
class ConsultSummaryTest : AppTest() {
    private val biscuit = "5b1f3c9e-2d4a-4f7b-8e61-0c9a7d2e1b01"
    private val miso = "5b1f3c9e-2d4a-4f7b-8e61-0c9a7d2e1b02"

    /**
     * Returns the data of the first SUCCESS outcome; a loading or error value maps to null, so
     * await keeps waiting.
     */
    private fun ConsultSummaryViewModel.detail(petId: String, soapId: String) =
        fetchConsultSummary(petId, soapId).let { await("summary $soapId") { consultItems.value?.takeIf { it.status == Status.SUCCESS }?.data } }

    @Test
    fun thePetsConsultsAreListedWithTheirRecommendations() {
        signIn()
        val vm = get<ConsultSummaryViewModel>()

        vm.fetchConsultSummariesList(biscuit)

        val consults = await("consults") { vm.consultList.value?.takeIf { it.status == Status.SUCCESS }?.data }
        // Biscuit's list holds exactly consults 801 and 802 in that order, while 803 is read below
        // for Miso.
        assertEquals(listOf(801, 802), consults.map { it.id })
        assertEquals("Recommendations for Dental", consults.first().consultTitle)
        assertTrue(consults.first().recommendations!!.any { it.id == 601 })
    }

    @Test
    fun aCompleteSummaryShowsProfileNotesVetAndTranscript() {
        signIn()
        val items = get<ConsultSummaryViewModel>().detail(biscuit, "801")

        // A complete summary is exactly these four items in this order, and the index casts below
        // depend on it.
        assertEquals(listOf(ConsultProfile::class, ConsultNotes::class, ConsultVet::class, ConsultTranscript::class), items.map { it::class })
        assertEquals("Biscuit", (items[0] as ConsultProfile).petName)
        // The vet item is compared with equals against a freshly built ConsultVet, so its name,
        // title, photo and profile link must all match.
        assertEquals(ConsultVet("Dr. Lena Ortiz", "DVM", "https://images.example/vets/ortiz.jpg", "https://vets.example/profiles/dr-lena-ortiz"), items[2])
        assertEquals("conv-9001", (items[3] as ConsultTranscript).chatThreadId)
    }

    @Test
    fun anUnfinishedSummaryOffersARefreshAndAGenericVetAndAMissingOneIsEmpty() {
        signIn()
        val vm = get<ConsultSummaryViewModel>()
        val items = vm.detail(miso, "803")

        // For the unfinished consult 803, the second item is a refresh entry where the notes would
        // be, and the vet falls back to a generic name.
        assertTrue(items[1] is ConsultRefresh)
        assertEquals("Veterinary Support Specialist", (items[2] as ConsultVet).vetName)
        // An unknown summary id settles as SUCCESS with an empty list rather than as an error.
        assertEquals(emptyList<Any>(), vm.detail(biscuit, "9999"))
    }
}
