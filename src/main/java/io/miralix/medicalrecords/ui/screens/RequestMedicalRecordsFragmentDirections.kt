/*
 * Supplies the only navigation action from the request screen to its success screen, as
 * NavDirections without arguments. The private constructor leaves only the companion factory.
 */
package io.miralix.medicalrecords.ui.screens

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import io.miralix.R

class RequestMedicalRecordsFragmentDirections private constructor() {
  companion object {
    fun
        actionRequestMedicalRecordsToRequestMedicalRecordsSuccessFragment():
        NavDirections =
        ActionOnlyNavDirections(R.id.action_requestMedicalRecords_to_requestMedicalRecordsSuccessFragment)
  }
}
