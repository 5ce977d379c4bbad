/*
 * Hosts the consult summary navigation flow: it copies pet, chat and consult identifiers from the
 * launching intent into the shared ConsultSummaryViewModel, then inflates the navigation graph and
 * picks its start screen. A consult id in the extras opens the detailed summary directly; without
 * one the summaries list is shown first.
 */
package io.miralix.consultsummary.ui

import android.os.Bundle
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.NavHostFragment
import io.miralix.R
import io.miralix.activity.fuzzybase.FuzzyBaseActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ConsultSummaryActivity : FuzzyBaseActivity() {

  private var petId: String = ""
  private var consultId: String? = null

  private val viewModel by lazy { getViewModel<ConsultSummaryViewModel>() }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_consult_summary_layout_new)
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    window.statusBarColor = ContextCompat.getColor(this, R.color.secondary_base)

    // A missing pet id becomes an empty string, whereas a missing consult id stays null, because
    // null is what selects the list as the start screen.
    petId = intent.extras?.getString("Pet_ID") ?: ""
    consultId = intent.extras?.getString("Consult_ID")
    // With no extras at all this assigns null, not false.
    viewModel.isFromChat.value = intent.extras?.getBoolean("is_from_chat", false)

    viewModel.petId.value = petId
    viewModel.petBreed.value = intent.extras?.getString(PET_BREED_ARG) ?: ""
    viewModel.petType.value = intent.extras?.getString(PET_TYPE_ARG) ?: ""
    viewModel.petBirthday.value = intent.extras?.getString(PET_BIRTHDATE_ARG) ?: ""
    viewModel.chatId.value = intent.extras?.getString("chat_id")

    viewModel.selectedConsultSummaryId.value = consultId
    setNavigationStart(consultId != null)
  }

  private fun setNavigationStart(isDetailedConsultSummary: Boolean) {
    val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
    val navController = navHostFragment.navController
    val navGraph = navController.navInflater.inflate(R.navigation.consult_summary_navigation_graph)

    if (isDetailedConsultSummary) {
      navGraph.setStartDestination(R.id.detailedConsultSummaryFragment)
    } else {
      navGraph.setStartDestination(R.id.consultSummariesFragment)
    }
    // The start destination has to be set before the graph is assigned, since assigning the graph
    // navigates to that destination.
    navController.graph = navGraph
  }

}
