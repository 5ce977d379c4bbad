/*
 * Row for a sent chat message. It caches the body TextView and the avatar ConstraintLayout, whose
 * id comes from com.miralix.fuzzy.R rather than io.miralix.R. bind sets only the message text. The
 * casts in init throw if either view is missing or has another type.
 */
package io.miralix.holders

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import io.miralix.R

class SentMessageHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    internal var messageText: TextView
    internal var avatarImage: ConstraintLayout
    init {
        messageText = itemView.findViewById<View>(R.id.textMessageBody) as TextView
        avatarImage = itemView.findViewById<View>(com.miralix.fuzzy.R.id.avatarImage) as ConstraintLayout
    }
    fun bind(message: String, timeStamp: String) {
        messageText.setText(message)
    }
}
