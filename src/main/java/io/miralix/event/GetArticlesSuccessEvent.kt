/*
 * Carries an Array of ArticleItem whose elements can still be replaced.
 */
package io.miralix.event

import io.miralix.models.ArticleItem

class GetArticlesSuccessEvent(val articles: Array<ArticleItem>) {

}
