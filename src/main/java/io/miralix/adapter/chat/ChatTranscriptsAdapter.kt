/*
 * Shows ChatThread entries as cards of fixed width. Each card's holder gets its thread, the
 * context and the listener in bind. The list may be null, which counts as zero items. updateList
 * swaps the list, null included, and redraws everything.
 */
package io.miralix.adapter.chat

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import io.miralix.R
import io.miralix.holders.chats.ChatTranscriptViewHolder
import io.miralix.models.ChatThread

/**
 * itemWidth is written to the card's layout width, so it is in pixels or is a LayoutParams
 * constant.
 */
class ChatTranscriptsAdapter(private val context: Context, private var threadList: List<ChatThread>?, private val itemWidth: Int, private val listener: ClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view: View = inflater.inflate(R.layout.chat_transcript_item, parent, false)

        val threadView: ConstraintLayout = view.findViewById(R.id.threadView)
        // The cast holds only when threadView is the inflated root, because its params then come
        // from the RecyclerView parent.
        val layoutParams = threadView.layoutParams as RecyclerView.LayoutParams
        layoutParams.width = itemWidth
        threadView.layoutParams = layoutParams
        return ChatTranscriptViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null or empty list gives a null thread, so ChatTranscriptViewHolder.bind must accept
        // null.
        val thread = threadList?.let { if (it.isNotEmpty()) threadList?.get(position) else null }
        (holder as ChatTranscriptViewHolder).bind(thread, context, listener)
    }

    override fun getItemCount(): Int {
        // A null list reports zero rows.
        return if (threadList == null) 0 else threadList!!.size
    }

    /**
     * Passing null clears the list, and the adapter then shows no rows.
     */
    fun updateList(threadList: List<ChatThread>?) {
        this@ChatTranscriptsAdapter.threadList = threadList
        notifyDataSetChanged()
    }

    interface ClickListener {
        fun onClickListener(item: String, platform: String)
    }
}
