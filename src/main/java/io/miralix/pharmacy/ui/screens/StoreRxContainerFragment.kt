/*
 * Hosts a two-tab pager, Medication then Store, and opens the tab named by the showStore
 * navigation argument. The initial screen view is logged from that argument in onViewCreated.
 * setupViewPager then attaches the adapter, the page callback and the tab titles, and selects the
 * starting tab. The callback logs only while isNavigated is false, so selections during setup are
 * not logged a second time.
 */
package io.miralix.pharmacy.ui.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import io.miralix.R
import io.miralix.pharmacy.segment.tabRxScreenViewed
import io.miralix.pharmacy.segment.tabStoreScreenViewed

class StoreRxContainerFragment : Fragment() {
    private val args: StoreRxContainerFragmentArgs by navArgs()
    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: ViewPager2
    /**
     * True until setupViewPager finishes, which keeps the selections made during setup out of the
     * analytics.
     */
    private var isNavigated = true
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_store_rx_tabs, container, false)

        tabLayout = root.findViewById(R.id.textAdd)
        viewPager = root.findViewById(R.id.visible_removing_fragment_view_tag)
        // The pager saves no state of its own, so a recreated view picks its tab from the
        // arguments again.
        viewPager.isSaveEnabled = false
        // Swiping is off, so pages change only through the tabs or setCurrentItem.
        viewPager.isUserInputEnabled = false

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The "== true" check sends both null and false to the Medication tab.
        if (args.showStore == true) requireContext().tabStoreScreenViewed() else requireContext().tabRxScreenViewed()
        setupViewPager()
    }

    private fun setupViewPager() {
        viewPager.adapter = StoreRxAdapter(this)

        viewPager.registerOnPageChangeCallback(object: ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                if (!isNavigated) { //Handling track screen when item selected by tapping tabs a 2nd or later time
                    if (position == 0) requireContext().tabRxScreenViewed() else requireContext().tabStoreScreenViewed()
                }
                super.onPageSelected(position)
            }
        })

        // The tab titles must follow the adapter's order: 0 is RxFragment and 1 is StoreFragment.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            when (position) {
                0 -> tab.text = "Medication"
                1 -> tab.text = "Store"
            }
        }.attach()
        //Select the 'Store' tab when the navigation args ask for it
        if (args.showStore == true) viewPager.setCurrentItem(1, true) else viewPager.setCurrentItem(0, true)
        // From here on, every page change comes from a tab tap and is logged by the callback.
        isNavigated = false
    }
}

/**
 * Must equal the number of tab names below.
 */
private const val ITEM_COUNT_TAB = 2

private const val STORE_TAB_NAME = "Store"
private const val RX_TAB_NAME = "Medication"
