/*
 * Hosts the medical-records navigation graph and fills the activity-scoped MedicalRecordsViewModel
 * from the launching intent's extras, so its fragments share the pet UUID and action item ID. The
 * extras also choose which screen the graph starts on. Each resume asks the view model to fetch
 * the pet again. navigateToChat leaves this flow for MainActivity and passes the chat flow string
 * as an extra.
 */
package io.miralix.medicalrecords.ui.screens

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.NavHostFragment
import com.segment.analytics.Analytics
import com.segment.analytics.Properties
import io.miralix.R
import io.miralix.activity.fuzzybase.FuzzyBaseActivity
import io.miralix.activity.main.MainActivity
import io.miralix.medicalrecords.ui.MedicalRecordsViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

private const val CHAT_MX_DATA_FLOW: String = "https://petcare.example/chat-mx/new"

class MedicalRecordsActivity: FuzzyBaseActivity(){

    private val medicalRecordsViewModel: MedicalRecordsViewModel by viewModel()

    /**
     * Falls back to an empty string when Pet_ID is absent, and that empty value is still written
     * to the view model and passed to fetchPet.
     */
    var petUuid: String = ""

    var isMedicalRecordsRequest = false

    /**
     * Must be set before setNavigationStart runs, because that method reads this field instead of
     * taking it as a parameter.
     */
    var isVaccine = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_medical_records_layout)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.statusBarColor = ContextCompat.getColor(this, R.color.accent_forest)

        // Pet UUID
        petUuid = intent.extras?.getString("Pet_ID") ?: ""
        medicalRecordsViewModel.petUuid.value = petUuid

        // Is request
        isMedicalRecordsRequest = intent.extras?.getBoolean("Is_Request_Arg") ?: false

        // Stays null when Action_Item_ID is missing, because null is the default given to
        // getString.
        medicalRecordsViewModel.actionItemId.value = intent.extras?.getString("Action_Item_ID", null)

        isVaccine = intent.extras?.getBoolean("Is_vaccine_Arg") ?: false

        medicalRecordsViewModel.petUuid.value = petUuid

        this.setNavigationStart(isMedicalRecordsRequest)

        Analytics.with(this).screen("medical_records_screen", Properties())

    }

    private fun setNavigationStart(isMedicalRecordRequest: Boolean) {
        val navHostFragment =
            this.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = navHostFragment.navController
        val inflater = navController.navInflater
        val graph = inflater.inflate(R.navigation.medical_records_navigation_graph)
        // The request flag wins over isVaccine. With both true, the graph starts at
        // requestMedicalRecordsFragment. With only isVaccine, it starts at labsRecordsFragment.
        // With neither, it starts at viewMedicalRecordsFragment.
        if (isMedicalRecordRequest) {
            graph.startDestination = R.id.requestMedicalRecordsFragment
        } else if (isVaccine) {
            graph.startDestination = R.id.labsRecordsFragment
        } else {
            graph.startDestination = R.id.viewMedicalRecordsFragment
        }
        // The graph is assigned only after its startDestination is changed, so the controller
        // opens the chosen screen first.
        navController.graph = graph
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one after onCreate, so the pet is fetched
        // again whenever the activity returns to the foreground.
        medicalRecordsViewModel.fetchPet(petUuid)
    }

    fun navigateToChat(){
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("flow_data", CHAT_MX_DATA_FLOW)
        startActivity(intent)
        // Finishing removes this activity from the back stack, so pressing back from MainActivity
        // does not return to the records flow.
        finish()
    }
}
