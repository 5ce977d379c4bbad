/*
 * Checks RefreshFlowViewModel after sign-in or sign-up. A plain refresh must fill the minimum
 * supported build, the pets and the user. Patching a newly signed-up user must show no membership,
 * no RX access and no pets. A loyalty number typed on the post-sign-up screen must be stored on
 * the user, and a push token must be registered as a device. The user helper reads a user's stored
 * JSON from the backend by id.
 */
package io.miralix.postsignup

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import com.google.gson.JsonParser
import io.miralix.R
import io.miralix.AppTest
import io.miralix.core.Status
import io.miralix.postsignup.ui.PostSignUpActivity
import io.miralix.postsignup.ui.RefreshFlowViewModel
import io.miralix.signin.data.UserPushTokenRequest
import io.miralix.signin.domain.PremiumFeature
import io.miralix.signup.signUpNewAccount
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.get
import org.robolectric.Robolectric

/** The refresh after sign-up: the user (patched after a checkout), the pets, the loyalty number and the push token. */
class RefreshTest : AppTest() {
    private fun user(id: String) =
        backend.records("users").map { JsonParser.parseString(it).asJsonObject }.single { it["id"].asString == id }

    @Test
    fun aPlainRefreshReadsTheMinimumBuildThenPetsThenTheUser() {
        signIn()
        val refresh = get<RefreshFlowViewModel>()
        // Only the user is awaited; the build number and the pet list are read without waiting, so
        // they must already be set when the user arrives.
        refresh.getUser()
        val user = await("the user") { refresh.user.value }
        assertEquals(Status.SUCCESS, user.status)
        assertEquals(798, refresh.minBuildSupported.value!!.data)
        // The names are sorted so the check does not depend on the order in which pets come back.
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
        // A fresh account has no pets, so the list is empty rather than null.
        assertEquals(emptyList<Any>(), refresh.petsList.value)
    }

    @Test
    fun theTypedLoyaltyNumberIsStoredOnTheUser() {
        val created = signUpNewAccount()
        // The post-sign-up screen is opened with the extras it reads for this step, including the
        // new user's phone number.
        val intent = Intent().putExtra("navigation", 3).putExtra("partner_id", "36").putExtra("user_number", created.phoneNumber)
        val screen = Robolectric.buildActivity(PostSignUpActivity::class.java, intent).setup().get()
        screen.findViewById<EditText>(R.id.editTextphoneNumberInput).setText("(440) 012-3987")
        screen.findViewById<Button>(R.id.buttonCellPhoneNumberCTA).performClick()
        // The formatted input is stored as its ten digits, so (440) 012-3987 becomes 4400123987.
        // The await ends once the stored user has a partner_customer_id.
        assertEquals("4400123987", await("loyalty") { user(created.id)["partner_customer_id"]?.asString })
    }

    @Test
    fun thePushTokenIsRegisteredForTheDevice() {
        signIn()
        get<RefreshFlowViewModel>().registerUserPushToken(UserPushTokenRequest(SEED_USER_ID, "device-refresh-test", "push-token-1"))
        // Registration runs asynchronously, so the device record is polled for by its device id.
        val device = await("the device") {
            backend.records("devices").map { JsonParser.parseString(it).asJsonObject }
                .firstOrNull { it["device_id"].asString == "device-refresh-test" }
        }
        assertEquals("push-token-1", device["push_token"].asString)
        assertEquals(SEED_USER_ID, device["user_id"].asString)
    }
}
