/*
 * Fetches a vet's profile data by id from the chat repository and emits only its url.
 */
package io.miralix.chat.ui

import io.reactivex.Single
import io.miralix.chat.domain.ChatRepositoryInterface

class FetchVetProfileUrlUseCase(
  private val repository: ChatRepositoryInterface
) {

  fun execute(vetId: String): Single<String> {
    return repository.fetchVetUrl(vetId).map { it.url }
  }
}
