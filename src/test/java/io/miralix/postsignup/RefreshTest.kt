package io.miralix.postsignup

import com.google.gson.JsonParser
import io.miralix.AppTest
import io.miralix.core.Status
import io.miralix.postsignup.ui.RefreshFlowViewModel
import io.miralix.signin.data.UserPushTokenRequest
import io.miralix.signin.domain.PremiumFeature
import io.miralix.signup.signUpNewAccount
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.get

/** The refresh after sign-up: the user (patched after a checkout), the pets, the loyalty number and the push token. */
class RefreshTest : AppTest() {
    private fun user(id: String) =
        backend.records("users").map { JsonParser.parseString(it).asJsonObject }.single { it["id"].asString == id }

    @Test
    fun aPlainRefreshReadsTheMinimumBuildThenPetsThenTheUser() {
        signIn()
        val refresh = get<RefreshFlowViewModel>()
        refresh.getUser()
        val user = await("the user") { refresh.user.value }
        assertEquals(Status.SUCCESS, user.status)
        assertEquals(798, refresh.minBuildSupported.value!!.data)
        assertEquals(listOf("Biscuit", "Miso"), refresh.petsList.value!!.map { it.name }.sorted())
    }

    @Test
    fun thePatchAfterACheckoutGrantsNothingWithoutAPurchase() {
        val created = signUpNewAccount()
        assertFalse(created.isMembershipActive)
        val refresh = get<RefreshFlowViewModel>()
        refresh.getPatchUser()
        val user = await("the patched user") { refresh.user.value }.data!!
        assertFalse(user.isMembershipActive)
        assertFalse(user.canAccessFeature(PremiumFeature.RX))
        assertEquals(emptyList<Any>(), refresh.petsList.value)
    }

    @Test
    fun theLoyaltyNumberIsStoredOnTheUser() {
        val created = signUpNewAccount()
        val refresh = get<RefreshFlowViewModel>()
        refresh.phoneNumber.value = "4400123987"
        refresh.setLoyaltyNumber()
        assertEquals(Status.SUCCESS, await("loyalty") { refresh.loyalty.value?.takeIf { it.status != Status.LOADING } }.status)
        assertEquals("4400123987", user(created.id)["partner_customer_id"].asString)
    }

    @Test
    fun thePushTokenIsRegisteredForTheDevice() {
        signIn()
        get<RefreshFlowViewModel>().registerUserPushToken(UserPushTokenRequest(SEED_USER_ID, "device-refresh-test", "push-token-1"))
        val device = await("the device") {
            backend.records("devices").map { JsonParser.parseString(it).asJsonObject }
                .firstOrNull { it["device_id"].asString == "device-refresh-test" }
        }
        assertEquals("push-token-1", device["push_token"].asString)
        assertEquals(SEED_USER_ID, device["user_id"].asString)
    }
}
