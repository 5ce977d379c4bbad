package io.miralix.course.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing around a list, in dp: topSpacing above its first row and bottomSpacing below its last
 * row (listSize rows), so the rows themselves stay joined.
 */
class MarginItemDecoration(
    private val topSpacing: Int,
    private val bottomSpacing: Int,
    private val listSize: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val density = view.resources.displayMetrics.density
        if (position == 0) {
            outRect.top = (topSpacing * density).toInt()
        }
        if (position == listSize - 1) {
            outRect.bottom = (bottomSpacing * density).toInt()
        }
    }
}
