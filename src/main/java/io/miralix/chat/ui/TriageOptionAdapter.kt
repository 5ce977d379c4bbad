/*
 * Lists the answer chips of one triage question, styling each chip as selected or unselected from
 * its TriageOption.selected flag. MessagesAdapter's TriageQuestionViewHolder owns one of these
 * adapters and sets triageOptionClickListener before options; the options setter rebinds every
 * chip. A tap on a chip marks that option selected and forwards it to onTriageOptionClicked.
 */
package io.miralix.chat.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import io.miralix.R
import io.miralix.chat.domain.messages.TriageOption
import io.miralix.common.gone
import io.miralix.common.setClickBounce
import io.miralix.common.visible

internal class TriageOptionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Must be set before the first chip is bound; reading it in onBindViewHolder earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var triageOptionClickListener: MessagesAdapter.TriageQuestionViewHolder.TriageOptionClickListener
    /**
     * Assigning a list replaces all chips at once through notifyDataSetChanged.
     */
    var options: List<TriageOption> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_triage_option, parent, false)
        return TriageOptionViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only one holder type is ever created, so this cast always holds.
        holder as TriageOptionViewHolder
        holder.bind(options[position], triageOptionClickListener)
    }

    override fun getItemCount(): Int {
        return options.size
    }

    class TriageOptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private var textTriageOption: TextView =
            itemView.findViewById(R.id.textTriageOption)
        private var buttonTriageOptionEdit: ImageView =
            itemView.findViewById(R.id.buttonEditTriageOption)

        fun bind(
            option: TriageOption,
            triageOptionClickListener: MessagesAdapter.TriageQuestionViewHolder.TriageOptionClickListener
        ) {
            // Both branches below set the background, text color and edit-icon visibility, so a
            // recycled chip never keeps the look of its previous option.
            textTriageOption.text = option.title
            when (option.selected) {
                true -> {
                    // The edit icon appears only on selected chips, and tapping it only plays the
                    // bounce effect; no listener method is called.
                    buttonTriageOptionEdit.apply {
                        visible()
                        setOnClickListener {
                            setClickBounce()
                        }
                    }
                    textTriageOption.background = AppCompatResources.getDrawable(
                        textTriageOption.context,
                        R.drawable.background_triage_option_selected
                    )
                    textTriageOption.setTextColor(
                        ContextCompat.getColor(
                            textTriageOption.context,
                            R.color.white
                        )
                    )
                }
                false -> {
                    buttonTriageOptionEdit.gone()
                    textTriageOption.background = AppCompatResources.getDrawable(
                        textTriageOption.context,
                        R.drawable.background_triage_option_unselected
                    )
                    textTriageOption.setTextColor(
                        ContextCompat.getColor(
                            textTriageOption.context,
                            R.color.primary_base
                        )
                    )
                }
            }
            // The flag is set on the TriageOption object that was bound, but this chip is not
            // restyled until it is bound again.
            textTriageOption.setOnClickListener {
                option.selected = true
                triageOptionClickListener.onTriageOptionClicked(option)
            }
        }
    }
}
