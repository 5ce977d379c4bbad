/*
 * Delivers pushes the way FCM does: the service the manifest registers for MESSAGING_EVENT is
 * started with the payload as intent extras. The tests then check what the user sees. Payloads
 * marked with itbl become system notifications. Chat payloads show an in-app banner while
 * MainActivity is in the foreground, and a notification once it is paused and stopped.
 */
package io.miralix.service

import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import io.miralix.AppTest
import io.miralix.R
import io.miralix.activity.login.PreloadingScreenActivity
import io.miralix.activity.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Pushes as FCM hands them over: to the service that the manifest declares for MESSAGING_EVENT. */
class PushTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Chat payload with the chat flag, a conversation id and the message as a JSON string.
     */
    private val chatPush = arrayOf("smoochNotification" to "true", "conversationId" to "conv-push-1",
        "message" to """{"_id": "m1", "name": "Dr. Ortiz", "text": "How is Biscuit today?"}""")

    @Suppress("UNCHECKED_CAST")
    private fun push(vararg data: Pair<String, String>) {
        val event = Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName)
        // Resolves the service class from the manifest, so the test follows whichever class is
        // registered; single fails if none or several match.
        val service = app.packageManager.queryIntentServices(event, 0).single().serviceInfo.name
        data.forEach { event.putExtra(it.first, it.second) }
        // Creates the service and hands it the event as one start command.
        Robolectric.buildService(Class.forName(service) as Class<Service>, event).create().startCommand(0, 1)
    }

    private fun mainScreen(): ActivityController<MainActivity> {
        signIn()
        val splash = Robolectric.buildActivity(PreloadingScreenActivity::class.java).setup().get()
        // MainActivity is built from the intent the splash screen starts, so it opens as after a
        // normal launch.
        return Robolectric.buildActivity(MainActivity::class.java, await("the main screen") { shadowOf(splash).nextStartedActivity }).setup()
    }

    private fun shown(id: Int): Notification? = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(id)

    @Test
    fun anIterablePushIsShownAsANotification() {
        push("itbl" to "{}", "title" to "Biscuit's check-up", "body" to "Book a visit this week")

        val notification = await("the notification") { shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.singleOrNull() }
        assertEquals("Book a visit this week", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    }

    @Test
    fun aChatPushWithTheAppOpenShowsTheBannerAndATapOpensTheChat() {
        val main = mainScreen().get()

        push(*chatPush)

        val banner = await("the banner") { main.findViewById<View>(R.id.chatNotificationView).takeIf { it.isShown } }
        // A down and an up event at the same point are dispatched so the banner's touch handling
        // sees a tap.
        banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20f, 20f, 0))
        banner.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, 20f, 20f, 0))
        await("the chat") { main.findViewById<View>(R.id.chatContainer).takeIf { it.isShown } }
        assertEquals(View.GONE, banner.visibility)
        // Opening the chat from the banner must leave no system notification posted under id 400.
        assertEquals(null, shown(400))
    }

    @Test
    fun aChatPushAfterTheAppWentToTheBackgroundIsNotified() {
        // Pausing and stopping the screen puts the app in the background before the push arrives.
        mainScreen().pause().stop()

        push(*chatPush)

        assertEquals("How is Biscuit today?", await("the notification") { shown(400) }.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    }
}
