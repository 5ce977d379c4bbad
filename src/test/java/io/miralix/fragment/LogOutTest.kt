/*
 * Shows the logout confirmation dialog fragment over MainActivity and presses its positive button,
 * then checks that the login state is cleared and that the next started activity is the preloading
 * screen.
 */
package io.miralix.fragment

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import io.miralix.AppTest
import io.miralix.activity.login.PreloadingScreenActivity
import io.miralix.activity.main.MainActivity
import io.miralix.manager.LoginManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Signs in first so that there is a session for the confirmation to clear.
 */
class LogOutTest : AppTest() {
    @Test
    fun yesClearsTheSessionAndReturnsToTheSplash() {
        signIn()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val confirm = AlertDialogFragment()
        confirm.show(main.supportFragmentManager, "LogoutConfirm")
        // DialogFragment.show commits the fragment asynchronously, so its dialog is awaited
        // instead of being read at once.
        val dialog = await("the confirmation") { confirm.dialog as AlertDialog? }

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // idle lets the work started by the click run before the asserts.
        idle()

        assertFalse(LoginManager.isUserLoggedIn())
        assertEquals(PreloadingScreenActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
