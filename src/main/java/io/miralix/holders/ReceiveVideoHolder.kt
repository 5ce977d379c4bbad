package io.miralix.holders

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.miralix.fuzzy.R

/**
 * Row for a received video. Both ids come from com.miralix.fuzzy.R, and the views must be
 * ImageViews or the casts fail.
 */
class ReceiveVideoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    internal var imageView: ImageView
    internal var playButton: ImageView

    init {
        imageView = itemView.findViewById<View>(R.id.messageImage) as ImageView
        playButton = itemView.findViewById<View>(R.id.playButton) as ImageView
    }
}
