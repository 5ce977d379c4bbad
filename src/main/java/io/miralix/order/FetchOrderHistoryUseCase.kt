/*
 * Fetches raw order history from the repository and converts each emitted result into a list of
 * domain orders.
 */
package io.miralix.order

import io.reactivex.Single

class FetchOrderHistoryUseCase(private val repository: OrderHistoryRepositoryInterface) {
    fun execute(): Single<List<DomainOrder>> {
        return repository.fetchOrderHistory()
            .map {
                it.toDomain()
            }
    }
}
