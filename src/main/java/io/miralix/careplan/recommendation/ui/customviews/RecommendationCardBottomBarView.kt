/*
 * Renders the bottom bar of a recommendation card, with up-vote and down-vote buttons, an optional
 * feedback text and a skip action, and forwards taps on them to a
 * RecommendationCardBottomBarClickListeners. Construction inflates the layout, attaches a bounce
 * effect and a click forwarder to each of the three tappable views, then reads styled attributes
 * into fields. onFinishInflate replays those fields through the public setters, and each setter
 * stores its value and updates the matching view. Hidden parts use invisible, so the bar keeps its
 * size when they are turned off.
 */
package io.miralix.careplan.recommendation.ui.customviews

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import io.miralix.R
import io.miralix.common.invisible
import io.miralix.common.setClickBounce
import io.miralix.common.visible

class RecommendationCardBottomBarView : ConstraintLayout {

    private var clickListeners: RecommendationCardBottomBarClickListeners? = null

    private var showFeedbackButtons: Boolean = false
    private var showFeedbackText: Boolean = false
    private var feedbackText: String? = ""

    private var showSkipAction: Boolean = false
    private var skipActionText: String? = ""

    @JvmOverloads
    constructor(context: Context, attributeSet: AttributeSet? = null) : super(context, attributeSet) {
        initView()
        // Forwarders read clickListeners only when tapped, so taps before setOnClickListeners is
        // called are dropped.
        setClickListeners()
        if (attributeSet != null) {
            initAttributes(context, attributeSet)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setAttributes()
    }

    private fun initView() {
        inflate(context, R.layout.view_careplan_recommendation_card_bottom_bar, this)
    }

    private fun initAttributes(context: Context, attributeSet: AttributeSet?) {
        attributeSet ?: return
        val typedArray =
            context.obtainStyledAttributes(attributeSet, R.styleable.RecommendationCardBottomBarView)
        // getString gives null for an absent text, which setAttributes then skips; absent booleans
        // fall back to false, which hides that part.
        feedbackText = typedArray.getString(0)
        showFeedbackButtons = typedArray.getBoolean(1, false)
        showFeedbackText = typedArray.getBoolean(2, false)
        skipActionText = typedArray.getString(4)
        showSkipAction = typedArray.getBoolean(3, false)
        typedArray.recycle()
    }

    private fun setAttributes() {
        // Order matters: setFeedbackText makes the text visible, and setShowFeedbackText then
        // decides. With text "Helpful?" but showFeedbackText false, the text is set and ends
        // invisible.
        feedbackText?.let { text ->
            if (text.isBlank()) return@let
            setFeedbackText(text)
        }

        setShowFeedbackButtons(showFeedbackButtons)
        setShowFeedbackText(showFeedbackText)

        // A blank skip text keeps the layout's own label; setShowSkipAction then shows or hides
        // the whole container, not just the text.
        skipActionText?.let { text ->
            if (text.isBlank()) return@let
            setSkipActionText(text)
        }
        setShowSkipAction(showSkipAction)
    }

    private fun setClickListeners() {
        findViewById<ImageView>(R.id.recommendationFeedbackUpVoteButton).setClickBounce()
        findViewById<ImageView>(R.id.recommendationFeedbackUpVoteButton).setOnClickListener {
            clickListeners?.onUpVoteClick()
        }

        findViewById<ImageView>(R.id.recommendationFeedbackDownVoteButton).setClickBounce()
        findViewById<ImageView>(R.id.recommendationFeedbackDownVoteButton).setOnClickListener {
            clickListeners?.onDownVoteClick()
        }

        findViewById<LinearLayout>(R.id.recommendationSkipContainer).setClickBounce()
        findViewById<LinearLayout>(R.id.recommendationSkipContainer).setOnClickListener {
            clickListeners?.onSkipClick()
        }
    }

    fun setFeedbackText(value: String?) {
        feedbackText = value
        // A null value clears the text but still makes the view visible.
        findViewById<TextView>(R.id.recommendationFeedbackText).text = value
        findViewById<TextView>(R.id.recommendationFeedbackText).visible()
    }

    fun setShowFeedbackButtons(value: Boolean) {
        showFeedbackButtons = value
        // A Group switches the visibility of every view the layout lists in it at once.
        if (value) findViewById<Group>(R.id.recommendationFeedbackHelpfulnessGroup).visible()
        else findViewById<Group>(R.id.recommendationFeedbackHelpfulnessGroup).invisible()
    }

    fun setShowFeedbackText(value: Boolean) {
        showFeedbackText = value
        if (value) findViewById<TextView>(R.id.recommendationFeedbackText).visible()
        else findViewById<TextView>(R.id.recommendationFeedbackText).invisible()
    }

    fun setSkipActionText(value: String) {
        skipActionText = value
        findViewById<TextView>(R.id.recommendationSkipText).text = value
        // Only the text view is made visible; if its container is invisible, the text stays
        // hidden.
        findViewById<TextView>(R.id.recommendationSkipText).visible()
    }

    fun setShowSkipAction(value: Boolean) {
        showSkipAction = value
        // Hiding the container also hides its text, and an invisible container receives no taps.
        if (value) findViewById<LinearLayout>(R.id.recommendationSkipContainer).visible()
        else findViewById<LinearLayout>(R.id.recommendationSkipContainer).invisible()
    }

    fun setOnClickListeners(onClickListener: RecommendationCardBottomBarClickListeners) {
        // Replaces any earlier listener; the forwarders pick it up on the next tap.
        clickListeners = onClickListener
    }

    interface RecommendationCardBottomBarClickListeners {
        fun onUpVoteClick()
        fun onDownVoteClick()
        fun onSkipClick()
    }
}
