/*
 * Binds the pet picture row of a RecyclerView. Glide loads the pet's picture into a circular
 * ImageView, and a placeholder is used when there is no URL. Taps on the picture and on the camera
 * icon are passed to an OnPetProfileItemSelection callback.
 */
package io.miralix.pet.ui

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

import io.miralix.R
import io.miralix.pet.domain.DomainPetProfileImage

class PetProfileImageViewHolder(
    itemView: View
):RecyclerView.ViewHolder(itemView) {


    private val imagePet:ImageView = itemView.findViewById(R.id.imagePet)
    private val iconCamera:ImageView = itemView.findViewById(R.id.iconCamera)

    fun bind(domain: DomainPetProfileImage, onPetProfileItemSelection: OnPetProfileItemSelection){

        Glide.with(itemView.context)
            .load(domain.profilePictureUrl.run {
                // A null or empty profile URL falls back to petEmptyPic, so a pet without an
                // uploaded picture still shows the placeholder.
                if (this.isNullOrEmpty()){
                    domain.petEmptyPic
                }else{
                    this
                }
            })
            .apply(
                RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
            )
            .apply(RequestOptions.circleCropTransform())
            .into(imagePet)

        // Both listeners are set again on every bind, which replaces the handlers left over when
        // the holder is recycled for another row.
        imagePet.setOnClickListener {
            onPetProfileItemSelection.onPetImageClick()
        }

        iconCamera.setOnClickListener {
            onPetProfileItemSelection.onIconCameraClick()
        }
    }

}
