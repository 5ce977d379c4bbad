/*
 * Provides an argument-free NavDirections for the action to the collect-medical-records
 * destination; the private constructor leaves only the companion factory usable.
 */
package io.miralix.medicalrecords.ui.screens

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import io.miralix.R

class LabsRecordsFragmentDirections private constructor() {
  companion object {
    fun actionLabsRecordFragmentToCollectMedicalRecordsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_labsRecordFragment_to_collectMedicalRecordsFragment)
  }
}
