/*
 * Drives SignUpViewModel and the sign-up activities against the backend's recorded data. An
 * account is created from name, e-mail and phone, stored with the android_in_app channel, and
 * signed in with the code sent to that phone. An e-mail already in use is detected whatever its
 * case and blocks a second account. Partner and win-back plan lists come back with the expected
 * selection and discount labels. The partner deep link leads through the onboarding carousel to
 * plan selection.
 */
package io.miralix.signup

import android.content.Intent
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import androidx.viewpager.widget.ViewPager
import com.google.gson.JsonParser
import io.miralix.AppTest
import io.miralix.R
import io.miralix.core.Status
import io.miralix.manager.LoginManager
import io.miralix.manager.SharedPrefManager
import io.miralix.signup.ui.PartnershipDeepLinkActivity
import io.miralix.signup.ui.SignUpActivity
import io.miralix.signup.ui.SignUpViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.get
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Creating an account (name, e-mail, phone, code), the e-mail check, and the partner and win-back plan lists. */
class CreateAccountTest : AppTest() {
    /**
     * Each stored record is a JSON string, and parsing it lets the assertions read fields such as
     * email, phone_number and id by name.
     */
    private fun users() = backend.records("users").map { JsonParser.parseString(it).asJsonObject }

    @Test
    fun aNewAccountIsCreatedSentACodeAndSignedInByIt() {
        val (phone, email) = freshContact()
        val signUp = get<SignUpViewModel>().apply {
            signUpJourney.value = 1
            updateCreateUserRequestFirstName("Robin")
            updateCreateUserRequestLastName("Tester")
            updateCreateUserRequestEmail(email)
        }

        signUp.capturePhoneNumber(phone)
        // takeIf turns a LOADING value into null, so the block yields only the settled result of
        // the create call.
        val created = await("the account") { signUp.user.value?.takeIf { it.status != Status.LOADING } }
        assertEquals(Status.SUCCESS, created.status)
        // single fails if the e-mail matches no record or more than one, so this also checks that
        // exactly one account was made.
        val stored = users().single { it["email"].asString == email }
        assertEquals(phone, stored["phone_number"].asString)
        assertEquals("android_in_app", stored["channel"].asString)

        // The code is read from what the backend recorded for this phone; !! fails the test at
        // once if no code was sent.
        signUp.verifyCellPhoneNumber(backend.lastCodeFor(phone)!!)
        assertEquals(Status.SUCCESS, await("verification") { signUp.signUpComplete.value?.takeIf { it.status != Status.LOADING } }.status)
        assertTrue(LoginManager.isUserLoggedIn())
        // The id saved as signed in must be the id of the record created above, not some other
        // account.
        assertEquals(stored["id"].asString, SharedPrefManager.default.userID)
    }

    @Test
    fun anEmailInUseIsFoundAndMakesNoSecondAccount() {
        val signUp = get<SignUpViewModel>()
        // The seeded e-mail is stored in lower case, so this capitalised form checks that the
        // lookup ignores case.
        signUp.fetchDoesUserExist("Dana.Rivera@example.com")
        assertTrue(await("the check") { signUp.doesUserExist.value })
        // Without clearing, the next block could read the earlier true at once and pass before the
        // second check answers.
        signUp.doesUserExist.value = null
        signUp.fetchDoesUserExist(freshContact().second)
        assertFalse(await("the check") { signUp.doesUserExist.value })

        val (phone, _) = freshContact()
        signUp.updateCreateUserRequestEmail("dana.rivera@example.com")
        signUp.capturePhoneNumber(phone)
        assertEquals(Status.ERROR, await("the refusal") { signUp.user.value?.takeIf { it.status != Status.LOADING } }.status)
        // The refusal must leave no record with the new phone and no code for it; the ?. tolerates
        // records that have no phone_number field.
        assertTrue(users().none { it["phone_number"]?.asString == phone })
        assertNull(backend.lastCodeFor(phone))
    }

    @Test
    fun partnerAndWinBackPlansAreListedWithTheDearestSelected() {
        val signUp = get<SignUpViewModel>()
        signUp.partnerId.value = "36"
        signUp.fetchFuzzySubscriptions()
        // Requiring a non-empty list keeps the block from returning an empty list reported before
        // the plans arrive.
        val partner = await("partner plans") { signUp.fuzzySubscriptionList.value?.data?.takeIf { it.isNotEmpty() } }
        assertEquals(listOf(3, 4), partner.map { it.id })
        assertEquals(listOf(true, false), partner.map { it.isSelected })
        assertEquals(listOf("50% off", null), partner.map { it.discountPercentage })
        // The preselected plan is exposed separately as well, and it must agree with the
        // isSelected flags above.
        assertEquals(3, signUp.selectedFuzzySubscription.value!!.id)

        signUp.fetchFuzzySubscriptions(isWinBack = true)
        // The partner list from the first fetch is still held, so the block waits for a list
        // starting with plan 1 rather than any non-empty one.
        val winBack = await("win-back plans") { signUp.fuzzySubscriptionList.value?.data?.takeIf { it.firstOrNull()?.id == 1 } }
        assertEquals(listOf(1, 2), winBack.map { it.id })
        assertEquals(listOf("33% off", "33% off"), winBack.map { it.discountPercentage })
        assertEquals("https://checkout.example/plans/annual?offer=winback", signUp.selectedFuzzySubscription.value!!.checkoutUrl)
    }

    @Test
    fun aPartnerWithoutPlansEndsWithAnEmptyList() {
        val signUp = get<SignUpViewModel>()
        signUp.partnerId.value = "999"

        signUp.fetchFuzzySubscriptions()

        // The filter here is on status, not on emptiness, because an empty SUCCESS list is the
        // expected answer.
        val plans = await("the plans") { signUp.fuzzySubscriptionList.value?.takeIf { it.status != Status.LOADING } }
        assertEquals(Status.SUCCESS, plans.status)
        assertEquals(emptyList<Any>(), plans.data)
    }

    @Test
    fun thePartnersCarouselPagesThroughItsPanesToThePlans() {
        val partner = Robolectric.buildActivity(PartnershipDeepLinkActivity::class.java, Intent().putExtra("partner_id", "36")).setup().get()
        // The block yields the view only once preloading is GONE, which the test treats as the
        // partner having loaded.
        await("the partner") { partner.findViewById<View>(R.id.preloading).takeIf { it.visibility == View.GONE } }
        partner.findViewById<View>(R.id.buttonSignIn).performClick()
        // Robolectric records the intent the click tried to start without launching it, so the
        // sign-up activity is built here from that intent.
        val signUp = Robolectric.buildActivity(SignUpActivity::class.java, shadowOf(partner).nextStartedActivity).setup().get()
        // The pager is taken only once it has an adapter, so its pages exist before the clicks.
        val pager = await("the carousel") { signUp.findViewById<ViewPager>(R.id.vpOnboarding)?.takeIf { it.adapter != null } }

        // There are four clicks but the page index ends at 3, because the test expects the click
        // on the last pane to move on to plan selection instead of paging.
        repeat(4) { signUp.findViewById<View>(R.id.buttonNext).performClick(); idle() }
        assertEquals(3, pager.currentItem)
        val host = signUp.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        assertEquals(R.id.plan_selection, host.navController.currentDestination?.id)
    }
}
