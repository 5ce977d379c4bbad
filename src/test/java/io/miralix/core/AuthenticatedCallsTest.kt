/*
 * Calls getUser on the Koin-provided AuthenticatedApiServices and blocks on its single, once after
 * signIn and once with no session, then checks the HTTP code the backend returns.
 */
package io.miralix.core

import io.miralix.AppTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.get

/** The authenticated service sends the session in the header form the backend checks. */
class AuthenticatedCallsTest : AppTest() {
    @Test
    fun theSignedInSessionReadsTheUserAndNoSessionIsRefused() {
        signIn()
        val services: AuthenticatedApiServices = get()
        val signedIn = services.getUser().blockingGet()
        assertEquals(200, signedIn.code())
        assertEquals(SEED_USER_ID, signedIn.body()!!.id)
        // The backend also reports the minimum supported app build in a response header.
        assertEquals("798", signedIn.headers()["x-min-app-build-supported"])
    }

    @Test
    fun withoutASessionTheBackendRefuses() {
        val services: AuthenticatedApiServices = get()
        assertEquals(401, services.getUser().blockingGet().code())
    }
}
