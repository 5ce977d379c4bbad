package io.miralix.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

class WrapHeightCustomViewPager : ViewPager {
  constructor(context: Context) : super(context)
  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

  // Sizes the pager to the height of its tallest child.
  @SuppressLint("SuspiciousIndentation")
  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

    var maxHeight = 0
    for (i in 0 until childCount) {
      val child = getChildAt(i)
      // UNSPECIFIED height lets each child report its natural height rather than the pager's
      // current one.
      child.measure(
        widthMeasureSpec,
        MeasureSpec.makeMeasureSpec(
          0, MeasureSpec.UNSPECIFIED
        )
      )
      val h = child.measuredHeight
      if (h > maxHeight) maxHeight = h
    }

    // EXACTLY pins the pager to the tallest attached page. With no children the parent's spec is used.
    super.onMeasure(
      widthMeasureSpec,
      if (childCount == 0) heightMeasureSpec
      else MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY)
    )
  }
}
