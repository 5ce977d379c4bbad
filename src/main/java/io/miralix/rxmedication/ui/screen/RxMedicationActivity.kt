/*
 * Hosts the prescription medication navigation flow, copying launch-intent extras into
 * RxMedicationViewModel and returning results to whichever screen started it. Fragments call its
 * public methods to finish back to chat or triage with result extras, open consult summaries or
 * web pages, and raise the purchase gate. The gate is a bottom sheet that is hidden at creation.
 * initPurchaseJourney sets the journey and title, starts observing purchase results and then
 * expands the sheet. On every resume the user is observed and refetched, and once a user arrives
 * the product gate connection starts.
 */
package io.miralix.rxmedication.ui.screen

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.logrocket.core.SDK
import io.miralix.R
import io.miralix.activity.main.MX_CHAT_PHARMACY_CODE
import io.miralix.activity.webview.WebViewActivity
import io.miralix.consultsummary.ui.ConsultSummaryActivity
import io.miralix.core.Status
import io.miralix.manager.SharedPrefManager
import io.miralix.purchase.ProductGateViewModel
import io.miralix.purchase.domain.PurchaseJourney
import io.miralix.purchase.segment.firePaywallViewedEvent
import io.miralix.rxmedication.ui.viewmodel.RxMedicationViewModel
import io.miralix.signin.domain.PremiumFeature
import io.miralix.user.UserViewModel
import io.miralix.utils.SnackBarUtils
import org.koin.androidx.viewmodel.ext.android.viewModel

class RxMedicationActivity : AppCompatActivity() {
    private val viewModel: RxMedicationViewModel by viewModel()
    private val productGateViewModel: ProductGateViewModel by viewModel()
    private val userViewModel: UserViewModel by viewModel()
    /**
     * Used as the anchor view for the purchase success snackbar. Like the other lateinit fields,
     * it is assigned in onCreate, and reading it earlier throws.
     */
    private lateinit var vBackground: View
    private lateinit var bottomSheetPurchaseFuzzyProduct: ConstraintLayout
    /**
     * Set by initializeProductGateBottomSheet. Both setProductGateTitle and observePurchase change
     * its state, so it must exist before initPurchaseJourney is called.
     */
    private lateinit var productPurchaseBottomSheetBehavior: BottomSheetBehavior<ConstraintLayout>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rx_medication)
        vBackground = findViewById(R.id.vBackground)

        // Missing extras fall back to false or an empty string, so the view model setters below
        // never receive null.
        setNavigationStart(intent.extras?.getBoolean(IS_PRESCRIPTION_DETAIL) ?: false)
        viewModel.setCategoryFilterSelected(intent.extras?.getString(CATEGORY_FILTER_SELECTED) ?: "")
        viewModel.setCategoryNameSelected(intent.extras?.getString(CATEGORY_NAME_SELECTED) ?: "")
        viewModel.setRxProductNameSelected(intent.extras?.getString(RX_PRODUCT_NAME_SELECTED) ?: "")
        viewModel.setSelectedPetId(intent.extras?.getString(SELECTED_RX_PET_ID) ?: "")
        // The chat's triage starts this screen only to update the shipping address.
        viewModel.setIsFromTriage(intent.extras?.getBoolean(IS_FROM_TRIAGE) ?: false)
        // This key is a literal string, not one of the shared constants, so a caller must use
        // exactly this text.
        viewModel.setSelectedPrescriptionId(
            intent.extras?.getString(
                "selected_prescription_id"
            ) ?: ""
        )
        setNavigationStart(intent.extras?.getBoolean(IS_PRESCRIPTION_DETAIL) ?: false)
        viewModel.setMedicationQuizUrlSelected(
            intent.extras?.getString(MEDICATION_QUIZ_URL_SELECTED) ?: ""
        )
        // Runs after setContentView so that findViewById can locate the sheet in the inflated
        // layout.
        initializeProductGateBottomSheet()

    }

    override fun onResume() {
        super.onResume()
        // The observer is attached before the fetch so that the refreshed user reaches it.
        observeUser()
        userViewModel.getUser()

        // Re-applies these extras from the activity's current intent on every resume, restoring
        // them after returning from a started activity.
        viewModel.setCategoryFilterSelected(intent.extras?.getString(CATEGORY_FILTER_SELECTED) ?: "")
        viewModel.setMedicationQuizUrlSelected(
            intent.extras?.getString(MEDICATION_QUIZ_URL_SELECTED) ?: ""
        )
        viewModel.setRxProductNameSelected(intent.extras?.getString(RX_PRODUCT_NAME_SELECTED) ?: "")
        viewModel.setCategoryNameSelected(intent.extras?.getString(CATEGORY_NAME_SELECTED) ?: "")
    }

    /**
     * Inflates a new graph and replaces the controller's graph with it. True starts at
     * prescriptionDetailFragment and false starts at confirmationStateFragment.
     */
    private fun setNavigationStart(isPrescriptionDetail: Boolean) {
        val host = supportFragmentManager
            .findFragmentById(R.id.rx_medication_nav_host_fragment) as NavHostFragment
        val navController = host.navController
        val navigationGraph =
            navController.navInflater.inflate(R.navigation.rx_medication_navigation_graph)
        if (isPrescriptionDetail) {
            navigationGraph.setStartDestination(R.id.prescriptionDetailFragment)
        } else {
            navigationGraph.setStartDestination(R.id.confirmationStateFragment)
        }
        navController.graph = navigationGraph
    }

    /**
     * The pet id and prescribing state are always sent back. Each flow's keys are added only when
     * its flag is true. For example, isNewRxChat=true with isRxRefillFlow=false adds
     * IS_NEW_RX_CHAT_FLOW and CATEGORY_NAME_SELECTED, and the refill keys are absent.
     */
    fun finishToChat(
        selectedRxPetId: String,
        isPrescribingState: Boolean = false,
        isNewRxChat: Boolean = false,
        selectedCategory: String? = "",
        isRxRefillFlow: Boolean = false,
        rxProductName: String? = ""
    ) {
        val result = Intent()
            .putExtra("", MX_CHAT_PHARMACY_CODE)
            .putExtra(SELECTED_RX_PET_ID, selectedRxPetId)
            .putExtra(
                IS_PRESCRIBING_STATE_KEY,
                isPrescribingState
            )

        if (isNewRxChat) {
            result.putExtra(IS_NEW_RX_CHAT_FLOW, isNewRxChat)
            result.putExtra(CATEGORY_NAME_SELECTED, selectedCategory)
        }

        if (isRxRefillFlow) {
            result.putExtra(IS_RX_REFILL_FLOW, isRxRefillFlow)
            result.putExtra(RX_PRODUCT_NAME_SELECTED, rxProductName)
        }

        setResult(Activity.RESULT_OK, result)
        finish()
    }

    /**
     * The pet id comes from the view model's selection. The consult id may be null.
     */
    fun launchConsultSummary(consultSummaryId: String?) {
        val intent = Intent(applicationContext, ConsultSummaryActivity::class.java)
        intent.putExtra("Pet_ID", viewModel.getPetIdSelected())
        intent.putExtra("Consult_ID", consultSummaryId)
        startActivity(intent)
    }

    /**
     * The caller reads the outcome from the single "triage_address_update" boolean.
     */
    fun finishToTriage(isAddressUpdateSuccessful: Boolean) {
        val result = Intent()
            .putExtra("triage_address_update", isAddressUpdateSuccessful)
        setResult(Activity.RESULT_OK, result)
        finish()
    }

    fun launchWebView(url: String, showToolbar: Boolean = false) {
        val intent = Intent(applicationContext, WebViewActivity::class.java)
        intent.putExtra("URL", url)
        intent.putExtra("show_toolbar_key", showToolbar)
        startActivity(intent)
    }

    /**
     * The journey is set before the gate opens so that observePurchase can branch on it once the
     * purchase completes.
     */
    fun initPurchaseJourney() {
        productGateViewModel.setPurchaseJourney(PurchaseJourney.CHAT_PURCHASE)
        setProductGateTitle(102)
    }

    fun canAccessFeature(feature: PremiumFeature): Boolean {
        return userViewModel.isPremiumFeatureUnlocked(feature)
    }

    // 101 is the chat gate, 102 the rx gate
    private fun setProductGateTitle(destination: Int) {
        // Registers the purchase observers before the sheet is shown, so that results from this
        // gate reach the activity.
        observePurchaseToken()
        observePurchase()
        productGateViewModel.purchaseOrigin.value = destination
        // Any other destination leaves the title and description unchanged and fires the paywall
        // event with an empty name.
        val event = when (destination) {
            101 -> {
                productGateViewModel.gateProductTitle.value =
                    resources.getString(R.string.freemium_chat_gate_title)
                productGateViewModel.gateProductDescription.value =
                    resources.getString(R.string.freemium_chat_gate_description)

                "chat upgrade"
            }
            102 -> {
                productGateViewModel.gateProductTitle.value =
                    resources.getString(R.string.freemium_rx_gate_title)
                productGateViewModel.gateProductDescription.value =
                    resources.getString(R.string.freemium_rx_gate_description)

                "rx upgrade"
            }
            else -> ""
        }
        firePaywallViewedEvent(event)
        // The sheet is shown only after its title, description and origin are set.
        productPurchaseBottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * A successful token triggers a user refetch, so that canAccessFeature reflects the purchase.
     * The other statuses are ignored.
     */
    private fun observePurchaseToken() {
        productGateViewModel.purchaseToken.observe(
            this
        ) { resource ->
            when (resource.status) {
                Status.SUCCESS -> {
                    userViewModel.getUser()
                }
                Status.ERROR -> {}
                Status.LOADING -> {}
                Status.UNINITIALIZED -> {}
            }
        }
    }

    private fun observePurchase() {
        productGateViewModel.purchaseCompletedJourney.observe(
            this
        ) { resource ->
            when (resource.status) {
                Status.SUCCESS -> {
                    // Nothing happens unless the result carries a journey. When it does, the user
                    // is refreshed and the sheet is hidden.
                    resource.data?.let { journey ->
                        userViewModel.getUser()
                        productPurchaseBottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
                        when (journey) {
                            // A chat purchase shows the snackbar and returns to chat as a new rx
                            // chat, passing the stored category name.
                            PurchaseJourney.CHAT_PURCHASE -> {
                                SnackBarUtils.showPremiumSuccessSnackBar(this, vBackground)
                                finishToChat(
                                    SharedPrefManager.default.getSelectedPetID(),
                                    false,
                                    true,
                                    viewModel.getCategoryNameSelected()
                                )
                            }
                            else -> {

                            }
                        }
                    }
                }
                Status.ERROR -> {

                }
                Status.LOADING -> {

                }
                Status.UNINITIALIZED -> {}
            }
        }
    }

    private fun observeUser() {
        userViewModel.user.observe(
            this
        ) { user ->
            if (user != null) {
                productGateViewModel.startConnection()
                SDK.identify(userViewModel.user.value?.id)
            }
        }
    }

    private fun initializeProductGateBottomSheet() {
        bottomSheetPurchaseFuzzyProduct = findViewById(R.id.bottomSheetPurchaseFuzzyProduct)
        productPurchaseBottomSheetBehavior =
            BottomSheetBehavior.from(bottomSheetPurchaseFuzzyProduct)
        productPurchaseBottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }
}
