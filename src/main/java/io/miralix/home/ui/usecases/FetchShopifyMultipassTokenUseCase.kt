/*
 * Asks the repository for a multipass token and returns its map of strings unchanged. No parsing
 * or checking happens here.
 */
package io.miralix.home.ui.usecases

import io.reactivex.Single
import io.miralix.activity.main.MainRepositoryInterface

class FetchShopifyMultipassTokenUseCase(
    private val repository: MainRepositoryInterface
) {
    fun fetchShopifyMultiPassToken(): Single<Map<String, String>> = repository.fetchShopifyMultipassToken()
}
