/*
 * A compound ConstraintLayout that inflates the tracker row layout into itself and exposes setters
 * that a view holder calls on each bind. Those setters enable or clear the button, load the icon,
 * set the title and send button taps, with the bound tracker, to the list's click callback.
 */
package io.miralix.careplan.recommendation.ui.customviews

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide

import io.miralix.R
import io.miralix.careplan.recommendation.ui.list.RecommendationItemAdapter
import io.miralix.common.setClickBounce
import io.miralix.tracker.domain.DomainTracker

class RecommendationTrackerView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) : ConstraintLayout(context, attributeSet) {

    private lateinit var constraintLayoutTracker: ConstraintLayout
    private lateinit var buttonTracker: Button
    private lateinit var textViewTracker: TextView
    private lateinit var imageTrackerIcon: ImageView

    init {
        initView(context)
    }

    /**
     * Inflating with this as the root attaches the layout's children to this view, so the
     * findViewById calls below find them.
     */
    private fun initView(context: Context) {
        ConstraintLayout.inflate(context, R.layout.item_care_plan_tracker, this)

        constraintLayoutTracker = findViewById(R.id.constraintLayoutTracker)
        buttonTracker = findViewById(R.id.buttonTracker)
        textViewTracker = findViewById(R.id.textViewTracker)
        imageTrackerIcon = findViewById(R.id.imageTrackerIcon)
    }

    /**
     * Runs once the view has been inflated from XML, giving the button its click-bounce effect.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        setAttributes()
    }

    private fun setAttributes() {
        buttonTracker.setClickBounce()
    }

    fun setClickListener(
        tracker: DomainTracker,
        clickListeners: RecommendationItemAdapter.OnRecommendationItemClick
    ) {
        // Each call replaces the previous listener, so a recycled row reports the tracker from its
        // latest bind.
        buttonTracker.setOnClickListener {
            clickListeners.onTrackerClick(tracker)
        }
    }

    fun toggleTrackerButton(enableButton: Boolean) {
        // Disabling also blanks the label, so a disabled button shows no text.
        if (enableButton) {
            buttonTracker.isClickable = true
            buttonTracker.isEnabled = true
            buttonTracker.text = context.getString(R.string.wellness_plan_recommendation_tracker_button_enabled)
        } else {
            buttonTracker.isClickable = false
            buttonTracker.isEnabled = false
            buttonTracker.text = ""
        }
    }

    fun setTrackerIcon(iconUrl: String?) {
        // A null URL skips loading and leaves the current image in place; the paw-print
        // placeholder shows only while a URL is loading.
        if (iconUrl != null) {
            Glide.with(context)
                .load(iconUrl)
                .placeholder(R.drawable.ic_pawprint)
                .into(imageTrackerIcon)
        }
    }

    fun setTrackerText(title: String?) {
        if (title.isNullOrEmpty()) {
            textViewTracker.text = context.getString(R.string.tracker_item_button)
        } else {
            textViewTracker.text = title
        }
    }
}
