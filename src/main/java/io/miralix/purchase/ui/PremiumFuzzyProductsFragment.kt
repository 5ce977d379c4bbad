/*
 * Shows a paywall screen that lists premium products from a ViewModel shared with the host
 * activity, and starts a purchase when a row is tapped. onCreateView binds the views,
 * onViewCreated wires the upsell click and the list, and onResume subscribes to the title,
 * description and product LiveData, so data reaches the screen only once the fragment resumes.
 * Both the purchase path and the learn-more path send an analytics event first, labelled chat or
 * rx from the shared purchase origin. An unset origin counts as the chat flow. The learn-more link
 * opens an in-app web view through whichever of the two host activity types holds the fragment.
 */
package io.miralix.purchase.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.miralix.R
import io.miralix.activity.main.MainActivity
import io.miralix.purchase.ProductGateViewModel
import io.miralix.purchase.domain.PremiumProductEntity
import io.miralix.purchase.segment.firePaywallLearnMoreClickedEvent
import io.miralix.purchase.segment.firePaywallPurchaseClickedEvent
import io.miralix.rxmedication.ui.screen.RxMedicationActivity
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class PremiumFuzzyProductsFragment : Fragment(),
    PremiumFuzzyProductAdapter.PremiumFuzzyProductGateViewHolder.OnGateProductClickListener {

    private lateinit var textTitle: TextView
    private lateinit var textDescription: TextView
    private lateinit var textUpsell: TextView
    private lateinit var rvFuzzyProducts: RecyclerView

    /**
     * Scoped to the host activity through Koin, so the origin and products set elsewhere in that
     * activity are visible here.
     */
    private val viewModel: ProductGateViewModel by sharedViewModel()

    /**
     * Built with the fragment, before any view exists; passing the fragment as listener routes row
     * taps to onProductSelected.
     */
    private val productAdapter = PremiumFuzzyProductAdapter(
        2,
        this@PremiumFuzzyProductsFragment
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_purchase_product, container, false)
        textTitle = view.findViewById(R.id.textTitle)
        textDescription = view.findViewById(R.id.textDescription)
        textUpsell = view.findViewById(R.id.textUpsell)
        rvFuzzyProducts = view.findViewById(R.id.rvFuzzyProducts)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setOnClickListeners()
        setUpRecyclerView()
    }

    override fun onResume() {
        super.onResume()
        observeGateProductsVerbiage()
        observeGateProducts()
    }

    override fun onProductSelected(fuzzyProductEntity: PremiumProductEntity) {
        viewModel.useCase.value = 2
        // Origin 101 is the chat flow; anything else is the rx flow
        val purchaseOrigin = viewModel.purchaseOrigin.value ?: 101
        // For example, an unset origin becomes 101 and selects the chat labels.
        val (purchaseLocation, purchaseScreen) = if (purchaseOrigin == 101) {
            "chat upgrade pop up" to "chat upgrade"
        } else {
            "rx upgrade pop up" to "rx upgrade"
        }
        // The event is sent before purchase is called, so it is recorded whatever the purchase
        // outcome.
        requireActivity().firePaywallPurchaseClickedEvent(
            purchaseScreen,
            fuzzyProductEntity.billingCycle.key,
            purchaseLocation
        )
        viewModel.purchase(
            requireActivity(),
            fuzzyProductEntity
        )
    }

    private fun observeGateProducts() {
        viewModel.productEntities.observe(this) { productList ->
            productList?.let {
                productAdapter.updateProductList(it)
            }
        }
    }

    private fun observeGateProductsVerbiage() {
        // The fragment is the lifecycle owner, so these updates stop once it is destroyed.
        viewModel.gateProductTitle.observe(this) {
            textTitle.text = it
        }
        viewModel.gateProductDescription.observe(this) {
            textDescription.text = it
        }
    }

    private fun setUpRecyclerView() {
        val layoutManager = LinearLayoutManager(requireContext())
        rvFuzzyProducts.adapter = productAdapter
        rvFuzzyProducts.layoutManager = layoutManager
    }

    private fun setOnClickListeners() {
        var screenName = ""
        var location = ""
        // The origin is read once, when the view is created, so the learn-more labels ignore later
        // changes; onProductSelected instead reads it at each tap.
        val purchaseOrigin = viewModel.purchaseOrigin.value ?: 101
        if (purchaseOrigin == 101) {
            screenName = "chat upgrade"
            location = "chat upgrade pop up"
        } else {
            screenName = "rx upgrade"
            location = "rx upgrade pop up"
        }
        textUpsell.setOnClickListener {
            requireActivity().firePaywallLearnMoreClickedEvent(
                screenName,
                location
            )
            // Any host other than RxMedicationActivity is cast to MainActivity.
            if (activity is RxMedicationActivity) {
                (activity as RxMedicationActivity).launchWebView(
                    "https://app.example/pages/plans?mobile_in_app_view=true",
                    true
                )
            } else {
                (activity as MainActivity).navigateToWebView(
                    "https://app.example/pages/plans?mobile_in_app_view=true",
                    true
                )
            }
        }
    }

}
