package io.miralix.rxmedication.ui.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing at the ends of a horizontal list, in dp: startSpacing before its first item and
 * endSpacing after its last item (listSize items).
 */
class MarginItemDecoration(
    private val startSpacing: Int,
    private val endSpacing: Int,
    private val listSize: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val density = view.resources.displayMetrics.density
        if (position == 0) {
            outRect.left = (startSpacing * density).toInt()
        }
        if (position == listSize - 1) {
            outRect.right = (endSpacing * density).toInt()
        }
    }
}
