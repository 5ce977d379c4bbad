/*
 * Fetches the modal options of one type from the repository and maps them to domain options.
 */
package io.miralix.chat.domain

import io.miralix.chat.data.toDomain
import io.reactivex.Single

class FetchModalOptionsUseCase(private val repository: ChatRepositoryInterface) {
    fun execute(type: String): Single<List<DomainModalOption>> {
        return repository.fetchOptions(type).map { it.toDomain() }
    }
}
