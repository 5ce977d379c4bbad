/*
 * Checks UserViewModel as the premium gate and the address check. Before getUser has loaded a
 * user, RX stays locked and no address is reported; after the seeded user loads, both are true. A
 * new account's billing address from createAddress is stored by the backend, cached in preferences
 * as JSON, and appears on the user once it is reloaded.
 */
package io.miralix.user

import com.google.gson.JsonParser
import io.miralix.AppTest
import io.miralix.core.Status
import io.miralix.manager.SharedPrefManager
import io.miralix.settings.data.AddressRequest
import io.miralix.signin.domain.PremiumFeature
import io.miralix.signup.signUpNewAccount
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.get

/** The user as the premium gates and the address capture before chat read it. */
class UserAddressTest : AppTest() {
    @Test
    fun featuresStayLockedUntilTheUserHasLoaded() {
        signIn()
        val users = get<UserViewModel>()
        // The user is signed in but not yet loaded, so both checks must answer false rather than
        // fail.
        assertFalse(users.isPremiumFeatureUnlocked(PremiumFeature.RX))
        assertFalse(users.userHasAddress())

        users.getUser()
        await("the user") { users.user.value }
        assertTrue(users.isPremiumFeatureUnlocked(PremiumFeature.RX))
        assertTrue(users.userHasAddress())
        assertEquals("701", users.getAddressId())
    }

    @Test
    fun aCapturedBillingAddressIsSavedCachedAndOnTheUser() {
        val created = signUpNewAccount()
        val users = get<UserViewModel>()
        users.createAddress(AddressRequest(city = "Salem", state = "OR", street = "9 Birch Lane", street_2 = "", type = "billing", zip_code = "97301"))

        val saved = await("the address") { users.addressUpdating.value?.takeIf { it.status != Status.LOADING } }
        assertEquals(Status.SUCCESS, saved.status)
        val stored = backend.records("addresses").map { JsonParser.parseString(it).asJsonObject }
            .single { it["user_id"].asString == created.id }
        assertEquals("9 Birch Lane", stored["street"].asString)
        // homeAddress holds the address as a JSON string, which is parsed here to compare its
        // street.
        assertEquals("9 Birch Lane", JsonParser.parseString(SharedPrefManager.default.homeAddress).asJsonObject["street"].asString)

        // The user is fetched again so that the address id comes from the server's user, not only
        // from the cache.
        users.getUser()
        await("the user") { users.user.value }
        assertTrue(users.userHasAddress())
        assertEquals(stored["id"].asString, users.getAddressId())
    }
}
