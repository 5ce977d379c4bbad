/*
 * Binds an Article into the expandable recommendation card: it sets the header title and the
 * article's expanded layout, then the image and description. It also clears the frequency bar for
 * skipped articles and makes the link report the article to the adapter's click callback.
 */
package io.miralix.careplan.recommendation.ui.list

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

import io.miralix.R
import io.miralix.careplan.recommendation.domain.Article
import io.miralix.careplan.recommendation.domain.RecommendationStatus
import io.miralix.careplan.recommendation.ui.customviews.RecommendationCardView
import io.miralix.careplan.recommendation.ui.customviews.RecommendationStatusBarView
import io.miralix.common.setClickBounce
import io.miralix.common.visible

class RecommendationArticleViewHolder(item: View) : RecyclerView.ViewHolder(item) {

    private val cardArticle: RecommendationCardView = item.findViewById(R.id.cardRecommendation)

    fun bind(article: Article, clickListener: RecommendationItemAdapter.OnRecommendationItemClick) {
        cardArticle.apply {
            setHeaderText(article.title)
            setExpandedViewLayout(R.layout.view_careplan_recommendation_article)
            setIsExpandable(true)

            val expandedViewArticle: View? = getExpandedView()
            bindArticle(expandedViewArticle, article, clickListener)
        }
    }

    private fun bindArticle(
        articleView: View?,
        article: Article,
        clickListener: RecommendationItemAdapter.OnRecommendationItemClick
    ) {
        // A card without an expanded view binds nothing.
        if (articleView == null) return

        // Bind views
        val imageArticle: ImageView? =
            articleView.findViewById(R.id.imageRecommendationArticle)
        val textDescription: TextView? =
            articleView.findViewById(R.id.textRecommendationArticleDescription)
        val recurring: RecommendationStatusBarView? =
            articleView.findViewById(R.id.recommendationStatusBarFrequencyArticle)
        val linkView: LinearLayout? =
            articleView.findViewById(R.id.linearRecommendationArticleLinkContainer)
        cardArticle.getCollapsedView()

        // Set data
        imageArticle?.run {
            // Glide loads the image with both the disk cache and the memory cache bypassed, so
            // every bind fetches mediaUrl again, then cross-fades it into the view.
            Glide.with(articleView.context).load(article.mediaUrl).apply(
                RequestOptions().diskCacheStrategy(
                    DiskCacheStrategy.NONE
                ).skipMemoryCache(true)
            )
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(this)
        }
        textDescription?.text = article.description

        // Only skipped articles touch the frequency bar: its text is cleared and it is made
        // visible. For any other status it keeps its current text and visibility.
        if (article.status == RecommendationStatus.SKIPPED) {
            recurring?.clearFrequencyText()
            recurring?.let { visible(it) }
        }
        // Tapping the link container reports the article through onReadArticleClick, the same
        // callback that action rows use for their article link.
        linkView?.setClickBounce()
        linkView?.setOnClickListener { clickListener.onReadArticleClick(article) }
    }
}
