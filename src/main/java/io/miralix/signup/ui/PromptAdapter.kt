/*
 * Shows a list of prompts in a RecyclerView, one row inflated from the prompt layout per item. The
 * adapter reads the given list directly by position and size and never signals changes, so the
 * list is shown as passed in. Each holder finds its icon and title once, and bind fills them for
 * whichever prompt the row is reused for.
 */
package io.miralix.signup.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import io.miralix.R

class PromptAdapter(val prompt: List<Prompt>) :
    RecyclerView.Adapter<PromptAdapter.PromptViewHolder>() {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): PromptViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        return PromptViewHolder(
            inflater.inflate(R.layout.list_subscription_prompt, viewGroup, false)
        )
    }

    override fun onBindViewHolder(viewHolder: PromptViewHolder, position: Int) {
        viewHolder.bind(prompt[position])
    }

    override fun getItemCount(): Int = prompt.size

    class PromptViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val icon: ImageView = view.findViewById(R.id.icon)
        private val textPromptTitle: TextView = view.findViewById(R.id.textPromptTitle)

        fun bind(prompt: Prompt) {
            // A non-null imageResource is loaded by Glide; only when it is null does the elvis
            // show the local drawable, so each bind sets the icon one way or the other.
            prompt.imageResource?.let { Glide.with(icon.context).load(it).into(icon) }
                ?: icon.setImageResource(prompt.drawable)

            textPromptTitle.text = prompt.title
        }
    }
}
