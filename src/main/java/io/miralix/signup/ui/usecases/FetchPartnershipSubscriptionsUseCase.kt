/*
 * Fetches one partner's subscription offers from the signup repository and maps the response to
 * domain subscriptions. Errors pass through unchanged.
 */
package io.miralix.signup.ui.usecases

import io.reactivex.Single
import io.miralix.signup.data.toDomain
import io.miralix.signup.domain.DomainFuzzySubscription
import io.miralix.signup.domain.SignUpRepositoryInterface

class FetchPartnershipSubscriptionsUseCase(private val signUpRepository: SignUpRepositoryInterface) {
    fun execute(partnerId: String): Single<List<DomainFuzzySubscription>> =
        signUpRepository.fetchPartnershipSubscriptions(partnerId).map { it.toDomain() }
}
