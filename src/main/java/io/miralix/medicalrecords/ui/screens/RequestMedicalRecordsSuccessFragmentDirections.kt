/*
 * Builds the NavDirections for the success screen's action to the records list, with an optional
 * pet id as its argument.
 */
package io.miralix.medicalrecords.ui.screens

import android.os.Bundle
import androidx.navigation.NavDirections
import io.miralix.R

class RequestMedicalRecordsSuccessFragmentDirections private constructor() {
  private data class ActionSuccessFragmentToViewMedicalRecordsFragment(
    val petId: String? = null
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_successFragment_to_viewMedicalRecordsFragment

    override fun getArguments(): Bundle
      {
        val result = Bundle()
        // The key is always written, so with the default null petId the destination still finds
        // "petId" present, with a null value.
        result.putString("petId", this.petId)
        return result
      }
  }

  companion object {
    fun
        actionSuccessFragmentToViewMedicalRecordsFragment(petId: String? = null): NavDirections =
        ActionSuccessFragmentToViewMedicalRecordsFragment(petId)
  }
}
