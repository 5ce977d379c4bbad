/*
 * Sends two app_open events through the Koin-provided event repository, changing the user id
 * stored in SharedPrefManager between the sends, and then reads the events the backend recorded
 * since the test began. The user id has to be read at send time, because a value kept from
 * creation would name the first user twice.
 */
package io.miralix.event

import com.google.gson.JsonParser
import io.miralix.AppTest
import io.miralix.event.domain.EventRepositoryInterface
import io.miralix.manager.SharedPrefManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.get

/** The event repository is one Koin single: each event names the user stored when it is sent. */
class EventRepositoryTest : AppTest() {
    @Test
    fun eachAppOpenNamesTheUserStoredWhenItIsSent() {
        val events = get<EventRepositoryInterface>()
        // Events recorded before this point are dropped below.
        val before = backend.records("events").size

        SharedPrefManager.default.userID = SEED_USER_ID
        events.onAppOpen().blockingGet()
        SharedPrefManager.default.userID = "2002"
        events.onAppOpen().blockingGet()

        val sent = backend.records("events").drop(before).map { JsonParser.parseString(it).asJsonObject }
            .filter { it["event_name"].asString == "app_open" }
        assertEquals(listOf(SEED_USER_ID, "2002"), sent.map { it["user_id"].asString }.takeLast(2))
    }
}
