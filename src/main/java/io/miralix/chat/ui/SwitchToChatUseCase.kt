/*
 * Wraps the repository's switchToChat call as a Single and adds nothing to it.
 */
package io.miralix.chat.ui

import io.reactivex.Single
import io.miralix.chat.domain.ChatRepositoryInterface

class SwitchToChatUseCase(
    private val repository: ChatRepositoryInterface
) {
    fun execute(): Single<Any> {
        return repository.switchToChat()
    }
}
