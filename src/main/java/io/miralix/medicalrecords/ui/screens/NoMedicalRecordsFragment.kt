/*
 * Shows the empty state reached when a pet has no medical records. It logs a funnel event on
 * creation and binds two views in onCreateView. In onViewCreated it wires the button and fills the
 * description from the pet held by the activity-shared view model. The button only closes the
 * hosting activity.
 */
package io.miralix.medicalrecords.ui.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import io.miralix.R
import io.miralix.constants.CollectRecordsSteps
import io.miralix.constants.Funnels
import io.miralix.constants.Views
import io.miralix.medicalrecords.ui.MedicalRecordsViewModel
import io.miralix.retrofit.AnalyticsInterface
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class NoMedicalRecordsFragment : Fragment() {

    /**
     * Scoped to the activity, so this reads the same pet state that the activity's other fragments
     * use.
     */
    private val viewModel by sharedViewModel<MedicalRecordsViewModel>()

    private lateinit var collect_records_sound_good: Button
    private lateinit var no_records_description: TextView



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment creation, not on each view recreation, so a view rebuilt from the
        // back stack does not log the event again.
        AnalyticsInterface.trackFunnelEvent(
            Views.CollectRecordsNoRecordsDone.value,
            Funnels.CollectRecords.value,
            2,
            CollectRecordsSteps.NoRecordsDone.value
        )
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_no_medical_records_layout, container, false)
        // These lateinit views must be assigned here, before onViewCreated calls prepareListeners
        // and prepareTitle, or those calls would throw.
        collect_records_sound_good = view.findViewById(R.id.collect_records_sound_good)
        no_records_description = view.findViewById(R.id.no_records_description)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        prepareListeners()
        prepareTitle()
    }

    override fun onPause() {
        super.onPause()
        AnalyticsInterface.clearDisposables()
    }

    private fun prepareListeners() {
        collect_records_sound_good.setOnClickListener {
            activity?.finish()
        }
    }

    private fun prepareTitle() {
        // Assumes the pet resource already holds data; if it is null, the !! operator throws. The
        // pet's name fills the format placeholder in the tip string.
        val pet = viewModel.pet.value?.data!!
        no_records_description.text = String.format(getString(R.string.collect_records_no_records_tip), pet.name)
    }
}
