/*
 * Shows ConsultSummary entries as cards of fixed width. Each card's holder gets its summary, the
 * context and the click listener in bind. A null list counts as zero items. updateList swaps in a
 * new list and redraws everything.
 */
package io.miralix.adapter.chat

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import io.miralix.R
import io.miralix.holders.chats.ChatThreadViewHolder
import io.miralix.models.ConsultSummary

/**
 * itemWidth becomes the card's layout width, so it is in pixels or is a LayoutParams constant such
 * as MATCH_PARENT.
 */
class ChatThreadsAdapter(private val context: Context, private var summaryList: List<ConsultSummary>?, private val itemWidth: Int, private val listener: ClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view: View = inflater.inflate(R.layout.chat_thread_item, parent, false)

        val threadView: ConstraintLayout = view.findViewById(R.id.threadView)
        // The cast only holds when threadView is the inflated root, whose params come from the
        // RecyclerView parent passed to inflate.
        val layoutParams = threadView.layoutParams as RecyclerView.LayoutParams
        layoutParams.width = itemWidth
        // Assigning the params back is what makes the new width take effect on layout.
        threadView.layoutParams = layoutParams
        return ChatThreadViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null or empty list gives a null summary, so ChatThreadViewHolder.bind must accept
        // null.
        val summary = summaryList?.let { if (it.isNotEmpty()) summaryList?.get(position) else null }
        (holder as ChatThreadViewHolder).bind(summary, context, listener)
    }

    override fun getItemCount(): Int {
        // A null list reports zero rows instead of failing.
        return if (summaryList == null) 0 else summaryList!!.size
    }

    /**
     * Replaces the list and redraws every card, with no diffing.
     */
    fun updateList(summaryList: List<ConsultSummary>) {
        this@ChatThreadsAdapter.summaryList = summaryList
        notifyDataSetChanged()
    }

    /**
     * Receives the consult summary id and the pet's image URL, as ChatThreadViewHolder passes them.
     */
    interface ClickListener {
        fun onClickListener(consultSummaryId: Int, petImageUrl: String)
    }
}
