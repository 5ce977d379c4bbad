package io.miralix.common

import androidx.core.widget.NestedScrollView
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton

/** Shrinks the extended button to its icon while the list scrolls down, and extends it again on the way up. */
class NestedScrollListenerFab(private val fab: ExtendedFloatingActionButton) : NestedScrollView.OnScrollChangeListener {
    override fun onScrollChange(v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        if (scrollY > oldScrollY && fab.isExtended) fab.shrink() else if (scrollY < oldScrollY && !fab.isExtended) fab.extend()
    }
}
