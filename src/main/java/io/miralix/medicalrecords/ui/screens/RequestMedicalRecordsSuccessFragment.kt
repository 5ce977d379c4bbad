/*
 * Confirms a medical-records request. After the view is inflated, each onResume re-binds an
 * observer on the shared pet resource to phrase the body text, and sets the close and view-records
 * click handlers. Closing returns to MainActivity; the other button navigates by action id to the
 * records list.
 */
package io.miralix.medicalrecords.ui.screens

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import io.miralix.R
import io.miralix.activity.main.MainActivity
import io.miralix.core.Status
import io.miralix.medicalrecords.ui.MedicalRecordsViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class RequestMedicalRecordsSuccessFragment : Fragment() {
    private val requestMedRecordsViewModel: MedicalRecordsViewModel by sharedViewModel()

    private lateinit var imageClose: ImageView
    private lateinit var buttonToRecords: Button
    private lateinit var textBody: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_request_medical_records_success_layout, container, false)

        imageClose = view.findViewById(R.id.imageClose)
        buttonToRecords = view.findViewById(R.id.buttonToRecords)
        textBody = view.findViewById(R.id.textBody)

        return view
    }

    override fun onResume() {
        super.onResume()
        setObservers()
        setClickListeners()
    }

    private fun setObservers() {
        // onResume can run many times for one view, so earlier observers are removed first to keep
        // duplicate callbacks from stacking up.
        requestMedRecordsViewModel.pet.removeObservers(viewLifecycleOwner)
        requestMedRecordsViewModel.pet.observe(viewLifecycleOwner) { petDataResource ->
            when(petDataResource.status) {
                Status.SUCCESS -> {
                    // For a pet named Rex the placeholder receives "Rex's". The ERROR and LOADING
                    // branches fall back to the generic "your pet's".
                    textBody.text = String.format(getString(R.string.request_medical_records_success_body), "${petDataResource.data?.name}'s")
                }
                Status.ERROR -> {
                    textBody.text = String.format(getString(R.string.request_medical_records_success_body), "your pet's")
                }
                Status.LOADING -> {
                    textBody.text = String.format(getString(R.string.request_medical_records_success_body), "your pet's")
                }
                // Leaves the body text unchanged from whatever the layout or an earlier emission
                // set.
                Status.UNINITIALIZED -> {}
            }

        }
    }

    private fun setClickListeners() {
        imageClose.setOnClickListener {
            Intent(requireContext(), MainActivity::class.java).run {
                // With SINGLE_TOP, a MainActivity already at the top of the task receives the
                // intent instead of a new instance being created.
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                requireContext().startActivity(this)
            }
        }
        buttonToRecords.setOnClickListener {
            // Navigates with the raw action id, so no petId argument reaches the destination.
            this.findNavController()
                .navigate(R.id.action_successFragment_to_viewMedicalRecordsFragment)
        }
    }
}
