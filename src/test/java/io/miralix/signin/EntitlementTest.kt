package io.miralix.signin

import io.miralix.AppTest
import io.miralix.signin.domain.PremiumFeature
import io.miralix.signin.ui.GetUserUseCase
import io.miralix.signup.signUpNewAccount
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.get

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
        assertEquals(created.id, user.id)
        assertTrue(PremiumFeature.values().none { user.canAccessFeature(it) })
    }
}
