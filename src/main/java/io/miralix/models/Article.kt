package io.miralix.models

import java.util.HashMap

/**
 * An advice article as ArticlesManager keeps it: the fields of ArticleItem plus the card image,
 * author and page URLs worked out from them.
 */
class Article(var slug: String?) {
    var publishedAt: String? = null
    var category: String? = null
    var subcategory: String? = null
    var description: String? = null
    var keywords: String? = null
    var title: String? = null
    var cardImage: String? = null
    var cardImageUrl: String? = null
    var author: HashMap<String, String>? = null
    var authorName: String? = null
    var authorImage: String? = null
    var url: String? = null
}
