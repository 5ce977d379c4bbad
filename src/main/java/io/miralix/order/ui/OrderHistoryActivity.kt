/*
 * Shows the user's order history in a vertical list. onCreate inflates the layout, sets up the
 * toolbar and the list with its adapter, and logs a screen view to Firebase and Segment. Each
 * onResume attaches an observer to the view model's orders LiveData and then asks the view model
 * to fetch, so results come back through the observer to the adapter. The adapter is created in
 * onCreate, before any observer is attached in onResume.
 */
package io.miralix.order.ui

import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import com.segment.analytics.Analytics
import com.segment.analytics.Properties
import io.miralix.R
import io.miralix.adapter.OrderHistoryAdapter
import io.miralix.core.Status
import io.miralix.order.OrderHistoryViewModel
import io.miralix.retrofit.AnalyticsInterface
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.viewModel

class OrderHistoryActivity : AppCompatActivity(){

    lateinit var recyclerView : RecyclerView
    lateinit var  noOrders: ConstraintLayout
    lateinit var mFirebaseAnalytics: FirebaseAnalytics
    lateinit var legacyBanner : ConstraintLayout
    lateinit var legacyBannerTextView : TextView
    /**
     * Null until prepareView creates it; the observer's safe call skips updates while it is null.
     */
    private var orderAdapter : OrderHistoryAdapter? = null
    var context: OrderHistoryActivity = this
    private val viewModel: OrderHistoryViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_history)
        // Both setup steps call findViewById, so they must follow setContentView.
        prepareToolbar()
        prepareView()
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        val bundle = android.os.Bundle()
        // An empty Bundle logs the event with no parameters.
        mFirebaseAnalytics.logEvent("Order_History", bundle)
        Analytics.with(this).screen("order_history_screen", Properties())
    }

    override fun onResume() {
        super.onResume()
        observeLiveData()
        val outcome = viewModel.orders.value
        // Passes true only when the view model already holds a successful result: on the first
        // resume the value is null, so false is passed; after a SUCCESS has arrived, a later
        // resume passes true.
        viewModel.fetchOrders(outcome?.status == Status.SUCCESS)
    }

    private fun observeLiveData() {
        // With the activity as lifecycle owner, updates are delivered only while it is started.
        viewModel.orders.observe(this) {
            when (it.status) {
                // Only successful results with non-null data reach the adapter; other states leave
                // the list as it is.
                Status.SUCCESS -> {
                    it.data?.let { orderModelList ->
                        orderAdapter?.setOrderList(orderModelList)
                    }
                }
                else -> {}
            }
        }
    }

    override fun onPause() {
        super.onPause()
        EventBus.getDefault().unregister(this)
        AnalyticsInterface.clearDisposables()
    }


       private fun prepareToolbar(){
        val toolbar = findViewById(R.id.toolbarTop3) as Toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.back_arrow_icon)
    }

    private fun prepareView() {
        recyclerView = findViewById(R.id.ordersRecycler)
        noOrders = findViewById(R.id.noOrders)
        legacyBanner = findViewById(R.id.legacyBanner)
        legacyBannerTextView = findViewById(R.id.legacyBannerTitle)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.VERTICAL, false)
        orderAdapter = OrderHistoryAdapter(recyclerView.context)
        recyclerView.adapter = orderAdapter
    }

    /**
     * The toolbar's up arrow reports android.R.id.home; finishing returns to the previous screen,
     * and true marks the item as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem) = if (item.itemId == android.R.id.home) {
        finish()
        true
    }else{
        super.onOptionsItemSelected(item)
    }

    private fun openFragment(fragment: Fragment, fragmentTag: String) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(
            R.anim.fade_in,
            R.anim.fade_out
        )
        // Adding the replacement to the back stack lets Back undo it.
        transaction.replace(R.id.container, fragment, fragmentTag)
        transaction.addToBackStack(null)
        transaction.commit()
    }

}
