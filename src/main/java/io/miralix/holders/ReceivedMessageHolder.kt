package io.miralix.holders

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import io.miralix.R

class ReceivedMessageHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    internal var messageText: TextView
    internal var avatarImage: ConstraintLayout
    init {
        messageText = itemView.findViewById<View>(R.id.textMessageBody) as TextView
        // The avatar id comes from com.miralix.fuzzy.R, while the text id comes from
        // io.miralix.R. Its view must be a ConstraintLayout.
        avatarImage = itemView.findViewById<View>(com.miralix.fuzzy.R.id.avatarImage) as ConstraintLayout
    }
    fun bind(message: String) {
        messageText.setText(message)
    }
}
