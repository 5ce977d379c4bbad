/*
 * Shows the fixed "Add Pet" row of the reminders pet list: a circle-cropped add-pet icon under a
 * set label, where a tap plays a pop on the icon and calls the listener's onAddPet.
 */
package io.miralix.settings.ui.screens

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import io.miralix.R
import io.miralix.utils.popAnimation

class RemindersAddPetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val textName: TextView = itemView.findViewById(R.id.textName)
    private val imagePet: ImageView = itemView.findViewById(R.id.imagePet)
    private val parent: ConstraintLayout = itemView.findViewById(R.id.parent)

    fun bind(onRemindersSelectPetListener: OnRemindersSelectPetListener) {
        textName.text = "Add Pet"

        Glide.with(itemView.context)
            .load(R.drawable.ic_add_pet)
            .apply(RequestOptions.circleCropTransform())
            .into(imagePet)

        // The listener sits on the whole row layout, and the icon's animation starts before the
        // callback runs.
        parent.setOnClickListener {
            imagePet.popAnimation().start()
            onRemindersSelectPetListener.onAddPet()
        }
    }
}
