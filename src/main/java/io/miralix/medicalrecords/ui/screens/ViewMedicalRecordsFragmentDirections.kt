/*
 * Navigation actions out of the medical records screen. Each returns ActionOnlyNavDirections with
 * a fixed action id and passes no arguments to the destination.
 */
package io.miralix.medicalrecords.ui.screens

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import io.miralix.R

class ViewMedicalRecordsFragmentDirections private constructor() {
    companion object {
        fun actionViewMedicalRecordsFragmentToCollectMedicalRecordsFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_viewMedicalRecordsFragment_to_collectMedicalRecordsFragment)

        fun actionViewMedicalRecordsFragmentToMedicalRecordFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_viewMedicalRecordsFragment_to_medicalRecordFragment)
    }
}
