/*
 * Registers the chat feature's Koin dependency graph, covering preferences, repositories, use
 * cases, a GraphClientService and ChatViewModel. Each single is built once per Koin container when
 * first requested, and each get() resolves by the constructor parameter's type. Repositories are
 * bound to their interfaces, and use cases receive those interfaces, so the order of definitions
 * does not matter.
 */
package io.miralix.chat.di

import android.content.Context
import io.miralix.chat.data.ChatRepository
import io.miralix.chat.data.ChatSharedPreferences
import io.miralix.chat.data.ProductVariantRepository
import io.miralix.chat.domain.ChatRepositoryInterface
import io.miralix.chat.domain.FetchModalOptionsUseCase
import io.miralix.chat.domain.FetchVideoQueuePositionUseCase
import io.miralix.chat.domain.GetJwtTokenUseCase
import io.miralix.chat.domain.ProductVariantRepositoryInterface
import io.miralix.chat.domain.TagZendeskTicketRepository
import io.miralix.chat.domain.TagZendeskTicketRepositoryInterface
import io.miralix.chat.ui.ChatViewModel
import io.miralix.chat.ui.FetchProductVariantsUseCase
import io.miralix.chat.ui.FetchVetProfileUrlUseCase
import io.miralix.chat.ui.SwitchToChatUseCase
import io.miralix.chat.ui.TagZendeskTicketUseCase
import io.miralix.chat.ui.usecase.FetchMedicationSuggestionsUseCase
import io.miralix.common.GraphClientService
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val chatModule = module {
    single { ChatSharedPreferences() }
    // Bound under the interface type only, so the interface is the type that can be resolved;
    // requesting ProductVariantRepository directly finds no definition.
    single<ProductVariantRepositoryInterface> { ProductVariantRepository(get()) }
    single<TagZendeskTicketRepositoryInterface> { TagZendeskTicketRepository(get()) }
    single<ChatRepositoryInterface> { ChatRepository(get()) }
    single { GetJwtTokenUseCase(get()) }
    single { FetchProductVariantsUseCase(get()) }
    single {
        // The Context must already be registered, for example with androidContext at startup, or
        // this single fails when first resolved.
        GraphClientService(
            context = get<Context>()
        )
    }
    single { FetchVetProfileUrlUseCase(get()) }
    single { TagZendeskTicketUseCase(get()) }
    single { FetchVideoQueuePositionUseCase(get()) }
    single {SwitchToChatUseCase(get())}
    single { FetchMedicationSuggestionsUseCase(get()) }
    single { FetchModalOptionsUseCase(get()) }

    viewModel {
        // No definition here provides fetchAcademyArticleUseCase, so another loaded module must
        // supply FetchAcademyArticleUseCase or creating this ViewModel fails.
        ChatViewModel(
            chatSharedPreferences = get(),
            fetchProductVariantsUseCase = get(),
            fetchAcademyArticleUseCase = get(),
            graphClientService = get(),
            getJwtTokenUseCase = get(),
            fetchVetProfileUrlUseCase = get(),
            tagZendeskTicketUseCase = get(),
            switchToChatUseCase = get(),
            fetchMedicationSuggestionsUseCase = get(),
            fetchModalOptionsUseCase = get()
        )
    }
}
