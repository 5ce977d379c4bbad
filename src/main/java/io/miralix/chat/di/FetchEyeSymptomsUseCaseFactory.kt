package io.miralix.chat.di

import io.miralix.chat.domain.ChatRepositoryInterface
import io.miralix.chat.domain.FetchEyeSymptomsUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

// Definition body for FetchEyeSymptomsUseCase; not registered in chatModule.
internal val fetchEyeSymptomsUseCaseFactory: Scope.(DefinitionParameters) -> FetchEyeSymptomsUseCase =
    { FetchEyeSymptomsUseCase(get<ChatRepositoryInterface>()) }
