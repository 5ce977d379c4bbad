/*
 * Each screen is built with setup(), run for one frame and drawn to a bitmap. The next screen is
 * found by polling the shadow for the activity that the previous one started.
 */
package io.miralix

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start (see README): runs the app from its manifest's launcher, signed out and then signed in as the
 * backend stand-in's user, and saves each screen it reaches as a PNG under target/screens.
 * Not a test: surefire runs it only when asked (-Dtest=AppStart).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart : AppTest() {
    /**
     * Prefixes each file name, so the PNGs sort in the order they were taken.
     */
    private var shots = 0

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // first() throws if no activity in this package handles the launcher intent.
        val launcher = app.packageManager.queryIntentActivities(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName), 0
        ).first().activityInfo.name

        val splash = open(Intent().setClassName(app, launcher), "splash")
        // nextStartedActivity stays null until the splash starts another activity, so await polls
        // it.
        open(await("the welcome screen") { shadowOf(splash).nextStartedActivity }, "welcome")

        // The session is written before the second launch, so the splash takes the signed-in path.
        signIn()
        val signedIn = open(Intent().setClassName(app, launcher), "splash-signed-in")
        val main = open(await("the main screen") { shadowOf(signedIn).nextStartedActivity }, null)
        // The condition returns null until the text appears, which keeps await polling.
        await("the home screen's data") { texts(main.window.decorView).takeIf { "Tasks due today" in it } }
        idle()
        save(main, "home")
    }

    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent, name: String?): Activity {
        // Needs an explicit component, and !! throws on an implicit intent. setup() takes the
        // activity through create, start, resume and visible.
        val activity = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        idle()
        name?.let { save(activity, it) }
        return activity
    }

    private fun save(activity: Activity, name: String) {
        val root = activity.window.decorView
        // createBitmap throws on a zero width or height, so the root must already be laid out,
        // which setup() and idle() do.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // Pre-increment makes the first file 1-splash.png.
        val file = File("target/screens/${++shots}-$name.png")
        file.parentFile!!.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: ${file.absolutePath}")
    }
}
