package io.miralix

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import io.miralix.manager.SharedPrefManager
import io.miralix.testing.AppTestRunner
import org.junit.After
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf

/**
 * A test of the app as it runs: the real Application (io.miralix.app.Fuzzy, from the manifest) has
 * started Koin against the backend stand-in. Koin and the session are process-wide, so each test
 * stops the one and clears the other when it ends.
 */
@RunWith(AppTestRunner::class)
abstract class AppTest : KoinComponent {
    protected val backend get() = AppTestRunner.backend

    /** The seed's signed-in user, as a finished sign-in leaves the session. */
    protected fun signIn() {
        SharedPrefManager.default.apply {
            phoneNumber = SEED_PHONE
            sessionUUID = SEED_TOKEN
            apiToken = SEED_TOKEN
            userID = SEED_USER_ID
        }
    }

    protected fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until the condition holds: work on Rx's io threads posts back to it. */
    protected fun <T> await(what: String, get: () -> T?): T {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            get()?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** Every text that the views under this one show. */
    protected fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @After
    fun endApp() {
        SharedPrefManager.default.clearData()
        stopKoin()
    }

    companion object {
        const val SEED_PHONE = "+15550100001"
        const val SEED_TOKEN = "3f9c2a7e1b4d4e0f8a6c5b2d9e1f0a37"
        const val SEED_USER_ID = "1001"
    }
}
