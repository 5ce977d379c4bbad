/*
 * Fetches a partner's content by partner id and maps the network reply to its domain form.
 * Repository errors pass through map unchanged.
 */
package io.miralix.signup.ui.usecases

import io.reactivex.Single
import io.miralix.signup.domain.DomainPartnershipContent
import io.miralix.signup.domain.SignUpRepositoryInterface

class FetchPartnershipContentUseCase(private val signUpRepository: SignUpRepositoryInterface) {
    fun execute(partnerId: String): Single<DomainPartnershipContent> =
        signUpRepository.fetchPartnershipContent(partnerId).map { it.toDomain() }
}
