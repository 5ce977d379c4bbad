/*
 * Holds the chat repository it receives as a private constructor property.
 */
package io.miralix.chat.domain

class FetchVideoQueuePositionUseCase(private val repository: ChatRepositoryInterface)
