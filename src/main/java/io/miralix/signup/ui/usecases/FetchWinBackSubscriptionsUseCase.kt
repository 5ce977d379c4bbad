/*
 * Fetches the win-back subscription offers, which take no parameters, and maps the repository
 * response to domain subscriptions.
 */
package io.miralix.signup.ui.usecases

import io.reactivex.Single
import io.miralix.signup.data.toDomain
import io.miralix.signup.domain.DomainFuzzySubscription
import io.miralix.signup.domain.SignUpRepositoryInterface

class FetchWinBackSubscriptionsUseCase(private val signUpRepository: SignUpRepositoryInterface) {
    fun execute(): Single<List<DomainFuzzySubscription>> =
        signUpRepository.fetchWinBackSubscriptions().map { it.toDomain() }
}
