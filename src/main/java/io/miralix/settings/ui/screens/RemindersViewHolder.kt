/*
 * Binds one reminder to a reused list row and reports its notification toggle. It shows the pet
 * name, formatted send date, tracker title and details, and loads the tracker icon with Glide. The
 * pet image is a circle-cropped photo, or the reminder's placeholder drawable when it has no photo
 * URL. The switch reflects the paused state and passes changes back through
 * OnReminderItemSelection.
 */
package io.miralix.settings.ui.screens

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.switchmaterial.SwitchMaterial
import io.miralix.R
import io.miralix.common.gone
import io.miralix.common.visible
import io.miralix.settings.domain.DomainReminder

/**
 * Views are looked up once per row when it is created, while bind runs again each time the row is
 * reused for another reminder.
 */
class RemindersViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
    private val imageTrackerType: ImageView = itemView.findViewById(R.id.imageTrackerType)
    private val imagePetIcon: ImageView = itemView.findViewById(R.id.imagePetIconReminder)
    private val textPetNameReminder: TextView = itemView.findViewById(R.id.textPetNameReminder)
    private val textDateReminder: TextView = itemView.findViewById(R.id.textDateReminder)
    private val textTitleReminder: TextView = itemView.findViewById(R.id.textTitleReminder)
    private val textDescriptionReminder: TextView =
            itemView.findViewById(R.id.textDescriptionReminder)
    private val switchNotification: SwitchMaterial = itemView.findViewById(R.id.switchNotification)

    fun bind(
        domain: DomainReminder,
        onReminderItemSelection: OnReminderItemSelection
    ) {
        textPetNameReminder.text = domain.petName
        textDateReminder.text = domain.getFormatSendAtDate()
        textTitleReminder.text = domain.trackerTitle
        textDescriptionReminder.text = domain.details

        Glide.with(itemView.context)
                .load(
                        domain.trackerIcon
                )
                .into(imageTrackerType)

        // A null or empty URL shows the reminder's placeholder drawable, set straight away, and
        // any other value is fetched by Glide and circle-cropped.
        if (domain.petImageUrl.isNullOrEmpty()) {
            imagePetIcon.setImageDrawable(
                    AppCompatResources.getDrawable(
                            itemView.context,
                            domain.getPetImagePlaceHolder()
                    )
            )
        } else {
            Glide.with(itemView.context)
                    .load(
                            domain.petImageUrl
                    )
                    .apply(RequestOptions.circleCropTransform())
                    .into(imagePetIcon)
        }

        // Both branches set visibility because a reused row may still be hidden from a reminder
        // that had no details.
        if (domain.details.isNullOrEmpty()) {
            gone(textDescriptionReminder)
        } else {
            visible(textDescriptionReminder)
        }

        // The switch shows active notifications, so a checked switch means "not paused"
        switchNotification.setOnCheckedChangeListener(null)
        // The listener is removed just above, so setting isChecked for the new reminder cannot
        // fire the callback bound for the previous one.
        switchNotification.isChecked = !domain.trackerNotificationPaused
        // The checked state is inverted back into a paused flag: turning the switch off sends
        // true, and turning it on sends false.
        switchNotification.setOnCheckedChangeListener { _, isChecked ->
            onReminderItemSelection.onToggleReminderNotification(domain, !isChecked)
        }
    }
}
