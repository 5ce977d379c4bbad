/*
 * Turns raw touch events on a RecyclerView into item click and long-click callbacks. A
 * GestureDetector sees each intercepted event. A completed single tap makes onInterceptTouchEvent
 * report the child under the touch with its adapter position and consume the event. A long press
 * is reported from the detector's own callback. Nothing is reported without a listener or a child
 * under the touch.
 */
package io.miralix.listeners

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * This class detects item click and long click events on a recyclerview.
 * */
class RecyclerItemClickListener(
    context: Context?,
    recyclerView: RecyclerView,
    private val mListener: OnItemClickListener?
) : RecyclerView.OnItemTouchListener {

    var mGestureDetector: GestureDetector

    init {

        mGestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {

            // Returning true here is what lets onInterceptTouchEvent treat the up event as a
            // click.
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                return true
            }

            override fun onLongPress(e: MotionEvent) {
                val childView = recyclerView.findChildViewUnder(e.x, e.y)
                if (childView != null && mListener != null) {
                    mListener.onLongItemClick(childView, recyclerView.getChildAdapterPosition(childView))
                }
            }
        })
    }

    override fun onInterceptTouchEvent(view: RecyclerView, e: MotionEvent): Boolean {

        val childView = view.findChildViewUnder(e.x, e.y)
        // The detector is fed only when a child and a listener exist, so touches over empty space
        // are not tracked.
        if (childView != null && mListener != null && mGestureDetector.onTouchEvent(e)) {
            mListener.onItemClick(childView, view.getChildAdapterPosition(childView))
            return true
        }

        return false
    }

    override fun onTouchEvent(view: RecyclerView, motionEvent: MotionEvent) {

    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {

    }

    interface OnItemClickListener {

        fun onItemClick(view: View, position: Int)

        fun onLongItemClick(view: View, position: Int)
    }

}
