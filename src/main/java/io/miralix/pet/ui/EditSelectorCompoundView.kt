/*
 * A ConstraintLayout that inflates layout_edit_selector and shows one labelled selector whose
 * background shape depends on whether it sits on the left or the right. initialize must run first,
 * because it sets the label, the starting disabled look and the click handler. enable and disable
 * then swap the text color and background. The view does not store its position, so callers pass
 * the same PositionSelector on every call.
 */
package io.miralix.pet.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import io.miralix.R

class EditSelectorCompoundView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var parent: ConstraintLayout
    private lateinit var textSelector: TextView
    /**
     * Holds the raw text given to initialize; the click listener receives this value, not the
     * capitalized label.
     */
    private var selector = ""

    // Inflates the selector layout and attaches it to this view
    init {
        inflate(context, R.layout.layout_edit_selector, this)

        parent = findViewById(R.id.parent)
        textSelector = findViewById(R.id.textSelector)
    }

    fun initialize(textSelector: String, positionSelector: PositionSelector, onEditSelectorClickListener: OnEditSelectorClickListener) {
        selector = textSelector

        // capitalize upper-cases only the first character, so "dog" is shown as "Dog" while the
        // listener still gets "dog".
        this.textSelector.text = textSelector.capitalize()

        // Every selector starts with the disabled background for its side, with text color left as
        // the layout sets it.
        when (positionSelector) {
            PositionSelector.LEFT ->
                parent.background =
                    ContextCompat.getDrawable(context, R.drawable.background_edit_selector_left_disabled)

            PositionSelector.RIGHT ->
                parent.background =
                    ContextCompat.getDrawable(context, R.drawable.background_edit_selector_right_disabled)
        }

        // The lambda reads selector when the click happens, so it reports whatever initialize
        // stored last.
        parent.setOnClickListener { onEditSelectorClickListener.onEditSelectorClicked(selector) }
    }

    fun enable(positionSelector: PositionSelector) {
        textSelector.setTextColor(ContextCompat.getColor(context, R.color.text_lightest))
        when (positionSelector) {
            PositionSelector.LEFT ->
                parent.background =
                    ContextCompat.getDrawable(context, R.drawable.background_edit_selector_left_enabled)

            PositionSelector.RIGHT ->
                parent.background =
                    ContextCompat.getDrawable(context, R.drawable.background_edit_selector_right_enabled)
        }
    }

    fun disable(positionSelector: PositionSelector) {
        textSelector.setTextColor(ContextCompat.getColor(context, R.color.text_light))
        when (positionSelector) {
            PositionSelector.LEFT ->
                parent.background =
                    ContextCompat.getDrawable(context, R.drawable.background_edit_selector_left_disabled)

            PositionSelector.RIGHT ->
                parent.background =
                    ContextCompat.getDrawable(context, R.drawable.background_edit_selector_right_disabled)
        }
    }

    /**
     * The RIGHT call runs last, so after reset the view shows the right-hand disabled background
     * whichever side initialize used.
     */
    fun reset() {
        disable(PositionSelector.LEFT)
        disable(PositionSelector.RIGHT)

    }

    interface OnEditSelectorClickListener {
        fun onEditSelectorClicked(selector: String)
    }
}
