/*
 * Renders one answer option of a triage question as a tappable chip and passes taps to a listener
 * supplied by the controller. bind caches the child views from the holder, copies the option's
 * selected flag into local state, paints the chip through setData and then installs a click
 * handler. For a multi-selection question a tap flips the local flag, repaints the chip and
 * reports the option. For other questions a tap reports the option through one of two callbacks,
 * depending on whether it has an action. Taps do nothing once the parent question has been
 * answered.
 */
package io.miralix.chat.ui.epoxy

import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import io.miralix.R
import io.miralix.chat.data.hasAction
import io.miralix.chat.domain.messages.ReceivedMessageResponseType
import io.miralix.chat.domain.messages.TriageOption
import io.miralix.chat.domain.messages.TriageQuestion
import io.miralix.chat.ui.MessagesAdapter
import io.miralix.common.gone
import io.miralix.common.setClickBounce
import io.miralix.core.KotlinEpoxyHolder

@EpoxyModelClass
abstract class TriageOptionEpoxyModel : EpoxyModelWithHolder<TriageOptionEpoxyModel.TriageOptionEpoxyModelHolder>() {

    @EpoxyAttribute
    lateinit var triageParentQuestion: TriageQuestion
    @EpoxyAttribute
    lateinit var triageOption: TriageOption
    @EpoxyAttribute
    lateinit var triageOptionClickListener: MessagesAdapter.TriageQuestionViewHolder.TriageOptionClickListener

    /**
     * Local selection state, seeded from triageOption.selected on every bind and flipped by
     * multi-select taps; this class never writes the flag back to the option object.
     */
    private var selected: Boolean = false

    private lateinit var root: ConstraintLayout
    private lateinit var textTriageOption: TextView
    private lateinit var buttonTriageOptionEdit: ImageView

    /**
     * The view lookups must run before setData, because setData reads these lateinit fields and
     * would throw if they were still unset.
     */
    override fun bind(holder: TriageOptionEpoxyModelHolder) {
        selected = triageOption.selected
        root = holder.rootView
        textTriageOption = root.findViewById(R.id.textTriageOption)
        buttonTriageOptionEdit = root.findViewById(R.id.buttonEditTriageOption)
        setData()

        root.setOnClickListener {
            // Multi-select taps toggle instead of submitting, so one option can be selected and
            // unselected repeatedly until the question counts as answered.
            if (triageParentQuestion.responseType == ReceivedMessageResponseType.MULTI_SELECTION) {
                if (!triageParentQuestion.hasBeenAnswered) {
                    // It's a multiple selection, and it hasn't been answered yet, make sure we can select/unselect options
                    selected = !selected
                    setData() // refresh the option's appearance for the new selection state
                    triageOptionClickListener.onTriageMultiSelectClicked(triageOption)
                }
            } else {
                if (!triageParentQuestion.hasBeenAnswered) {
                    // Can only give a triage response if it hasn't been answered yet
                    if (triageOption.hasAction()) triageOptionClickListener.onTriageOptionWithActionClicked(triageOption)
                    else triageOptionClickListener.onTriageOptionClicked(triageOption)
                }
            }
        }
    }

    /**
     * Paints the title, background and text colour from the current selected value. It runs on
     * bind and after each toggle, so the chip always matches the local state; both branches keep
     * the edit button hidden.
     */
    private fun setData() {
        textTriageOption.text = triageOption.title

        if (selected) {
            buttonTriageOptionEdit.gone()
            buttonTriageOptionEdit.setOnClickListener { buttonTriageOptionEdit.setClickBounce() }
            textTriageOption.background =
                AppCompatResources.getDrawable(
                    textTriageOption.context, R.drawable.background_triage_option_selected)
            // Selected chips use white text on the selected background, while unselected chips use
            // primary_base text on the unselected background.
            textTriageOption.setTextColor(ContextCompat.getColor(textTriageOption.context, R.color.white))
        } else {
            buttonTriageOptionEdit.gone()
            textTriageOption.background =
                AppCompatResources.getDrawable(
                    textTriageOption.context, R.drawable.background_triage_option_unselected)
            textTriageOption.setTextColor(ContextCompat.getColor(textTriageOption.context, R.color.primary_base))
        }
    }

    class TriageOptionEpoxyModelHolder : KotlinEpoxyHolder() {
        val rootView by bind<ConstraintLayout>(R.id.root)
    }
}
