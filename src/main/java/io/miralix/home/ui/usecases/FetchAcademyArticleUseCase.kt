/*
 * Loads a single academy article through the repository, either by numeric id or by URL. Each
 * lookup maps the result to a different domain type: DomainArticle for the id lookup and
 * DomainChatArticle for the URL lookup.
 */
package io.miralix.home.ui.usecases

import io.reactivex.Single
import io.miralix.activity.main.MainRepositoryInterface
import io.miralix.chat.domain.messages.DomainChatArticle
import io.miralix.home.DomainArticle
import io.miralix.home.data.toDomainChat

class FetchAcademyArticleUseCase(
    private val repository: MainRepositoryInterface
) {
    fun fetchArticle(articleId: Int): Single<DomainArticle> {
        return repository.fetchAcademyArticle(articleId).map { it.toDomain() }
    }

    fun fetchArticleByUrl(articleUrl: String): Single<DomainChatArticle> {
        // Produces the chat form of the article, unlike fetchArticle above.
        return repository.fetchAcademyArticleByUrl(articleUrl).map { it.toDomainChat() }
    }
}
