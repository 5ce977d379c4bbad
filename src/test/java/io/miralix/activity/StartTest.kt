package io.miralix.activity

import android.app.Activity
import android.content.Intent
import android.widget.Button
import androidx.navigation.fragment.NavHostFragment
import io.miralix.AppTest
import io.miralix.R
import io.miralix.activity.login.PreloadingScreenActivity
import io.miralix.activity.login.TeleHealthOnboardingActivity
import io.miralix.activity.main.MainActivity
import io.miralix.signup.ui.SignUpActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** The start: the splash routes by session, and the main screen opens on the signed-in user's home. */
class StartTest : AppTest() {
    private fun next(from: Activity): Intent = await("the next screen") { shadowOf(from).nextStartedActivity }

    private fun launch(intent: Intent = Intent()): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

    @Test
    fun signedOutTheSplashLeadsToWelcomeAndGetStartedToSignUp() {
        val splash = Robolectric.buildActivity(PreloadingScreenActivity::class.java).setup().get()
        val welcomeIntent = next(splash)
        assertEquals(TeleHealthOnboardingActivity::class.java.name, welcomeIntent.component!!.className)

        val welcome = Robolectric.buildActivity(TeleHealthOnboardingActivity::class.java, welcomeIntent).setup().get()
        welcome.findViewById<Button>(R.id.buttonGetStarted).performClick()
        val signUp = next(welcome)
        assertEquals(SignUpActivity::class.java.name, signUp.component!!.className)
        assertEquals(1, signUp.getIntExtra("navigation", -1))
    }

    @Test
    fun signedInTheSplashLeadsToHomeWithTheUsersPets() {
        signIn()
        val splash = Robolectric.buildActivity(PreloadingScreenActivity::class.java).setup().get()
        val mainIntent = next(splash)
        assertEquals(MainActivity::class.java.name, mainIntent.component!!.className)

        val main = launch(mainIntent)
        await("the pets on home") { texts(main.window.decorView).takeIf { "Biscuit" in it } }
    }

    @Test
    fun aMinimumBuildAboveTheAppsShowsTheForcedUpdateDialog() {
        signIn()
        backend.minAppBuildSupported = 799
        try {
            Robolectric.buildActivity(PreloadingScreenActivity::class.java).setup()
            val dialog = await("the update dialog") { ShadowAlertDialog.getLatestAlertDialog() }
            assertTrue(dialog.isShowing)
        } finally {
            backend.minAppBuildSupported = 798
        }
    }

    @Test
    fun aFlowDataLinkOpensItsDestination() {
        signIn()
        val main = launch(Intent().putExtra("flow_data", "https://links.petapp.example/academy"))
        val host = main.supportFragmentManager.findFragmentById(R.id.main_nav_host_fragment) as NavHostFragment
        await("the academy") { host.navController.currentDestination?.id?.takeIf { it == R.id.academyFragment } }
    }
}
