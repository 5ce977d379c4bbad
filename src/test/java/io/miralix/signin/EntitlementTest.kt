/*
 * Checks which PremiumFeature values the user from GetUserUseCase can access. The signed-in seeded
 * user reaches every one, and a newly created account reaches none. A rejected session token makes
 * the fetch fail with HTTP 401.
 */
package io.miralix.signin

import io.miralix.AppTest
import io.miralix.manager.SharedPrefManager
import io.miralix.signin.domain.PremiumFeature
import io.miralix.signin.ui.GetUserUseCase
import io.miralix.signup.signUpNewAccount
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.get
import retrofit2.HttpException
import java.util.concurrent.TimeUnit

/** Premium features come from the server's user: an active membership that lists the feature. */
class EntitlementTest : AppTest() {
    @Test
    fun theMemberHasEveryFeatureItsMembershipLists() {
        signIn()
        val user = get<GetUserUseCase>().execute().blockingGet().user
        assertTrue(PremiumFeature.values().all { user.canAccessFeature(it) })
    }

    @Test
    fun aNewAccountWithoutMembershipHasNoFeature() {
        val created = signUpNewAccount()
        val user = get<GetUserUseCase>().execute().blockingGet().user
        // The fetched user must be the account just created, which shows that signUpNewAccount
        // left that account signed in.
        assertEquals(created.id, user.id)
        assertTrue(PremiumFeature.values().none { user.canAccessFeature(it) })
    }

    @Test
    fun aRefusedUserFetchFailsWithItsStatus() {
        signIn()
        // Replacing the stored token after sign-in makes the next fetch send a session the server
        // refuses.
        SharedPrefManager.default.apiToken = "expired-session"

        // test() and awaitDone collect the outcome within five seconds instead of throwing, as
        // blockingGet would, so the error itself can be inspected.
        val error = get<GetUserUseCase>().execute().test().awaitDone(5, TimeUnit.SECONDS).errors().single()

        assertEquals(401, (error as HttpException).code())
    }
}
