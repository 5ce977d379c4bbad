package io.miralix.chat.di

import io.miralix.chat.data.ChatSharedPreferences
import io.miralix.chat.domain.FetchEyeSymptomsUseCase
import io.miralix.chat.domain.FetchModalConditionsUseCase
import io.miralix.chat.domain.FetchModalOptionsUseCase
import io.miralix.chat.domain.FetchUrinarySympotomsUseCase
import io.miralix.chat.domain.GetJwtTokenUseCase
import io.miralix.chat.ui.ChatViewModel
import io.miralix.chat.ui.FetchProductVariantsUseCase
import io.miralix.chat.ui.FetchVetProfileUrlUseCase
import io.miralix.chat.ui.SwitchToChatUseCase
import io.miralix.chat.ui.TagZendeskTicketUseCase
import io.miralix.chat.ui.usecase.FetchMedicationSuggestionsUseCase
import io.miralix.common.GraphClientService
import io.miralix.home.ui.usecases.FetchAcademyArticleUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

// ViewModel definition body including the condition and symptom use cases; not registered in chatModule.
internal val chatViewModelWithConditionsFactory: Scope.(DefinitionParameters) -> ChatViewModel =
    {
        ChatViewModel(
            get<ChatSharedPreferences>(),
            get<FetchProductVariantsUseCase>(),
            get<FetchAcademyArticleUseCase>(),
            get<GraphClientService>(),
            get<GetJwtTokenUseCase>(),
            get<FetchVetProfileUrlUseCase>(),
            get<TagZendeskTicketUseCase>(),
            get<SwitchToChatUseCase>(),
            get<FetchMedicationSuggestionsUseCase>(),
            get<FetchModalOptionsUseCase>(),
            get<FetchModalConditionsUseCase>(),
            get<FetchUrinarySympotomsUseCase>(),
            get<FetchEyeSymptomsUseCase>()
        )
    }
