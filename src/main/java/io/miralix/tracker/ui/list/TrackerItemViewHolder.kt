/*
 * Binds one DomainTracker to a recycled list row. It fills the texts, takes colours and the image
 * from TrackerExtensions, hands taps to OnTrackerClick, and shows or hides views by status. Alpha,
 * image, listeners, visibility and clickability are set on every bind. The colours change only
 * when TrackerExtensions returns a resource id, so a null keeps whatever colour the row had
 * before.
 */
package io.miralix.tracker.ui.list

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import io.miralix.R
import io.miralix.common.gone
import io.miralix.common.invisible
import io.miralix.common.setClickBounce
import io.miralix.common.visible
import io.miralix.tracker.TrackerExtensions
import io.miralix.tracker.domain.DomainTracker
import io.miralix.tracker.domain.TrackerStatus

class TrackerItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Views are looked up once when the holder is built and reused for every item bound to it.
     */
    private val cardTracker: CardView = view.findViewById(R.id.cardTracker)
    private val backgroundTracker: ConstraintLayout = view.findViewById(R.id.containerTrackerBackground)
    private val iconTrackerCompleted: ImageView = view.findViewById(R.id.iconTrackerCheckMark)
    private val imageTracker: ImageView = view.findViewById(R.id.imageTracker)
    private val textTrackerTitle: TextView = view.findViewById(R.id.textTrackerTitle)
    private val textTrackerFrequency: TextView = view.findViewById(R.id.textTrackerFrequency)
    private val textTrackerStatus: TextView = view.findViewById(R.id.textTrackerStatus)
    private val buttonTracker: MaterialButton = view.findViewById(R.id.buttonTrackerStart)

    fun bind(item: DomainTracker, clickListener: OnTrackerClick) {
        textTrackerTitle.text = item.title
        textTrackerFrequency.text = item.frequency
        textTrackerStatus.text = item.statusText

        // The extension returns a colour resource id or null. The id is turned into a colour int
        // through the view's context.
        TrackerExtensions.run { item.getStatusTextColor() }?.let {
            textTrackerStatus.setTextColor(ContextCompat.getColor(textTrackerStatus.context, it))
        }

        TrackerExtensions.run { item.getBackgroundColor() }?.let {
            backgroundTracker.setBackgroundColor(ContextCompat.getColor(backgroundTracker.context, it))
        }

        // Every status but DISABLED shows its colour as a 30% tint. The alpha is set on each bind,
        // so a recycled row does not keep the previous tracker's tint.
        if (item.status !== TrackerStatus.DISABLED) {
            backgroundTracker.alpha = .3f
        } else {
            backgroundTracker.alpha = 1f
        }

        // The paw drawable is used when the tracker has no image of its own. It also serves as the
        // Glide placeholder while a remote icon loads.
        val image = TrackerExtensions.run { item.getImage() } ?: R.drawable.yellow_paw_icon3x
        // An empty iconUrl clears any pending Glide load and shows the local resource.
        if (item.iconUrl.isEmpty()) {
            Glide.with(itemView.context).clear(imageTracker)
            imageTracker.setImageResource(image)
        } else {
            Glide.with(itemView.context)
                .load(item.iconUrl)
                .skipMemoryCache(false) // DONT disable image cache
                .placeholder(image)
                .into(imageTracker)
        }

        buttonTracker.setClickBounce()
        // The listeners are replaced on each bind, so each one captures the item that is on screen
        // now rather than an earlier one.
        buttonTracker.setOnClickListener {
            clickListener.onStartTrackingClick(item)
        }

        cardTracker.setClickBounce()
        cardTracker.setOnClickListener {
            clickListener.onTrackerClick(item)
        }

        // Runs after setOnClickListener, which makes the card clickable, so the isClickable and
        // isEnabled set here win. The card therefore sends onTrackerClick only for statuses
        // outside DISABLED, COMPLETE and UPCOMING. DISABLED shows only the start button on a flat
        // card. COMPLETE and UPCOMING show the check mark and remove the button. invisible keeps a
        // view's space in the layout, while gone takes it out.
        when (item.status) {
            TrackerStatus.DISABLED -> {
                cardTracker.elevation = 0f
                invisible(textTrackerStatus)
                invisible(textTrackerFrequency)
                invisible(iconTrackerCompleted)
                visible(buttonTracker)
                cardTracker.isClickable = false
                cardTracker.isEnabled = false
            }
            TrackerStatus.COMPLETE, TrackerStatus.UPCOMING -> {
                cardTracker.elevation = 3f
                visible(textTrackerStatus)
                visible(textTrackerFrequency)
                visible(iconTrackerCompleted)
                gone(buttonTracker)
                cardTracker.isClickable = false
                cardTracker.isEnabled = false
            }
            else -> {
                cardTracker.elevation = 3f
                visible(textTrackerStatus)
                visible(textTrackerFrequency)
                invisible(iconTrackerCompleted)
                gone(buttonTracker)
                cardTracker.isClickable = true
                cardTracker.isEnabled = true
            }
        }
    }
}
