/*
 * Converts ArticleItem arrays into Article objects held in one shared in-memory list. It derives
 * the card image URL, the author name and image from the author map, and the article URL with an
 * in-app view flag. setArticleData appends to the list, and both getters hand out that same list.
 */
package io.miralix.manager

import io.miralix.models.Article
import io.miralix.models.ArticleItem
import io.miralix.utils.UrlUtils
import java.util.ArrayList
import java.util.HashMap

object ArticlesManager {
    private var currentArticle: Article? = null
    private val articles = ArrayList<Article>()


    /**
     * Appends without clearing, so loading the same data twice without clearArticles duplicates
     * every article.
     */
    fun setArticleData(data: Array<ArticleItem>) {
        for (article in data) {
            val item = Article(article.slug)
            item.publishedAt = article.publishedAt
            item.category = article.category
            item.subcategory = article.subcategory
            item.description = article.description
            item.keywords = article.keywords
            item.title = article.title
            item.cardImage = article.cardImage
            // A null cardImage yields a URL ending in the text "null", because of string
            // concatenation.
            item.cardImageUrl = getCardImageUrl(item.cardImage)
            item.author = article.author
            item.authorName = getAuthorName(item.author)
            item.authorImage = getAuthorImage(item.author)
            item.url = getArticleUrl(item.slug,item.category)
            articles.add(item)
        }
    }

    /**
     * Returns the live list rather than a copy, so caller edits change the manager's state.
     */
    fun getArticlesList() : ArrayList<Article>{
        return articles
    }

    fun getHomePageArticles() : ArrayList<Article>{
        return articles
    }

    fun clearArticles(){
        articles.clear()
    }

    private fun getAuthorName(author: HashMap<String, String>?): String? {
        return author?.get("name")
    }

    private fun getAuthorImage(author: HashMap<String, String>?): String? {
        return author?.get("image")
    }
    private fun getCardImageUrl(cardImage: String?): String {
        return ("https://s3-us-west-2.amazonaws.com/www.sample.example/production/"
                + cardImage)
    }
    fun getArticleUrl(slug: String?, category: String?): String{
        val mBaseUrl = "https://www.sample.example/advice/"
        // With category "finance" and slug "budgeting", this gives .../advice/finance/budgeting
        // before the query flag is appended.
        val url = "$mBaseUrl$category/$slug"
        return UrlUtils.appendUrl(url, "mobile_in_app_view=true")

    }
}
