/*
 * Hosts the product screen. On creation it inflates the layout, then copies the product title and
 * variant handle from the launching intent's extras into the shared view model. It then builds the
 * navigation graph with the detail fragment as its start. The view model is filled before the
 * graph is assigned.
 */
package io.miralix.product

import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import io.miralix.R
import io.miralix.activity.fuzzybase.FuzzyBaseActivity
import io.miralix.product.ui.ProductViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Intent extra keys that whoever starts this activity uses for the variant handle and the product
 * title.
 */
const val HANDLE_NAME = "handle_name"
const val PRODUCT_NAME = "product_name"

class ProductActivity : FuzzyBaseActivity() {

    private val viewModel by viewModel<ProductViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product)
        viewModel.productTitle.value = intent.extras?.getString(PRODUCT_NAME)
        viewModel.productVariantHandle.value = intent.extras?.getString(HANDLE_NAME)
        setNavigationStart()
    }

    private fun setNavigationStart() {
        val navHost = supportFragmentManager.findFragmentById(R.id.product_nav_host_fragment) as NavHostFragment
        val navController = navHost.navController
        val graph = navController.navInflater.inflate(R.navigation.product_navigation_graph)
        // The start destination is set in code before the graph is assigned, so it takes the place
        // of whatever the inflated graph declares.
        graph.setStartDestination(R.id.productDetailFragment)
        navController.graph = graph
    }
}
