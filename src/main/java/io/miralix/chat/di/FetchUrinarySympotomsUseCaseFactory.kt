package io.miralix.chat.di

import io.miralix.chat.domain.ChatRepositoryInterface
import io.miralix.chat.domain.FetchUrinarySympotomsUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

// Definition body for FetchUrinarySympotomsUseCase; not registered in chatModule.
internal val fetchUrinarySympotomsUseCaseFactory: Scope.(DefinitionParameters) -> FetchUrinarySympotomsUseCase =
    { FetchUrinarySympotomsUseCase(get<ChatRepositoryInterface>()) }
