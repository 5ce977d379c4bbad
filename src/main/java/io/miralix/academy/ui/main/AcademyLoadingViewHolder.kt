/*
 * Holds a loading row that needs no data, so its bind does nothing.
 */
package io.miralix.academy.ui.main

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class AcademyLoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind() {}
}
