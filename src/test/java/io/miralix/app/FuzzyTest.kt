/*
 * Starts the Fuzzy application as the manifest would. One test restarts it signed in and watches
 * the backend's events. Another resolves every Koin definition.
 */
package io.miralix.app

import io.miralix.AppTest
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment

/** The Application as the manifest starts it. */
class FuzzyTest : AppTest() {
    @Test
    fun aSignedInStartReportsTheAppOpenToTheBackend() {
        signIn()
        // Koin and the analytics state are cleared first, so onCreate runs as on a fresh start.
        stopKoin()
        forgetAnalytics()
        // Only events recorded after this count are searched.
        val before = backend.records("events").size

        (RuntimeEnvironment.getApplication() as Fuzzy).onCreate()

        await("the app_open event") {
            backend.records("events").drop(before).firstOrNull { "\"app_open\"" in it && "\"$SEED_USER_ID\"" in it }
        }
    }

    @Test
    fun koinGivesEveryDefinitionOfTheModulesTheAppStarts() {
        signIn()
        val koin = getKoin()
        val definitions = koin.rootScope.beanRegistry.getAllDefinitions()
        assertTrue(definitions.size > 100)
        // Resolving each definition by primary type and qualifier fails the test if any one cannot
        // be built.
        definitions.forEach { koin.get<Any>(it.primaryType, it.qualifier, null) }
    }
}
