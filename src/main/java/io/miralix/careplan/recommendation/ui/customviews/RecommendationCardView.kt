/*
 * Builds a recommendation card with a header (text, icon and tint) and a body that collapses and
 * expands under a rotating arrow. Styled attributes are read into fields during construction and
 * are applied only in onFinishInflate, which also wires the header clicks. The body comes from a
 * ViewStub that setExpandedView inflates once. expand and collapse toggle the body's visibility,
 * and animateArrow is the single place that updates isCollapsed, which both header click handlers
 * read to pick the next action. Only expanding reports back through
 * RecommendationCardClickListener.
 */
package io.miralix.careplan.recommendation.ui.customviews

import android.animation.LayoutTransition
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewStub
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide

import io.miralix.R
import io.miralix.common.gone
import io.miralix.common.invisible
import io.miralix.common.safeInflate
import io.miralix.common.visible

class RecommendationCardView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : ConstraintLayout(context, attributeSet) {
    /**
     * Held between init and onFinishInflate. The empty default is replaced by whatever getString
     * returns, which is null when the attribute is absent.
     */
    private var headerTitle: String? = ""
    private var headerIcon: Drawable? = null
    private var headerFill: Int = 0
    private var isExpandable: Boolean = true
    private var isCollapsed: Boolean = false
    private var isCollapsing: Boolean = false
    private var isExpanding: Boolean = false
    /**
     * Arrow rotation time in milliseconds. The layout transition in setAttributes runs 800 ms
     * longer, so 250 gives 1050.
     */
    private var animationDuration: Long = 250
    private var startAsCollapsed = false
    /**
     * -1 means there is no expanded layout, and getResourceId falls back to it when the attribute
     * is not set.
     */
    private var expandedViewRes: Int = -1
    private var expandedView: View? = null
    private var collapsedView: View? = null
    private var bottomBarView: RecommendationCardBottomBarView? = null

    private var clickListeners: RecommendationCardClickListener? = null

    init {
        initView(context)

        attributeSet?.let {
            initAttributes(context, attributeSet)
        }
    }

    fun getCollapsedView(): View? {
        return this.collapsedView
    }

    /**
     * Only stores the reference. It neither adds the view to the layout nor affects expand and
     * collapse, which look up their views by id.
     */
    fun setCollapsedView(collapsedView: View?) {
        this.collapsedView = collapsedView
    }

    fun getExpandedView(): View? {
        return this.expandedView
    }

    fun setExpandedView(expandedView: View?) {
        this.expandedView = expandedView
    }

    fun getBottomBarView(): RecommendationCardBottomBarView? {
        return this.bottomBarView
    }

    fun setBottomBarView(bottomBarView: RecommendationCardBottomBarView?) {
        this.bottomBarView = bottomBarView
    }

    /**
     * The children from the card's own layout exist at this point, so the header views can be
     * found and the fields read in initAttributes can be applied.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        setAttributes()
        setClickListeners()
    }

    private fun initView(context: Context) {
        ConstraintLayout.inflate(context, R.layout.view_careplan_recommendation_card, this)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        if (attrs == null) return

        // The attribute array must be recycled after reading, which the chained recycle does once
        // apply returns.
        context.obtainStyledAttributes(attrs, R.styleable.RecommendationCardView).apply {
            headerTitle = getString(3)
            attrs.let {
                headerIcon = getDrawable(2)

                // When the attribute is missing, the header falls back to the text_base color.
                headerFill = getColor(
                    1,
                    ContextCompat.getColor(context, R.color.text_base)
                )
                expandedViewRes = getResourceId(0, -1)
                isExpandable = getBoolean(4, true)
                startAsCollapsed = getBoolean(6, false)
            }
        }.recycle()
    }

    private fun setAttributes() {
        headerTitle?.let { setHeaderText(it) }
        headerIcon?.let { setHeaderIcon(it) }
        setHeaderContentColor(headerFill)
        setIsExpandable(isExpandable)
       
        // Inflating the expanded layout also expands the card, so a card with one starts expanded
        // unless it is set to start collapsed.
        if (expandedViewRes != -1) {
            setExpandedView(expandedViewRes)
            if (startAsCollapsed) {
                collapse()
            }
        }

        // Animates size changes of the base content when the body shows or hides.
        // setAnimateParentHierarchy(false) keeps the animation from reaching this container's
        // ancestors.
        findViewById<ConstraintLayout>(R.id.recommendationContainerBaseContent).layoutTransition.apply {
            enableTransitionType(LayoutTransition.CHANGING)
            setDuration(animationDuration + 800)
            setAnimateParentHierarchy(false)
        }
    }

    private fun setClickListeners() {
        // This handler skips the isExpandable check used for the header text. setIsExpandable only
        // changes this button's visibility.
        findViewById<ImageView>(R.id.recommendationHeaderCollapseButton).setOnClickListener {
            if (isCollapsed) {
                expand()
                // Listeners hear only about expansion, and collapsing makes no callback.
                clickListeners?.onExpandClick()
            } else {
                collapse()
            }
        }
        findViewById<TextView>(R.id.recommendationHeaderText).setOnClickListener {
            if (!isExpandable) return@setOnClickListener
            if (isCollapsed) {
                expand()
                clickListeners?.onExpandClick()
            } else {
                collapse()
            }
        }
    }

    private fun setExpandedView(resId: Int) {
        // Once inflated, the stub's place holds the inflated layout under the same id, so a rebind
        // keeps that layout rather than looking for the stub again.
        (findViewById<View>(R.id.recommendationExpandedContent) as? ViewStub)?.let { stub ->
            stub.layoutResource = resId
            expandedView = stub.safeInflate()
        }
        // Expanding runs even when the stub was already inflated, so calling setExpandedViewLayout
        // again reopens a collapsed card but keeps the first body.
        expand()
    }

    private fun collapse() {
        animateArrow(COLLAPSING)
        findViewById<ConstraintLayout>(R.id.recommendationContainerExpandedContent).gone()
    }
    private fun expand() {
        animateArrow(EXPANDING)
        // Both the body and its container are made visible, because collapse hides only the
        // container.
        findViewById<View>(R.id.recommendationExpandedContent).visible()
        findViewById<ConstraintLayout>(R.id.recommendationContainerExpandedContent).visible()
    }

    private fun animateArrow(animationType: Int) {
        // Expanding turns the arrow from 0 to 180 degrees and collapsing turns it from 180 back to
        // 0, both around the arrow's centre (a pivot of 0.5 of its own size).
        var animation = if (animationType == EXPANDING) {
            RotateAnimation(
                0.toFloat(),
                180.toFloat(),
                RotateAnimation.RELATIVE_TO_SELF,
                0.5f,
                RotateAnimation.RELATIVE_TO_SELF,
                0.5f
            )
        } else {
            RotateAnimation(
                180.toFloat(),
                0.toFloat(),
                RotateAnimation.RELATIVE_TO_SELF,
                0.5f,
                RotateAnimation.RELATIVE_TO_SELF,
                0.5f
            )
        }

        // fillAfter keeps the final angle after the animation ends, so the arrow stays pointing
        // the new way.
        animation.fillAfter = true
        animation.duration = animationDuration
        // The state changes when the animation starts, so a click during the 250 ms rotation
        // already sees the new state and reverses it.
        isCollapsed = animationType == COLLAPSING
        isExpanding = animationType == EXPANDING
        isCollapsing = animationType == COLLAPSING
        findViewById<ImageView>(R.id.recommendationHeaderCollapseButton).startAnimation(animation)
    }

    fun setHeaderText(value: String) {
        findViewById<TextView>(R.id.recommendationHeaderText).text = value
        findViewById<TextView>(R.id.recommendationHeaderText).visible()
    }

    fun clearHeaderText() {
        findViewById<TextView>(R.id.recommendationHeaderText).text = null
        findViewById<TextView>(R.id.recommendationHeaderText).gone()
    }

    fun setHeaderIcon(value: Drawable) {
        findViewById<ImageView>(R.id.recommendationHeaderIcon).background = value
        findViewById<ImageView>(R.id.recommendationHeaderIcon).visible()
    }

    /**
     * Glide loads into the image source, while the Drawable overload sets the background. The view
     * is made visible as soon as the request starts, not when the image arrives.
     */
    fun setHeaderIcon(url: String) {
        Glide.with(context).load(url).into(findViewById<ImageView>(R.id.recommendationHeaderIcon))
            .also {
                findViewById<ImageView>(R.id.recommendationHeaderIcon).visible()
            }
    }

    fun clearHeaderIcon() {
        findViewById<ImageView>(R.id.recommendationHeaderIcon).background = null
        findViewById<ImageView>(R.id.recommendationHeaderIcon).gone()
    }

    /**
     * The color tints the icon's background, which is where the Drawable overload puts the icon.
     */
    fun setHeaderContentColor(color: Int) {
        findViewById<TextView>(R.id.recommendationHeaderText).setTextColor(color)
        findViewById<ImageView>(R.id.recommendationHeaderIcon).backgroundTintList =
            ColorStateList.valueOf(color)
    }

    fun setExpandedViewLayout(resId: Int) {
        setExpandedView(resId)
    }

    /**
     * A card that is not expandable leaves the arrow invisible, which keeps its space in the
     * header, and header text clicks then do nothing.
     */
    fun setIsExpandable(isExpandable: Boolean) {
        this.isExpandable = isExpandable
        if (isExpandable) {
            findViewById<ImageView>(R.id.recommendationHeaderCollapseButton).visible()
        } else {
            findViewById<ImageView>(R.id.recommendationHeaderCollapseButton).invisible()
        }
    }

    /**
     * Holds one listener, and a later call replaces it.
     */
    fun setOnClickListeners(onClickListener: RecommendationCardClickListener) {
        clickListeners = onClickListener
    }

    /**
     * Called after a header click expands the card.
     */
    interface RecommendationCardClickListener {
        fun onExpandClick()
    }

    companion object {
        private const val COLLAPSING = 0
        private const val EXPANDING = 1
        private const val DEFAULT_ANIM_DURATION: Int = 250
    }
}
