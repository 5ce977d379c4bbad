/*
 * Offers two mutually exclusive ways to order medication: requesting a specific medication or
 * getting recommendations. Tapping either container highlights it, dims the other, stores the
 * matching OrderMedicationAction in the activity-scoped view model and enables the next button. On
 * next, the stored action decides the route. A request goes to medication search. A recommendation
 * opens the selected quiz in WebViewActivity, or, when no quiz is selected, starts a chat or a
 * purchase journey through the host activity. Views are bound in onCreateView before onViewCreated
 * attaches listeners that use them.
 */
package io.miralix.rxmedication.ui.screen

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import io.miralix.R
import io.miralix.activity.webview.WebViewActivity
import io.miralix.common.textColor
import io.miralix.manager.FuzzyJwtManager
import io.miralix.manager.SharedPrefManager
import io.miralix.rxmedication.domain.OrderMedicationAction
import io.miralix.rxmedication.segment.fireOrderMedicationSelected
import io.miralix.rxmedication.segment.trackOrderMedicationScreenViewed
import io.miralix.rxmedication.ui.viewmodel.RxMedicationViewModel
import io.miralix.signin.domain.PremiumFeature
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class OrderMedicationFragment : Fragment() {

  /**
   * sharedViewModel scopes the view model to the host activity, so the quiz URL and category
   * chosen elsewhere in the flow are visible here.
   */
  private val viewModel: RxMedicationViewModel by sharedViewModel()

  /**
   * Assigned in onCreateView; touching any of these earlier throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var textRequestMed: TextView
  private lateinit var textRecommendation: TextView
  private lateinit var buttonNext: Button
  private lateinit var clRequestMedContainer: ConstraintLayout
  private lateinit var clRecommendationContainer: ConstraintLayout
  private lateinit var iconRequestMedSelected: ImageView
  private lateinit var iconRecommendationSelected: ImageView
  private lateinit var iconBack: ImageView

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View = inflater.inflate(R.layout.fragment_order_medication, container, false).apply {
    textRequestMed = findViewById(R.id.textRequestMed)
    textRecommendation = findViewById(R.id.textRecommendation)
    buttonNext = findViewById(R.id.buttonNext)
    clRequestMedContainer = findViewById(R.id.clRequestMedContainer)
    clRecommendationContainer = findViewById(R.id.clRecommendationContainer)
    iconRequestMedSelected = findViewById(R.id.iconRequestMedSelected)
    iconRecommendationSelected = findViewById(R.id.iconRecommendationSelected)
    iconBack = findViewById(R.id.iconBack)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Sends the analytics screen-view event each time the view is created, including when it is
    // recreated after back navigation.
    requireContext().trackOrderMedicationScreenViewed()

    // The action is read at click time, so the container tapped last decides the route.
    buttonNext.setOnClickListener {
      when(viewModel.getOrderMedicationAction()) {
        OrderMedicationAction.REQUEST_MEDICATION -> {
          requireContext().fireOrderMedicationSelected(
            text = resources.getString(R.string.medication_order_request_medication_option),
            destination = "pick a med"
          )
          findNavController().navigate(R.id.action_orderMedicationFragment_to_searchMedicationFragment)
        }
        OrderMedicationAction.RECOMMENDATIONS -> {
          // An empty quiz URL means no quiz was chosen, so the recommendation falls back to the
          // chat path.
          if (viewModel.getMedicationQuizUrlSelected().isEmpty()) {
            requireContext().fireOrderMedicationSelected(
              text = resources.getString(R.string.medication_order_request_recommendation_option),
              destination = "mx chat"
            )

            attemptToStartChat()
          } else {
            // A quiz URL is selected: open it in the WebView Activity
            val token = FuzzyJwtManager.get()
            val selectedPetID = SharedPrefManager.default.selectedPetID
            // Appends the session token, the selected pet id and two in-app display flags as query
            // parameters after a "?", so the selected URL is expected to carry no query string of
            // its own.
            val quizUrl = "${viewModel.getMedicationQuizUrlSelected()}?token=$token&pet_id=$selectedPetID&mobile_in_app_view=true&mobile_header_enabled=true"
            val intent = Intent(context, WebViewActivity::class.java)
            // The built address travels under the "URL" extra.
            intent.putExtra("URL", quizUrl)
            requireContext().startActivity(intent)
          }
        }
      }
    }

    iconBack.setOnClickListener {
      // Delegates to the activity, so the back icon behaves like the system back action.
      requireActivity().onBackPressed()
    }

    // Clearing the other option before selecting this one keeps exactly one option highlighted.
    clRequestMedContainer.setOnClickListener {
      disableRecommendation()
      enableRequestMed()
      enableDoneButton()
    }

    clRecommendationContainer.setOnClickListener {
      disableRequestMed()
      enableRecommendation()
      enableDoneButton()
    }
  }

  private fun attemptToStartChat() {
    // Casts the host unconditionally; hosting this fragment in any other activity throws
    // ClassCastException.
    val activity: RxMedicationActivity = (this.activity as RxMedicationActivity)

    // Chat needs the premium text-chat feature; without it the user is sent into the purchase
    // journey instead.
    if (activity.canAccessFeature(feature = PremiumFeature.DH_TEXT_CHAT)) {
      activity.finishToChat(
        selectedRxPetId = SharedPrefManager.default.selectedPetID,
        isNewRxChat = true,
        selectedCategory = viewModel.getCategoryNameSelected()
      )
    } else {
      activity.initPurchaseJourney()
    }

  }

  /**
   * The disable helpers only change visuals. Only the enable helpers write the action, so the view
   * model always matches the highlighted option.
   */
  private fun disableRequestMed() {
    clRequestMedContainer.background =
      ContextCompat.getDrawable(requireContext(), R.drawable.background_order_medication_disabled)
    iconRequestMedSelected.setImageDrawable(
      ContextCompat.getDrawable(
        requireContext(),
        R.drawable.ic_circle_unselected
      )
    )
    // The dimmed look uses the light text color, and the selected look uses the dark text color.
    textRequestMed.setTextColor(requireContext().textColor(R.color.text_light))
  }

  private fun enableRecommendation() {
    clRecommendationContainer.background =
      ContextCompat.getDrawable(requireContext(), R.drawable.background_order_medication_enabled)
    iconRecommendationSelected.setImageDrawable(
      ContextCompat.getDrawable(
        requireContext(),
        R.drawable.ic_circle_selected
      )
    )
    textRecommendation.setTextColor(requireContext().textColor(R.color.text_dark))
    // Storing the choice here is what the next button's handler reads later.
    viewModel.setOrderMedicationAction(OrderMedicationAction.RECOMMENDATIONS)
  }

  private fun disableRecommendation() {
    clRecommendationContainer.background =
      ContextCompat.getDrawable(requireContext(), R.drawable.background_order_medication_disabled)
    iconRecommendationSelected.setImageDrawable(
      ContextCompat.getDrawable(
        requireContext(),
        R.drawable.ic_circle_unselected
      )
    )
    textRecommendation.setTextColor(requireContext().textColor(R.color.text_light))
  }

  private fun enableRequestMed() {
    clRequestMedContainer.background =
      ContextCompat.getDrawable(requireContext(), R.drawable.background_order_medication_enabled)
    iconRequestMedSelected.setImageDrawable(
      ContextCompat.getDrawable(
        requireContext(),
        R.drawable.ic_circle_selected
      )
    )
    textRequestMed.setTextColor(requireContext().textColor(R.color.text_dark))
    viewModel.setOrderMedicationAction(OrderMedicationAction.REQUEST_MEDICATION)
  }

  /**
   * Nothing in this screen disables the button again, so it stays enabled once any option has been
   * tapped.
   */
  private fun enableDoneButton() {
    buttonNext.isEnabled = true
  }
}
