/*
 * Shows a consult summary as one RecyclerView list of mixed rows: a profile header, notes, a vet
 * card, a transcript link and a refresh button. getItemViewType turns each ConsultItem subtype
 * into one of the VIEW_TYPE codes, and onCreateViewHolder inflates the matching layout and holder
 * for that code. onBindViewHolder then checks the item's type again and casts the holder to fill
 * it, so the two type checks have to agree. Taps are not handled here; they are passed to the
 * OnConsultItemClickListener given at construction.
 */
package io.miralix.consultsummary.ui

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.segment.analytics.Analytics
import com.segment.analytics.Properties

import es.dmoral.markdownview.MarkdownView

import io.miralix.R
import io.miralix.common.gone
import io.miralix.common.toDp
import io.miralix.common.toWeekdayMonthDayYear
import io.miralix.common.visible
import io.miralix.consultsummary.domain.ConsultItem
import io.miralix.consultsummary.domain.ConsultNotes
import io.miralix.consultsummary.domain.ConsultProfile
import io.miralix.consultsummary.domain.ConsultRefresh
import io.miralix.consultsummary.domain.ConsultTranscript
import io.miralix.consultsummary.domain.ConsultVet

/**
 * The single listener is passed into each holder's bind, so every row reports clicks to the same
 * object.
 */
class ConsultItemsAdapter(
    private val onConsultItemClickListener: OnConsultItemClickListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Any assignment, even of the same list, calls notifyDataSetChanged, so every visible row is
     * rebound with no diffing or item animation.
     */
    var consultItems: List<ConsultItem> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val viewHolder: RecyclerView.ViewHolder
        // viewType is the value getItemViewType returned for the position, so each branch must
        // build the holder class that onBindViewHolder will later cast to.
        when (viewType) {
            VIEW_TYPE_PROFILE -> {
                viewHolder = ConsultProfileViewHolder(LayoutInflater.from(parent.context).inflate(
                    R.layout.item_consult_profile,
                    parent,
                    false
                ))
            }
            VIEW_TYPE_NOTES -> {
                viewHolder = ConsultNotesViewHolder(LayoutInflater.from(parent.context).inflate(
                    R.layout.item_consult_notes,
                    parent,
                    false
                ))
            }
            VIEW_TYPE_VET -> {
                viewHolder = ConsultVetViewHolder(LayoutInflater.from(parent.context).inflate(
                    R.layout.item_consult_vet_profile,
                    parent,
                    false
                ))
            }
            VIEW_TYPE_TRANSCRIPT -> {
                viewHolder = ConsultTranscriptViewHolder(LayoutInflater.from(parent.context).inflate(
                    R.layout.item_consult_transcript,
                    parent,
                    false
                ))
            }
            VIEW_TYPE_REFRESH -> {
                viewHolder = ConsultRefreshViewHolder(LayoutInflater.from(parent.context).inflate(
                    R.layout.item_consult_refresh,
                    parent,
                    false
                ))
            }
            else -> {
                // getItemViewType only returns the five codes above, so this fallback is not
                // reached from it; an unknown code would get a profile holder.
                viewHolder = ConsultProfileViewHolder(LayoutInflater.from(parent.context).inflate(
                    R.layout.item_consult_profile,
                    parent,
                    false
                ))
            }
        }

        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Example: a ConsultNotes item gets code 3 from getItemViewType, so the holder here is a
        // ConsultNotesViewHolder and the cast succeeds. An item matching none of these checks gets
        // the refresh layout from getItemViewType but no bind call here.
        if (consultItems[position] is ConsultProfile) {
            val consultProfile = consultItems[position] as ConsultProfile
            (holder as ConsultProfileViewHolder).bind(consultProfile, onConsultItemClickListener)
        } else if (consultItems[position] is ConsultNotes) {
            val consultNotes = consultItems[position] as ConsultNotes
            (holder as ConsultNotesViewHolder).bind(consultNotes)
        } else if (consultItems[position] is ConsultVet) {
            val consultVet = consultItems[position] as ConsultVet
            (holder as ConsultVetViewHolder).bind(consultVet, onConsultItemClickListener)
        } else if (consultItems[position] is ConsultTranscript) {
            val consultTranscript = consultItems[position] as ConsultTranscript
            (holder as ConsultTranscriptViewHolder).bind(consultTranscript, onConsultItemClickListener)
        } else if (consultItems[position] is ConsultRefresh) {
            (holder as ConsultRefreshViewHolder).bind(onConsultItemClickListener)
        }
    }

    override fun getItemCount(): Int {
        return consultItems.size
    }

    /**
     * Each call reads consultItems, so the position must lie inside the current list;
     * ConsultRefresh and any other subtype all map to VIEW_TYPE_REFRESH (4).
     */
    override fun getItemViewType(position: Int): Int {
        return when(consultItems[position]) {
            is ConsultProfile -> {
                VIEW_TYPE_PROFILE
            }
            is ConsultNotes -> {
                VIEW_TYPE_NOTES
            }
            is ConsultVet -> {
                VIEW_TYPE_VET
            }
            is ConsultTranscript -> {
                VIEW_TYPE_TRANSCRIPT
            }
            else -> {
                VIEW_TYPE_REFRESH
            }
        }
    }

    /**
     * Views are looked up once in the constructor and reused for every item this holder is
     * recycled onto.
     */
    class ConsultProfileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val textChatType = itemView.findViewById<TextView>(R.id.textChatType)
        private val imageChatType = itemView.findViewById<ImageView>(R.id.imageChatType)
        private val textDate = itemView.findViewById<TextView>(R.id.textDate)
        private val imageChatTranscript = itemView.findViewById<ImageView>(R.id.imageChatTranscript)
        private val textChatTranscript = itemView.findViewById<TextView>(R.id.textChatTranscript)
        private val textChatTitle = itemView.findViewById<TextView>(R.id.textTitle)

        @SuppressLint("SetTextI18n")
        fun bind(consultProfile: ConsultProfile, onConsultItemClickListener: OnConsultItemClickListener) {

            textChatType.text = consultProfile.chatType
            textDate.text = consultProfile.date.toWeekdayMonthDayYear()
            // Example: a healthCategory of "Dental" gives the title "Dental consult"; this literal
            // English suffix is what the SetTextI18n suppression covers.
            textChatTitle.text = "${consultProfile.healthCategory} consult"
            val requestOptions = RequestOptions()
                .transforms(CenterCrop(), RoundedCorners(10.toDp()))
            imageChatType.setImageResource(consultProfile.consultDrawable)

            // With a transcript id, the icon and the label are both shown, and each opens that id.
            // Both branches set visibility because a recycled holder keeps whatever state the
            // previous item left.
            consultProfile.sunshine_transcript_id?.let { chatId ->
                imageChatTranscript.visible()
                textChatTranscript.visible()

                imageChatTranscript.setOnClickListener {
                    onConsultItemClickListener.onChatTranscriptClick(chatId)
                }
                textChatTranscript.setOnClickListener {
                    onConsultItemClickListener.onChatTranscriptClick(chatId)
                }
            } ?:apply {
                imageChatTranscript.gone()
                textChatTranscript.gone()
            }
        }
    }

    /**
     * Shows the consult notes with a height cap and a transparent overlay, plus a read-more
     * control that toggles between the capped and full height.
     */
    class ConsultNotesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The flag lives in the holder, and bind resets neither it nor the height and overlay, so
         * the expand state stays with the recycled holder rather than with a particular note.
         */
        private var expanded = false //to check expanded or not

        private val textNotes = itemView.findViewById<TextView>(R.id.textNotes)
        private val markDown = itemView.findViewById<MarkdownView>(R.id.markDown)
        private val textReadMore = itemView.findViewById<TextView>(R.id.textReadMore)
        private val imageReadMoreChevron = itemView.findViewById<ImageView>(R.id.imageReadMoreChevron)
        private val clReadMore = itemView.findViewById<ConstraintLayout>(R.id.clReadMore)
        private val rootParent = itemView.findViewById<ConstraintLayout>(R.id.rootParent)
        private val clTransparent = itemView.findViewById<ConstraintLayout>(R.id.clTransparent)
        private val transparent = itemView.findViewById<View>(R.id.transparent)

        fun bind(consultNotes: ConsultNotes) {
            textNotes.text = consultNotes.description
            // The same description feeds both the plain TextView and the MarkdownView.
            markDown.loadFromText(consultNotes.description)

            // When collapsing, this caps clTransparent at 140.toDp(), shows the overlay, shows
            // consult_read_more and turns the chevron 180°. When expanding, it lifts the cap to
            // Int.MAX_VALUE, hides the overlay, shows consult_read_less and sets the rotation to
            // 0. Because expanded starts false, the first tap expands.
            textReadMore.setOnClickListener {
                // The same Button Clicked event with text read_more_notes is sent on both expand
                // and collapse, so the event does not record which direction was chosen.
                Analytics.with(imageReadMoreChevron.context).track(
                    "Button Clicked",
                    Properties().putValue("location", "consult_summary").putValue("screen_title", "consult_summary")
                        .putValue("text", "read_more_notes")
                )
                if (expanded) {
                    clTransparent.maxHeight = 140.toDp()
                    transparent.visible()
                    expanded = false
                    textReadMore.text = itemView.context.resources.getString(R.string.consult_read_more)
                    imageReadMoreChevron.rotation = 180f
                } else {
                    // Int.MAX_VALUE removes the height cap so the notes can grow to their full
                    // measured height.
                    clTransparent.maxHeight = Int.MAX_VALUE
                    transparent.gone()
                    textReadMore.text = itemView.context.resources.getString(R.string.consult_read_less)
                    expanded = true
                    imageReadMoreChevron.rotation = 0f
                }
            }

            // The chevron repeats the label's handler and flips the same expanded field, so
            // tapping either control keeps the text, rotation and height in step.
            imageReadMoreChevron.setOnClickListener {
                Analytics.with(imageReadMoreChevron.context).track(
                    "Button Clicked",
                    Properties().putValue("location", "consult_summary").putValue("screen_title", "consult_summary")
                        .putValue("text", "read_more_notes")
                )
                if (expanded) {
                    clTransparent.maxHeight = 140.toDp()
                    transparent.visible()
                    expanded = false
                    textReadMore.text = itemView.context.resources.getString(R.string.consult_read_more)
                    imageReadMoreChevron.rotation = 180f
                } else {
                    clTransparent.maxHeight = Int.MAX_VALUE
                    transparent.gone()
                    textReadMore.text = itemView.context.resources.getString(R.string.consult_read_less)
                    expanded = true
                    imageReadMoreChevron.rotation = 0f
                }
            }
        }
    }

    class ConsultVetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val imageVetProfile = itemView.findViewById<ImageView>(R.id.imageVetProfile)
        private val textVetName = itemView.findViewById<TextView>(R.id.textVetName)
        private val textCertification = itemView.findViewById<TextView>(R.id.textCertification)
        private val cvParentContainer = itemView.findViewById<CardView>(R.id.cvParentContainer)

        @SuppressLint("SetTextI18n")
        fun bind(consultVet: ConsultVet, onConsultItemClickListener: OnConsultItemClickListener) {
            textVetName.text = consultVet.vetName
            textCertification.text = consultVet.vetQualification

            // Center crop runs first, and then the corners are rounded by 18.toDp(); both apply to
            // whichever source loads below.
            val requestOptions = RequestOptions()
                .transforms(CenterCrop(), RoundedCorners(18.toDp()))

            // A null vetImageUrl loads the placeholder drawable instead. Loading into the
            // ImageView through Glide also replaces any earlier request on this recycled view.
            Glide.with(itemView.context)
                .load(consultVet.vetImageUrl ?: R.drawable.ic_no_dht_placeholder)
                .apply(requestOptions)
                .into(imageVetProfile)

            // The whole card is the tap target, and it hands back the full ConsultVet rather than
            // only an id.
            cvParentContainer.setOnClickListener {
                onConsultItemClickListener.onDhtMemberClick(consultVet)
            }
        }
    }

    class ConsultRefreshViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        private val buttonRefresh = itemView.findViewById<Button>(R.id.buttonRefresh)

        /**
         * No item data is bound; this row only routes button taps to onRefreshClicked.
         */
        fun bind(onConsultItemClickListener: OnConsultItemClickListener) {
            buttonRefresh.setOnClickListener {
                onConsultItemClickListener.onRefreshClicked()
            }
        }
    }

    class ConsultTranscriptViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        private val textTranscript = itemView.findViewById<TextView>(R.id.textTranscript)
        /**
         * Only the click target is set; chatThreadId is captured at bind time, so a recycled
         * holder reports the id of its latest item.
         */
        fun bind(consultTranscript: ConsultTranscript, onConsultItemClickListener: OnConsultItemClickListener){
            textTranscript.setOnClickListener {
                onConsultItemClickListener.onChatTranscriptClick(consultTranscript.chatThreadId)
            }
        }
    }
}
