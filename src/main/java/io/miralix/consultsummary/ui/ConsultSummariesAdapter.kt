/*
 * Shows a list of HomeEntity items as either consult rows or empty placeholder rows. Assigning
 * consultSummaries redraws the whole list. getItemViewType picks a row type from each item's
 * class, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills only the
 * consult rows. A consult row shows a date, a title, a nested list of at most two recommendation
 * titles plus a count of the rest, and a button that passes the item back to the listener given at
 * construction.
 */
package io.miralix.consultsummary.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.miralix.R
import io.miralix.careplan.recommendation.domain.Recommendation
import io.miralix.common.toMonthDayYear
import io.miralix.consultsummary.domain.ConsultLatestItem
import io.miralix.consultsummary.domain.ConsultLatestLoading
import io.miralix.home.ui.HomeEntity
import io.miralix.home.ui.RecommendationsLatestAdapter

/**
 * Items that are ConsultLatestItem are bound as consult rows. Every other item shows as a
 * placeholder row.
 */
class ConsultSummariesAdapter(
    private val onConsultSummaryClickListener: OnConsultSummaryClickListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each assignment calls notifyDataSetChanged, which rebinds every visible row with no diffing,
     * so assigning an equal list still causes a full refresh.
     */
    var consultSummaries: List<HomeEntity> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Any viewType other than VIEW_CONSULT_LATEST gets the loading layout, and that layout needs
     * no data to bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == VIEW_CONSULT_LATEST) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_consult_latest, parent, false)
            ConsultSummaryViewHolder(view)
        } else
            ConsultSummaryLoadingViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_consult_loading, parent, false)
            )

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This check must agree with getItemViewType. The holder casts rely on the consult row
        // type being used only for ConsultLatestItem.
        if (consultSummaries[position] is ConsultLatestItem)
            (holder as ConsultSummaryViewHolder).bind(
                consultSummaries[position] as ConsultLatestItem,
                onConsultSummaryClickListener
            )
        else
            (holder as ConsultSummaryLoadingViewHolder) //no-op, loading placeholder
    }

    override fun getItemCount(): Int = consultSummaries.size

    /**
     * Only ConsultLatestItem gets the consult row type and is bound as such. Any other HomeEntity
     * gets the loading type.
     */
    override fun getItemViewType(position: Int): Int =
        if (consultSummaries[position] is ConsultLatestItem)
            VIEW_CONSULT_LATEST
        else
            VIEW_CONSULT_LOADING

    /**
     * Views are looked up once when the holder is created, then reused each time RecyclerView
     * rebinds the holder to another item.
     */
    class ConsultSummaryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val clEmergency = itemView.findViewById<ConstraintLayout>(R.id.clEmergency)
        private val textDate = itemView.findViewById<TextView>(R.id.textDate)
        private val textConsultTitle = itemView.findViewById<TextView>(R.id.textConsultTitle)
        private val cvLatestRecommendations =
            itemView.findViewById<RecyclerView>(R.id.cvLatestRecommendations)
        private val buttonConsultCTA = itemView.findViewById<Button>(R.id.buttonConsultCTA)

        fun bind(
            consultSummary: ConsultLatestItem,
            onConsultSummaryClickListener: OnConsultSummaryClickListener
        ) {
            textDate.text = consultSummary.date.toMonthDayYear()
            textConsultTitle.text = consultSummary.consultTitle
            // Clearing the nested adapter first keeps a recycled row from showing the previous
            // consult's recommendations when this consult's list is null.
            cvLatestRecommendations.adapter = null
            // For a non-null list, a new adapter and layout manager are made on every bind. An
            // empty list gives an empty nested list.
            consultSummary.recommendations?.let { list ->
                val linearLayoutManager = LinearLayoutManager(itemView.context)
                val recommendationsLatestAdapter =
                    RecommendationsLatestAdapter(generateRecommendationList(list))
                cvLatestRecommendations.apply {
                    adapter = recommendationsLatestAdapter
                    layoutManager = linearLayoutManager
                }
            }
            // The listener is replaced on each bind, so a click reports the item this holder shows
            // now and not one it showed before it was recycled.
            buttonConsultCTA.setOnClickListener {
                onConsultSummaryClickListener.onConsultSummaryClicked(consultSummary)
            }
        }

        /**
         * Null becomes an empty list. At most RECOMMENDATION_LIST_LIMIT titles are kept, and one
         * extra line counts the rest. Five recommendations give the first two titles plus "+3
         * recommendations". Three give two titles plus "1 recommendation". Two or fewer pass
         * through unchanged.
         */
        private fun generateRecommendationList(recommendations: List<Recommendation>?): List<String> {
            val newList = recommendations?.map { it.title } ?: emptyList<String>()
            if (newList.isNotEmpty() && newList.size > RECOMMENDATION_LIST_LIMIT) {
                val displayedTitles = newList.take(RECOMMENDATION_LIST_LIMIT).toMutableList()
                val remainingRecommendationsSize = newList.size - RECOMMENDATION_LIST_LIMIT
                // Exactly one leftover uses the singular text, which has no plus sign.
                val remainingText = if (remainingRecommendationsSize > 1)
                    "+$remainingRecommendationsSize recommendations"
                else
                    "1 recommendation"

                displayedTitles.add(remainingText)
                return displayedTitles
            }
            return newList
        }
    }

    class ConsultSummaryLoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
