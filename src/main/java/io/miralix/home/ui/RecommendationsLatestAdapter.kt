/*
 * Lists recommendation strings as rows with a title and an icon. The list is fixed when the
 * adapter is built. Binding passes each string plus a flag that hides the icon on the final row
 * when there are more than two rows.
 */
package io.miralix.home.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import io.miralix.R
import io.miralix.common.invisible

class RecommendationsLatestAdapter(
    private var recommendations: List<String>
) : RecyclerView.Adapter<RecommendationsLatestAdapter.TodoLatestViewHolder>() {

    class TodoLatestViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val textRecommendationTitle = itemView.findViewById<TextView>(R.id.textRecommendationTitle)

        private val imageRecommendationIcon = itemView.findViewById<ImageView>(R.id.imageRecommendationIcon)

        /**
         * isLastItem defaults to false, so a caller that omits it leaves the icon as it is.
         */
        fun bind(todo: String, isLastItem: Boolean = false) {
            textRecommendationTitle.text = todo
            if (isLastItem) {
                imageRecommendationIcon.invisible()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TodoLatestViewHolder {
        return TodoLatestViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_consult_latest_recommendation, parent, false)
        )
    }

    override fun onBindViewHolder(holder: TodoLatestViewHolder, position: Int) {
        // With three items, position 2 gets true and its icon is hidden. With two items, no row
        // hides its icon.
        holder.bind(recommendations[position], itemCount > 2 && position == recommendations.size - 1)
    }

    override fun getItemCount(): Int {
        return recommendations.size
    }
}
