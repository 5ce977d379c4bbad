/*
 * Lists the latest consults in a RecyclerView. Each row shows the consult's formatted date and
 * title, and shows or hides a recommendations area depending on whether the consult is complete.
 * Tapping the row's button sends the consult to the OnPetSelectedListener. The adapter only
 * creates rows and hands each item to ViewHolder.bind, which does all the view work.
 */
package io.miralix.home.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import io.miralix.R
import io.miralix.common.gone
import io.miralix.common.invisible
import io.miralix.common.toWeekdayMonthDayYear
import io.miralix.common.visible
import io.miralix.consultsummary.domain.ConsultLatestItem

class ConsultLatestAdapter(
    var consultItems: List<ConsultLatestItem>,
    val onPetSelectedListener: OnPetSelectedListener
) : RecyclerView.Adapter<ConsultLatestAdapter.ViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.item_consult_latest, viewGroup, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.bind(consultItems[position], onPetSelectedListener)
    }

    override fun getItemCount() = consultItems.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val clLatestTodo = itemView.findViewById<ConstraintLayout>(R.id.clLatestRecommendations)
        private val textDate = itemView.findViewById<TextView>(R.id.textDate)
        private val textConsultTitle = itemView.findViewById<TextView>(R.id.textConsultTitle)
        private val cvLatestTodo = itemView.findViewById<RecyclerView>(R.id.cvLatestRecommendations)
        private val buttonConsultCTA = itemView.findViewById<Button>(R.id.buttonConsultCTA)

        fun bind(consultLatestItem: ConsultLatestItem, onPetSelectedListener: OnPetSelectedListener) {
            // Both branches set both views, so a recycled row never keeps the visibility from an
            // earlier consult. A complete consult hides the container with gone but the inner list
            // with invisible.
            if (consultLatestItem.isComplete) {
                clLatestTodo.gone()
                cvLatestTodo.invisible()
            } else {
                clLatestTodo.visible()
                cvLatestTodo.visible()
            }
            textDate.text = consultLatestItem.date.toWeekdayMonthDayYear()
            textConsultTitle.text = consultLatestItem.consultTitle
            // Only the button reports the click, not the whole row. The listener is set again on
            // each bind so it carries the current item.
            buttonConsultCTA.setOnClickListener {
                onPetSelectedListener.onConsultClicked(consultLatestItem)
            }
        }
    }
}
