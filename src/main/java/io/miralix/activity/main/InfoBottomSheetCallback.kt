/*
 * Watches the info bottom sheet's settled states; once it is fully expanded, a tap on the
 * activity's background view closes the sheet by calling back into the activity.
 */
package io.miralix.activity.main

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class InfoBottomSheetCallback(private val activity: MainActivity) :
    BottomSheetBehavior.BottomSheetCallback() {

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        when (newState) {
            BottomSheetBehavior.STATE_EXPANDED -> {
                activity.vBackground.setOnClickListener {
                    activity.hideInfoBottomSheet()
                }
            }
        }
    }

    /**
     * Slide progress is ignored; only the final expanded state matters here.
     */
    override fun onSlide(bottomSheet: View, slideOffset: Float) {

    }
}
