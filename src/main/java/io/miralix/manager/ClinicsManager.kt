/*
 * Holds two in-memory lists shared across the app: the loaded clinics and the search records the
 * user has selected. Both getters return the live lists, so callers change the very objects held
 * here.
 */
package io.miralix.manager

import io.miralix.helper.LogHelper
import io.miralix.models.SearchRecordsItem
import io.miralix.models.clinics.Clinic
import io.miralix.models.clinics.ClinicsItem

object ClinicsManager {

    var clinics = ArrayList<ClinicsItem>()
    var selected = ArrayList<SearchRecordsItem>()

    fun setClinicsList(clinics: List<ClinicsItem>) {
        // Appends rather than replaces, so calling this twice without clearClinics keeps
        // duplicates.
        this.clinics.addAll(clinics)
    }

    fun getClinicsList(): ArrayList<ClinicsItem>? {
        return clinics
    }

    fun clearClinics() {
        clinics.clear()
    }

    fun clinicSelected(item: SearchRecordsItem) {
        selected.add(item)
    }

    fun clinicUnselected(item: SearchRecordsItem) {
        selected.remove(item)
    }

    /**
     * Matches by name after stripping commas from the clinic name, so "Oak, Vet" matches a record
     * named "Oak Vet". If several records match, only the last one found is removed.
     */
    fun clinicUnselected(item: Clinic) {
        var clinicItem: SearchRecordsItem? = null
        for (listItem in selected) {
            if (listItem.name == item.name.replace(",", "")) {
                clinicItem = listItem
                LogHelper.w("Clinics", "Clinic item: ${listItem.name}")
            }
        }

        if(clinicItem != null) {
            selected.remove(clinicItem)
            LogHelper.w("Clinics", "Clinic item removed")
        }

        LogHelper.w("Clinics", "Selected: $selected")
    }


    fun getSelectedClinics(): ArrayList<SearchRecordsItem>? {
        return selected
    }

    fun clearSelectedClinics() {
        selected.clear()
    }

}
