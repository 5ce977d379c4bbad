/*
 * Shows a status bar with an optional frequency text and an optional sand-clock icon. Attributes
 * are read into fields in init and applied in onFinishInflate. The public setters called later
 * override them, and setting or clearing the frequency text also shows or hides the whole bar.
 */
package io.miralix.careplan.recommendation.ui.customviews

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import io.miralix.R
import io.miralix.common.gone
import io.miralix.common.visible

class RecommendationStatusBarView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : ConstraintLayout(context, attributeSet) {
    /**
     * getString returns null when the attribute is absent, and null leaves the layout's own text
     * and visibility unchanged.
     */
    private var frequencyText: String? = ""
    private var showSandClock = false

    init {
        initView(context)
        attributeSet?.let {
            initAttributes(context, attributeSet)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setAttributes()
    }

    private fun initView(context: Context) {
        inflate(context, R.layout.view_careplan_recommendation_status_bar, this)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        if (attrs == null) return

        context.obtainStyledAttributes(attrs, R.styleable.RecommendationStatusBarView).apply {
            frequencyText = getString(0)
            // Defaults to false, so the icon keeps its layout visibility unless the attribute is
            // true.
            showSandClock = getBoolean(2, false)
        }.recycle()
    }

    private fun setAttributes() {
        frequencyText?.let {
            findViewById<TextView>(R.id.recommendationStatusBarFrequency).text = it
            findViewById<TextView>(R.id.recommendationStatusBarFrequency).visible()
        }
        // This only turns the icon on. showSandClock(false) is the way to hide it.
        if(showSandClock) {
            findViewById<ImageView>(R.id.recommendationStatusBarIcon).visible()
        }
    }

    fun setFrequencyText(value: String) {
        findViewById<TextView>(R.id.recommendationStatusBarFrequency).text = value
        findViewById<TextView>(R.id.recommendationStatusBarFrequency).visible()
        // Showing text also reveals the bar's container, which clearFrequencyText hides again. The
        // attribute path in setAttributes shows only the text view.
        findViewById<ConstraintLayout>(R.id.recommendationStatusBar).visible()
    }

    fun clearFrequencyText() {
        findViewById<TextView>(R.id.recommendationStatusBarFrequency).text = null
        findViewById<TextView>(R.id.recommendationStatusBarFrequency).gone()
        findViewById<ConstraintLayout>(R.id.recommendationStatusBar).gone()
    }

    fun showSandClock(showSandClock: Boolean) {
        if(showSandClock) {
            findViewById<ImageView>(R.id.recommendationStatusBarIcon).visible()
        } else {
            findViewById<ImageView>(R.id.recommendationStatusBarIcon).gone()
        }
    }
}
