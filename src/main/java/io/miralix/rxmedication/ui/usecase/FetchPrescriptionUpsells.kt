/*
 * Fetches prescription upsell offers and maps the repository result to domain upsells when the
 * returned Single emits.
 */
package io.miralix.rxmedication.ui.usecase

import io.reactivex.Single
import io.miralix.rxmedication.data.RxMedicationRepositoryInterface
import io.miralix.rxmedication.domain.DomainPrescriptionUpsell

class FetchPrescriptionUpsells(private val repository: RxMedicationRepositoryInterface) {

    fun execute(): Single<List<DomainPrescriptionUpsell>> {
        return repository.fetchPrescriptionUpsells().map { it.toDomain() }
    }
}
