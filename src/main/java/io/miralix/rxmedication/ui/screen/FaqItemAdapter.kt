package io.miralix.rxmedication.ui.screen

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import io.miralix.R
import io.miralix.common.gone
import io.miralix.common.textColor
import io.miralix.common.visible
import io.miralix.rxmedication.domain.DomainPrescriptionUpsell

/**
 * Class provide adapter for prescription upsell items or also called as FAQ items.
 *
 */
class FaqItemAdapter(
    private val onClickListener: OnClickQuestion,
    private var prescriptionUpsellItems: List<DomainPrescriptionUpsell> = emptyList()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View holder for showing questions and answers in the recycler view.
     *
     * @param view The view representing each prescription upsell item.
     */
    class PrescriptionUpsellItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * This view holds the question(title) of prescription upsell.
         */
        private val textQuestion: TextView = view.findViewById(R.id.textQuestion)

        /**
         * This view holds the answer(description) of prescription upsell.
         */
        private val textAnswer: TextView = view.findViewById(R.id.textAnswer)

        /**
         * This imageview will indicate if the question is expanded or not.
         */
        private val imageExpand: ImageView = view.findViewById(R.id.imageExpand)

        /**
         * Constraint layout helps to toggle the view of the answer and also minus or
         * plus vector visibility.
         */
        private val constraintQuestion = view.findViewById<ConstraintLayout>(R.id.constraintQuestion)


        /**
         * Method is used for binding the prescription upsell items and click action of the questions.
         *
         * @param domainPrescriptionUpsell The [DomainPrescriptionUpsell] item data.
         * @param onClickListener Interface helps to handle on click question action.
         */
        fun bind(
            domainPrescriptionUpsell: DomainPrescriptionUpsell,
            onClickListener: OnClickQuestion
        ) = with(domainPrescriptionUpsell) {
            textQuestion.text = question
            // Trimming runs first, so a newline at either end is dropped before replacing. Each
            // newline followed by "-" then becomes the bullet string, e.g. "a\n-b" turns into "a",
            // the bullet text, then "b". A dash at the very start has no newline before it and
            // stays as is.
            textAnswer.text = answer.trim()
                .replace("\n-",
                    itemView.context.getString(R.string.text_with_bullet)
                )

            // Colour, icon and answer visibility are all set in both branches, so a recycled row
            // never keeps the expanded look of a previous item.
            if (isSelected) {
                textQuestion.setTextColor(textColor(itemView.context, R.color.primary_base))
                imageExpand.setImageResource(R.drawable.ic_faq_minus)
                textAnswer.visible()
            } else {
                textQuestion.setTextColor(textColor(itemView.context, R.color.text_dark))
                imageExpand.setImageResource(R.drawable.ic_faq_plus)
                textAnswer.gone()
            }

            // Only the question header takes clicks. The row does not change state here; it
            // redraws only once rebound, for example after updateItems.
            constraintQuestion.setOnClickListener {
                onClickListener.toggleFaq(this)
            }
        }
    }


    /**
     * attachToRoot is false because RecyclerView attaches the row itself; the parent only supplies
     * layout params.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.item_faq, viewGroup, false)
        return PrescriptionUpsellItemViewHolder(view)
    }


    /**
     * Method helps to update the list of questions and answers in the prescription upsell recycler view.
     * This method is called to update the list of prescription upsell items displayed in
     * the recycler view. It sets the new list of items to the [prescriptionUpsellItems]
     * data list and notifies the adapter of the data set changes.
     *
     * @param newList The updated list of [DomainPrescriptionUpsell] objects representing prescription upsell items.
     */
    fun updateItems(newList: List<DomainPrescriptionUpsell>) {
        // The given list is kept as passed, not copied.
        prescriptionUpsellItems = newList
        // Every row is rebound, so expanding one FAQ also redraws all the others.
        notifyDataSetChanged()
    }

    /**
     * The cast holds because onCreateViewHolder only creates PrescriptionUpsellItemViewHolder.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val prescriptionUpsellItem = prescriptionUpsellItems[position]
        (viewHolder as PrescriptionUpsellItemViewHolder).bind(
            prescriptionUpsellItem,
            onClickListener
        )
    }

    override fun getItemCount(): Int {
        return prescriptionUpsellItems.size
    }
}
