/*
 * Feeds the tab pager: position 0 is RxFragment, and any other position is an argument-less
 * StoreFragment that opens the base shop URL.
 */
package io.miralix.pharmacy.ui.screens

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class StoreRxAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    override fun createFragment(position: Int): Fragment {
        return if (position == 0) RxFragment() else StoreFragment()
    }

    override fun getItemCount() = 2
}
