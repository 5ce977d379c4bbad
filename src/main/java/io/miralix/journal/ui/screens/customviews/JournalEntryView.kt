/*
 * Draws one journal entry as a row with a header, time, description, icon, quick-entry indicator,
 * an optional horizontal photo strip and a delete action. Child views are looked up once in init,
 * after the layout is inflated into this ConstraintLayout. setJournalEntry must then be called for
 * each entry. Each bind resets visibility, icon, text color and click listeners, so one view can
 * be reused for different entries. Quick-entry saving and deletion go to the
 * OnJournalEntrySelectedListener with the entry id and its lowercased type label.
 */
package io.miralix.journal.ui.screens.customviews

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import io.miralix.R
import io.miralix.common.gone
import io.miralix.common.invisible
import io.miralix.common.visible
import io.miralix.journal.domain.DomainJournalEntry
import io.miralix.journal.domain.DomainJournalEntryType
import io.miralix.journal.ui.screens.list.JournalEntryPhotoAdapter
import io.miralix.journal.ui.screens.list.OnJournalEntrySelectedListener

class JournalEntryView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : ConstraintLayout(context, attributeSet) {

    private lateinit var entryIcon: ImageView
    private lateinit var entryHeader: TextView
    private lateinit var entryTime: TextView
    private lateinit var entryDescription: TextView
    private lateinit var entryImageList: RecyclerView
    private lateinit var entryDeleteButton: ConstraintLayout
    private lateinit var quickEntryContainer: LinearLayout
    private lateinit var quickEntryText: TextView
    /**
     * Captured in init before any bind changes the color, so entries without a quick entry can
     * restore the layout's original colors.
     */
    private lateinit var quickEntryDefaultTextColors: ColorStateList
    private lateinit var quickEntryIcon: ImageView
    private lateinit var verticalLine: View

    init {
        inflate(context, R.layout.item_journal_entry, this)
        entryIcon = findViewById(R.id.imageEntryIcon)
        entryHeader = findViewById(R.id.textEntryHeaderTitle)
        entryTime = findViewById(R.id.textEntryHeaderTime)
        entryDescription = findViewById(R.id.textEntryDescription)
        entryImageList = findViewById(R.id.recyclerImageList)
        entryDeleteButton = findViewById(com.miralix.fuzzy.R.id.buttonDeleteEntry)
        quickEntryContainer = findViewById(R.id.quickEntryContainer)
        quickEntryText = findViewById(R.id.quickEntryText)
        quickEntryDefaultTextColors = quickEntryText.textColors
        quickEntryIcon = findViewById(R.id.quickEntryIcon)
        verticalLine = findViewById(R.id.verticalLine)
    }

    /**
     * Each branch sets both the on and off state, so a reused view keeps nothing from the entry it
     * showed before.
     */
    fun setJournalEntry(
        entry: DomainJournalEntry,
        isLastItem: Boolean,
        onJournalEntrySelectedListener: OnJournalEntrySelectedListener,
    ) {
        entryHeader.text = entry.typeFormatted
        entryTime.text = entry.trackedAtFormatted
        entryDescription.text = entry.description
        // Set back to visible on every bind because the last item hides it further down; without
        // this, a reused row would keep its line hidden.
        visible(verticalLine)

        if (entry.iconUrl.isNotBlank()) {
            Glide.with(context).load(entry.iconUrl).into(entryIcon)
        } else {
            // Types with no listed case fall back to the nutrition icon;
            // DomainJournalEntryType.POO maps to JournalEntryIcon.POOP.
            val iconId = when (entry.type) {
                DomainJournalEntryType.NUTRITION -> JournalEntryIcon.NUTRITION.icon
                DomainJournalEntryType.EXERCISE -> JournalEntryIcon.EXERCISE.icon
                DomainJournalEntryType.WEIGHT -> JournalEntryIcon.WEIGHT.icon
                DomainJournalEntryType.GROOMING -> JournalEntryIcon.GROOMING.icon
                DomainJournalEntryType.PEE -> JournalEntryIcon.PEE.icon
                DomainJournalEntryType.POO -> JournalEntryIcon.POOP.icon
                DomainJournalEntryType.MEDICATION -> JournalEntryIcon.MEDICATION.icon
                else -> JournalEntryIcon.NUTRITION.icon
            }
            // Cancels any Glide request still aimed at this ImageView from an earlier bind, so a
            // late remote image cannot replace the local drawable.
            Glide.with(context).clear(entryIcon)
            entryIcon.setImageResource(iconId)
        }

        // A non-blank quickEntryId means the entry is already saved as a quick entry, so the row
        // shows its name, a fixed text color and the filled icon.
        if (entry.quickEntryId.isNotBlank()) {
            quickEntryText.text = entry.quickEntryName
            quickEntryText.setTextColor(ContextCompat.getColor(context, R.color.text_base))
            quickEntryIcon.setImageResource(R.drawable.ic_journal_quick_entry_filled)
            quickEntryContainer.isClickable = false
        } else {
            // For an entry that is not yet a quick entry, the row shows the prompt text and
            // restores the default colors, and a tap on the container calls
            // onSaveQuickEntryCardClick.
            quickEntryText.text = resources.getString(R.string.journal_save_quick_entry_eligible)
            quickEntryText.setTextColor(quickEntryDefaultTextColors)
            quickEntryIcon.setImageResource(R.drawable.ic_journal_quick_entry_empty)
            quickEntryContainer.setOnClickListener {
                // The type label is lowercased before it is passed on, so a label "Weight" is sent
                // as "weight"; onEntryDeleted receives the same pair.
                onJournalEntrySelectedListener.onSaveQuickEntryCardClick(
                    entry.id,
                    entry.typeFormatted.lowercase()
                )
            }
        }

        // Invisible rather than gone, so the last row hides its connecting line but keeps the
        // space it takes.
        if (isLastItem) {
            invisible(verticalLine)
        }

        val images = entry.images
        // A null image list hides the list. A non-null list
        // gets a fresh horizontal adapter on each bind.
        if (images != null) {
            visible(entryImageList)
            // The photo adapter is handed the same listener as the row's buttons.
            val adapter = JournalEntryPhotoAdapter(onJournalEntrySelectedListener)
            val layoutManager = LinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL,
                false
            )

            entryImageList.adapter = adapter
            entryImageList.layoutManager = layoutManager
            adapter.submitList(images)
        } else {
            gone(entryImageList)
        }

        // The listener is replaced on each bind, so a reused view deletes the entry it now shows
        // and not an earlier one.
        findViewById<ConstraintLayout>(R.id.buttonDeleteEntry).setOnClickListener {
            onJournalEntrySelectedListener.onEntryDeleted(
                entry.id,
                entry.typeFormatted.lowercase()
            )
        }
    }
}
