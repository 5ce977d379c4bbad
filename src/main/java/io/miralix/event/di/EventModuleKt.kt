/*
 * Registers the event classes with Koin: one shared EventRepository built from injected API
 * services, and one EventManager whose repository comes from the container.
 */
package io.miralix.event.di

import io.miralix.event.EventManager
import io.miralix.event.data.EventRepository
import io.miralix.event.domain.EventRepositoryInterface
import org.koin.dsl.module

val eventModule = module {

    single<EventRepositoryInterface> {
        EventRepository(apiServices = get())
    }

    single {
        EventManager(repository = get())
    }

}
