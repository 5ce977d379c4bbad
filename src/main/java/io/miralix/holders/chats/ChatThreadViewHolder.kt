/*
 * Binds one consult summary row in a RecyclerView. It looks up the matching pet in Realm and loads
 * circle-cropped agent and pet avatars with Glide. It then fills the title, agent name and date,
 * and sets a click that passes the consult id and pet image URL to the adapter's listener. The
 * views are looked up once, when the holder is constructed.
 */
package io.miralix.holders.chats

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

import io.realm.Realm
import io.miralix.R
import io.miralix.adapter.chat.ChatThreadsAdapter
import io.miralix.models.ConsultSummary
import io.miralix.models.Pet

class ChatThreadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    internal var threadView: ConstraintLayout = itemView.findViewById(R.id.threadView)
    internal var avatar: ImageView = itemView.findViewById(R.id.agentAvatarImage)
    internal var petAvatar: ImageView = itemView.findViewById(R.id.petAvatarImage)
    internal var title: TextView = itemView.findViewById(R.id.title)
    internal var adminName: TextView = itemView.findViewById(R.id.adminName)
    internal var threadDate: TextView = itemView.findViewById(R.id.date)

    fun bind(
        consultSummary: ConsultSummary?,
        context: Context,
        listener: ChatThreadsAdapter.ClickListener
    ) {

        // Disk and memory caching are both off, so every bind fetches the images again. Both
        // avatars share these options.
        val requestOptions: RequestOptions =
            RequestOptions.circleCropTransform().diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
        // The Realm instance lives only for this lookup. copyFromRealm detaches the Pet so its
        // fields stay readable after close. If no pet matches, pet is null.
        val realm: Realm = Realm.getDefaultInstance()
        val pet: Pet? =
            realm.where(Pet::class.java).equalTo("id", consultSummary?.petId).findFirst()
                ?.let { realm.copyFromRealm(listOf(it)).first() }
        realm.close()

        // If the image load fails, the bundled circle logo is shown instead.
        val avatarRequest: RequestBuilder<Drawable?> =
            Glide.with(context.applicationContext).load(consultSummary?.agentProfilePicture)
                .error(
                    Glide.with(context.applicationContext).load(R.drawable.fuzzy_logo_circle)
                )
        avatarRequest.apply(
            requestOptions
        ).into(avatar)
        val petAvatarRequest = Glide.with(context.applicationContext).load(pet?.imageUrl)
            .error(
                Glide.with(context.applicationContext).load(R.drawable.fuzzy_logo_circle)
            )
        petAvatarRequest.apply(
            requestOptions
        ).into(petAvatar)
        // Earlier uses reach consultSummary through safe calls, but this line throws when it is
        // null.
        title.text = consultSummary!!.consultSummaryTitle
        adminName.text = consultSummary.agentName
        threadDate.text = consultSummary.consultDate

        threadView.setOnClickListener {
            // With no pet or no image URL, the listener receives the string "null" rather than a
            // null value.
            listener.onClickListener(consultSummary.id, pet?.imageUrl.toString())
        }
    }
}
