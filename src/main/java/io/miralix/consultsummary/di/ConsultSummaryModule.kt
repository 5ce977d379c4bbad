/*
 * Registers the consult summary feature with Koin: the repository and two fetch use cases as
 * shared singletons, plus a view model built from seven dependencies resolved by type.
 */
package io.miralix.consultsummary.di

import io.miralix.chat.data.ChatSharedPreferences
import io.miralix.chat.domain.GetJwtTokenUseCase
import io.miralix.chat.ui.FetchProductVariantsUseCase
import io.miralix.consultsummary.data.ConsultSummaryRepository
import io.miralix.consultsummary.domain.ConsultSummaryRepositoryInterface
import io.miralix.consultsummary.ui.ConsultSummaryViewModel
import io.miralix.consultsummary.ui.FetchConsultSummariesListUseCase
import io.miralix.consultsummary.ui.FetchConsultSummaryUseCase
import io.miralix.home.ui.usecases.FetchAcademyArticleUseCase
import io.miralix.medicalrecords.ui.FetchPetUseCase
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val consultSummaryModule = module {
    // Bound only to the interface type, so asking Koin for the concrete ConsultSummaryRepository
    // would not resolve this instance.
    single<ConsultSummaryRepositoryInterface> { ConsultSummaryRepository(get()) }
    single { FetchConsultSummaryUseCase(get()) }
    single { FetchConsultSummariesListUseCase(get()) }
    // A new view model per owning scope; the five dependencies not declared here must be
    // registered in other loaded modules, or creation fails.
    viewModel {
        ConsultSummaryViewModel(
            fetchConsultSummaryUseCase = get<FetchConsultSummaryUseCase>(),
            fetchConsultSummariesListUseCase = get<FetchConsultSummariesListUseCase>(),
            getJwtTokenUseCase = get<GetJwtTokenUseCase>(),
            fetchProductVariantsUseCase = get<FetchProductVariantsUseCase>(),
            fetchAcademyArticleUseCase = get<FetchAcademyArticleUseCase>(),
            fetchPetUseCase = get<FetchPetUseCase>(),
            chatSharedPreferences = get<ChatSharedPreferences>()
        )
    }
}
