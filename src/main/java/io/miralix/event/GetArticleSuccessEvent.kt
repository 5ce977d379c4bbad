/*
 * Wraps a single non-null ArticleItem in a read-only property.
 */
package io.miralix.event

import io.miralix.models.ArticleItem

class GetArticleSuccessEvent(val article: ArticleItem) {
}
