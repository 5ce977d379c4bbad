/*
 * Chat row with a single text view, into which bind writes the given string. The layout must
 * contain textMessageBody as a TextView, or the cast in init throws.
 */
package io.miralix.holders

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import io.miralix.R

class FirstTimeMessageHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    internal var messageText: TextView
    init {
        messageText = itemView.findViewById<View>(R.id.textMessageBody) as TextView
    }
    fun bind(message: String) {
        messageText.setText(message)
    }
}
