package io.miralix.chat.domain

import io.miralix.manager.SharedPrefManager
import io.reactivex.Single

class GetJwtTokenUseCase(private val repository: ChatRepositoryInterface) {
    /**
     * Fetches the chat token and stores it, as the chat login reads it from SharedPrefManager.
     */
    fun execute(): Single<DomainJwtToken> {
        return repository.fetchJwtToken()
            .map { it.toDomain() }
            .doOnSuccess { SharedPrefManager.default.jwtToken = it.jwt }
    }
}
