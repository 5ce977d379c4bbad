/*
 * Wraps a secondary action button in a reusable layout and forwards its clicks to a
 * RecommendationActionButtonClickListeners set by the host. Construction inflates the layout,
 * caches the button, installs the click forwarder and, for XML use, reads styled attributes into
 * fields; onFinishInflate then pushes those fields onto the button. The forwarder looks up the
 * listener at click time, so a listener set after construction still receives clicks, and clicks
 * before one is set do nothing.
 */
package io.miralix.careplan.recommendation.ui.customviews

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import io.miralix.R
import io.miralix.common.gone
import io.miralix.common.setClickBounce
import io.miralix.common.visible

class RecommendationActionButtonView : ConstraintLayout {

    private var clickListeners: RecommendationActionButtonClickListeners? = null

    private lateinit var buttonSecondaryAction: Button

    private var secondaryActionButtonText: String? = null
    /**
     * Defaults to true; showSecondaryButton keeps it in step with the button's visibility.
     */
    private var showSecondaryActionButton: Boolean = true
    private var showSecondaryActionButtonIcon: Boolean = true

    @JvmOverloads
    constructor(context: Context, attributeSet: AttributeSet? = null) : super(context, attributeSet) {
        initView(context)
        if (attributeSet != null) {
            initAttributes(context, attributeSet)
        }
    }

    private fun initView(context: Context) {
        inflate(context, R.layout.item_care_plans_buttons, this)
        buttonSecondaryAction = findViewById(R.id.buttonSecondaryAction)
        setClickListeners()
    }

    /**
     * Android calls this only after XML inflation. A view built in code never applies attributes
     * here; its click forwarder is wired in initView.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        setAttributes()
        // Reinstalls the same forwarder; a listener already passed to the public setClickListeners
        // survives because only the field is read.
        setClickListeners()
    }

    private fun initAttributes(context: Context, attributeSet: AttributeSet?) {
        attributeSet ?: return
        val typedArray =
            context.obtainStyledAttributes(attributeSet, R.styleable.RecommendationActionButtonView)
        // Boolean attributes are read as strings and parsed
        secondaryActionButtonText = typedArray.getString(1)
        // String?.toBoolean() is true only for "true", ignoring case. An absent attribute reads as
        // null; for the button that keeps the field default of true.
        showSecondaryActionButton = typedArray.getString(2)?.toBoolean() ?: true
        // Unlike the line above, an absent attribute reaches toBoolean as null and becomes false.
        showSecondaryActionButtonIcon = typedArray.getString(3).toBoolean()
        typedArray.recycle()
    }

    private fun setAttributes() {
        // A null or blank text leaves whatever label the inflated layout gave the button.
        secondaryActionButtonText?.let { text ->
            if (text.isBlank()) return@let
            buttonSecondaryAction.text = text
        }
        showSecondaryButton(showSecondaryActionButton)
        // The bounce effect is added only here, so only XML-inflated instances get it.
        buttonSecondaryAction.setClickBounce()
    }

    private fun setClickListeners() {
        buttonSecondaryAction.setOnClickListener {
            clickListeners?.onSecondaryActionButtonClick()
        }
    }

    fun enableSecondaryButton(enableButton: Boolean) {
        // Setting both flags keeps tap handling and the enabled state in step.
        buttonSecondaryAction.isClickable = enableButton
        buttonSecondaryAction.isEnabled = enableButton
    }

    fun setSecondaryButtonText(value: String?) {
        // Null clears the label to an empty string.
        buttonSecondaryAction.text = value ?: ""
    }

    fun showSecondaryButton(showButton: Boolean) {
        showSecondaryActionButton = showButton
        // gone takes the button out of the layout, so neighbouring views can use its space.
        if (showButton) buttonSecondaryAction.visible() else buttonSecondaryAction.gone()
    }

    fun setClickListeners(onClickListener: RecommendationActionButtonClickListeners) {
        clickListeners = onClickListener
    }

    interface RecommendationActionButtonClickListeners {
        fun onPrimaryActionButtonClick()
        fun onSecondaryActionButtonClick()
    }
}
