/*
 * Fetches the form definition for a trackable type and picks the part of its domain form that
 * matches that type.
 */
package io.miralix.journal.ui.usecases

import com.zendesk.util.StringUtils
import io.reactivex.Single
import io.miralix.journal.domain.DomainFormUIType
import io.miralix.journal.domain.JournalRepositoryInterface
import io.miralix.journal.ui.screens.forms.JournalFormEntity

/**
 * Use case for fetching journal tracker forms
 */
class FetchTrackableFormByTypeUseCase(private val repository: JournalRepositoryInterface) {
    fun execute(petId: String, trackableType: String): Single<JournalFormEntity> =
            repository
                    .getTrackableFormByType(petId = petId, trackableType = trackableType)
                    .map {
                        // The type string is upper-cased and passed through capitalize before the
                        // enum lookup, so "weight" looks up WEIGHT. If no DomainFormUIType
                        // constant has that name, valueOf throws and the Single errors.
                        it.toDomain()
                                .getDomainFormByType(DomainFormUIType.valueOf(
                                        StringUtils.capitalize(trackableType.uppercase())))
                    }
}
