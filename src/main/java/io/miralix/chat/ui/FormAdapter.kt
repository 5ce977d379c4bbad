/*
 * Renders a triage form's options in a RecyclerView, keeps which positions are chosen and reports
 * every change to a FormClickListener. The adapter holds the selection set and one shared
 * free-text string. setModalOptions resets both. Each tap goes through onOptionClicked, which
 * updates the set, calls the listener and then rebinds every row. Binding reads that state back: a
 * row is checked only while its position is in the set, and the text field of a chosen text option
 * both shows and writes the shared string.
 */
package io.miralix.chat.ui

import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.RecyclerView
import io.miralix.R
import io.miralix.chat.domain.DomainModalOption
import io.miralix.common.gone
import io.miralix.common.visible

const val VIEW_SINGLE_OPTION = 1

const val VIEW_MULTI_OPTION = 2

const val OPEN_TEXT_RESPONSE = "text"

/**
 * The options of a triage form. A single-option form keeps one choice, a multi-option form any
 * number. An option whose input_type is "text" opens a free-text field while it is chosen; its
 * text is reported through updateOpenTextModalOption instead of being a selected value.
 */
class FormAdapter(
    private val formType: String,
    private val formClickListener: FormClickListener
) : RecyclerView.Adapter<FormAdapter.FormOptionViewHolder>() {

    interface FormClickListener {
        fun selectedValue(option: DomainModalOption)
        fun removeSelectedValue(option: DomainModalOption)
        fun updateOpenTextModalOption(text: String, enableButton: Boolean)
    }

    private var modalOptions: List<DomainModalOption> = emptyList()
    /**
     * Holds indexes into modalOptions, so it is cleared whenever the list is replaced; otherwise
     * old indexes would point at options of the new list.
     */
    private val selectedPositions = mutableSetOf<Int>()
    /**
     * One string is shared by every text option, so if a multi-option form has two text options,
     * both edit the same value.
     */
    private var openText = ""

    fun setModalOptions(options: List<DomainModalOption>) {
        modalOptions = options
        selectedPositions.clear()
        openText = ""
        notifyDataSetChanged()
    }

    /**
     * Every row gets the same view type, chosen by formType and not by position.
     */
    override fun getItemViewType(position: Int): Int =
        if (formType == SINGLE_OPTION) VIEW_SINGLE_OPTION else VIEW_MULTI_OPTION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FormOptionViewHolder {
        val layout = if (viewType == VIEW_SINGLE_OPTION) R.layout.item_chat_form_single_option
        else R.layout.item_chat_form_multi_option
        return FormOptionViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: FormOptionViewHolder, position: Int) {
        holder.bind(modalOptions[position], position in selectedPositions)
    }

    override fun getItemCount(): Int = modalOptions.size

    private fun isOpenText(option: DomainModalOption) = option.input_type == OPEN_TEXT_RESPONSE

    /**
     * A tap on a chosen option is ignored in a single-option form, so the choice can't be emptied
     * by tapping, and is undone in a multi-option form. A tap on an unchosen option first releases
     * the earlier choice when the form is single-option, then adds the new one.
     */
    private fun onOptionClicked(position: Int) {
        // NO_POSITION comes back when the holder is no longer bound to an item, for example while
        // the list is being rebuilt.
        if (position == RecyclerView.NO_POSITION) return
        val option = modalOptions[position]
        if (position in selectedPositions) {
            if (formType == SINGLE_OPTION) return
            selectedPositions.remove(position)
            if (isOpenText(option)) {
                openText = ""
                // enableButton is whether any choice is left. For example, in a multi-option form
                // with {0, 2} chosen, where 2 is the text option, removing 2 leaves {0}, so this
                // reports "" with true.
                formClickListener.updateOpenTextModalOption(openText, selectedPositions.isNotEmpty())
            } else {
                formClickListener.removeSelectedValue(option)
            }
        } else {
            if (formType == SINGLE_OPTION) {
                selectedPositions.forEach { previous ->
                    val previousOption = modalOptions[previous]
                    if (isOpenText(previousOption)) {
                        openText = ""
                        // Reports false because the earlier text choice is being replaced and no
                        // longer counts.
                        formClickListener.updateOpenTextModalOption(openText, false)
                    } else {
                        formClickListener.removeSelectedValue(previousOption)
                    }
                }
                selectedPositions.clear()
            }
            selectedPositions.add(position)
            if (isOpenText(option)) {
                // Reports the current shared text with the button enabled, since the text option
                // now counts as a choice even while its text is empty.
                formClickListener.updateOpenTextModalOption(openText, true)
            } else {
                formClickListener.selectedValue(option)
            }
        }
        // Every row is rebound so that an earlier choice unchecks and the text field appears or
        // disappears to match the new set.
        notifyDataSetChanged()
    }

    inner class FormOptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val buttonOption: CompoundButton = itemView.findViewById(R.id.buttonFormOption)
        private val editTextOpenResponse: EditText = itemView.findViewById(R.id.editTextOpenResponse)
        private var textWatcher: TextWatcher? = null

        fun bind(option: DomainModalOption, selected: Boolean) {
            buttonOption.text = option.text
            buttonOption.isChecked = selected
            // bindingAdapterPosition is read when the tap happens, not when binding, so it follows
            // the row if items move.
            buttonOption.setOnClickListener { onOptionClicked(bindingAdapterPosition) }

            // A recycled holder still carries the watcher from its last bind. It is removed before
            // setText, so restoring the text does not trigger the listener, and an unselected row
            // cannot keep writing into openText.
            textWatcher?.let { editTextOpenResponse.removeTextChangedListener(it) }
            if (isOpenText(option) && selected) {
                editTextOpenResponse.hint = option.placeholder_text
                editTextOpenResponse.setText(openText)
                editTextOpenResponse.visible()
                // doAfterTextChanged returns the watcher it installs, and that watcher is kept so
                // the next bind can remove it.
                textWatcher = editTextOpenResponse.doAfterTextChanged { text ->
                    openText = text?.toString().orEmpty()
                    // Every edit reports true, even when the text becomes empty, because the
                    // option itself stays chosen.
                    formClickListener.updateOpenTextModalOption(openText, true)
                }
            } else {
                editTextOpenResponse.gone()
                textWatcher = null
            }
        }
    }
}
