/*
 * Shows the explore part of a recommendation card: an optional link area, an image that Glide
 * loads from a string source, and a description text. The constructor inflates the layout, caches
 * the three child views and, for XML use, reads whether the link is shown; onFinishInflate applies
 * that flag.
 */
package io.miralix.careplan.recommendation.ui.customviews

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import io.miralix.R
import io.miralix.common.gone
import io.miralix.common.visible

class RecommendationCardExploreView : ConstraintLayout {

    /**
     * Defaults to true, but an XML instance without the attribute reads null, which toBoolean
     * turns into false, hiding the link. A view built in code never applies this field, so there
     * the link keeps the layout's visibility.
     */
    private var showTextLink: Boolean = true

    private lateinit var textLink: ConstraintLayout
    private lateinit var imageExplore: ImageView
    private lateinit var textViewDescription: TextView

    @JvmOverloads
    constructor(context: Context, attributeSet: AttributeSet? = null) : super(context, attributeSet) {
        initView(context)
        if (attributeSet != null) {
            initAttributes(context, attributeSet)
        }
    }

    private fun initView(context: Context) {
        inflate(context, R.layout.view_careplan_recommendation_explore, this)
        textLink = findViewById(R.id.textLink)
        imageExplore = findViewById(R.id.imageExplore)
        textViewDescription = findViewById(R.id.textViewDescription)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setAttributes()
    }

    private fun initAttributes(context: Context, attributeSet: AttributeSet?) {
        attributeSet ?: return
        val typedArray =
            context.obtainStyledAttributes(attributeSet, R.styleable.RecommendationActionCardExploreView)
        showTextLink = typedArray.getString(0).toBoolean()
        typedArray.recycle()
    }

    private fun setAttributes() {
        if (showTextLink) {
            textLink.visible()
        } else {
            // gone frees the space the link would take.
            textLink.gone()
        }
    }

    fun setImageSource(image: String) {
        // Made visible before loading, so the image view shows even while Glide is still fetching
        // asynchronously.
        imageExplore.visible()
        Glide.with(this)
            .load(image)
            .into(imageExplore)
    }

    fun setText(text: String) {
        textViewDescription.text = text
    }
}
