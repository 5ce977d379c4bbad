/*
 * Caches the documents carried by LoginData in memory and filters them by pet, with a helper that
 * turns a date embedded in a document URL into display text.
 */
package io.miralix.manager

import io.miralix.medicalrecords.domain.DomainMedicalDocument
import io.miralix.models.LoginData
import io.miralix.models.documents.Document
import java.text.SimpleDateFormat
import java.util.Locale

object DocumentManager {

    private val documents = ArrayList<Document>()

    /**
     * Appends to what is already held, so a second call without clearDocumentsList in between
     * keeps both sets; null data or a null documents list changes nothing.
     */
    fun setDocumentsData(data: LoginData?) {
        data?.let {
            it.documents?.let {
                documents?.addAll(it)
            }
        }
    }

    fun getDocumentsList():List<Document>{
        return documents
    }

    fun clearDocumentsList(){
        documents.clear()
    }

    fun getDocumentsForPet(petId: Int): List<Document>{
        val petDocs = ArrayList<Document>()
        for (d in documents){
            if (d.petId==petId){
                petDocs.add(d)
            }
        }
        return petDocs
    }

    fun getMedicalRecordsForPet(petId: Int): List<Document>{
        val petDocs = ArrayList<Document>()
        for (d in documents){
            // Leaves out the two certificate categories; a document with a null category still
            // passes.
            if (d.petId == petId && d.category != "rabies_certificate" && d.category != "vaccine_certificate" ) {
                petDocs.add(d)
            }
        }
        return petDocs
    }


    fun getDocumentDateOrName(doc: DomainMedicalDocument): String {
        // Takes the ten characters before the last four, expected as MM-dd-yyyy; a 30-character
        // URL yields substring(16, 26), and URLs shorter than 14 characters or text that fails to
        // parse fall back to the name.
        val dateStr = if (doc.url.length >= 14) doc.url.substring(doc.url.length - 14, doc.url.length - 4) else ""
        if (dateStr.isNullOrEmpty()) {
            return doc.name
        }

        val inputFormat = SimpleDateFormat("MM-dd-yyyy", Locale.ENGLISH)
        val outputFormat = SimpleDateFormat("MMMM dd, yyyy", Locale.ENGLISH)
        return try {
            val date = inputFormat.parse(dateStr)
            outputFormat.format(date)
        } catch (e: Exception) {
            doc.name
        }
    }

    fun getDocumentsCount() = documents.size

}
