package io.miralix.holders

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.miralix.fuzzy.R

/**
 * Row for a received image. The id comes from com.miralix.fuzzy.R, not io.miralix.R.
 */
class ReceivedImageHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    internal var imageView: ImageView
    init {
        imageView = itemView.findViewById<View>(R.id.messageImage) as ImageView
    }
}
