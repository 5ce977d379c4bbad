package io.miralix

import android.Manifest
import android.os.Looper
import android.provider.Settings
import androidx.core.content.FileProvider
import androidx.test.platform.app.InstrumentationRegistry
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowInstrumentation
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.TextView
import com.segment.analytics.Analytics
import io.miralix.manager.SharedPrefManager
import io.miralix.testing.AppTestRunner
import org.junit.After
import java.time.Duration
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Callable
import java.util.concurrent.RunnableScheduledFuture
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * A test of the app as it runs: the real Application (io.miralix.app.Fuzzy, from the manifest) has
 * started Koin against the backend stand-in. Koin and the session are process-wide, so each test
 * stops the one and clears the other when it ends.
 */
@RunWith(AppTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
abstract class AppTest : KoinComponent {
    /**
     * A device grants the manifest's INTERNET permission at install; Robolectric only when asked, before the app starts.
     * The frame clock is paused: the loaders' endless rotation would otherwise keep every setup()/idle() drawing frames.
     * Rx's io and computation work runs on [Background], so that the test's end can let it come back.
     */
    @Before
    fun startApp() {
        RxJavaPlugins.setIoSchedulerHandler { Background.scheduler }
        RxJavaPlugins.setComputationSchedulerHandler { Background.scheduler }
        ShadowChoreographer.setPaused(true)
        val instrumentation = shadowOf(InstrumentationRegistry.getInstrumentation())
        ShadowInstrumentation::class.java.getDeclaredMethod("grantPermissions", Array<String>::class.java)
            .apply { isAccessible = true }.invoke(instrumentation, arrayOf(Manifest.permission.INTERNET))
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718")
    }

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

    /**
     * Runs the main looper through one frame: with the frame clock paused, a layout that a view asked for holds
     * the messages posted after it (a click's handler, say) until a frame passes.
     */
    protected fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

    /** Runs the main looper until the condition holds: work on Rx's io threads posts back to it. */
    protected fun <T> await(what: String, get: () -> T?): T {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25))
            get()?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** Fills an add-pet form under [form] (breed "Unknown") and taps its Save. */
    protected fun savePet(form: View, species: Int, gender: Int, name: String, weight: String) {
        listOf(species, gender).forEach { form.findViewById<View>(it).findViewById<View>(R.id.parent).performClick() }
        form.findViewById<EditText>(R.id.editTextPetName).setText(name)
        form.findViewById<AutoCompleteTextView>(R.id.autocompletePetBreed).setText("Unknown")
        form.findViewById<EditText>(R.id.etPetWeight).setText(weight)
        form.findViewById<View>(R.id.buttonSaveContinue).performClick()
    }

    /** Every text that the views under this one show. */
    protected fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Runs the block with an uncaught exception on the main thread, which crashes the app on a device, failing the test. */
    protected fun withoutCrash(block: () -> Unit) {
        val thread = Thread.currentThread()
        val handler = thread.uncaughtExceptionHandler
        var crash: Throwable? = null
        thread.setUncaughtExceptionHandler { _, e -> crash = crash ?: e }
        try {
            block()
        } finally {
            thread.uncaughtExceptionHandler = handler
        }
        crash?.let { throw AssertionError("the app crashed", it) }
    }

    @After
    fun endApp() {
        try {
            letBackgroundWorkComeBack()
        } finally {
            SharedPrefManager.default.clearData()
            stopKoin()
            forgetAnalytics()
            // FileProvider keeps its roots per authority for the process; each test has a data folder of its own.
            (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        }
    }

    /**
     * Runs the main looper until the Rx work that the test started has come back and what it posted has run: a reply
     * that came after the test would run inside the next one. Done once nothing was pending as a round began and no
     * work was sent during it.
     */
    private fun letBackgroundWorkComeBack() {
        var sentWhenQuiet = -1
        await("the test's background work to come back") {
            val sent = Background.sent.get()
            val comeBack = sent == sentWhenQuiet
            sentWhenQuiet = if (Background.pending.get() == 0) sent else -1
            comeBack.takeIf { it }
        }
    }

    /** Rx's io and computation threads, with their work counted from when it is sent until it has run or is cancelled. */
    private object Background : ScheduledThreadPoolExecutor(32, ThreadFactory { Thread(it, "rx-background").apply { isDaemon = true } }) {
        val sent = AtomicInteger()
        val pending = AtomicInteger()
        val scheduler = Schedulers.from(this, true)

        init {
            removeOnCancelPolicy = true
        }

        override fun <V> decorateTask(runnable: Runnable, task: RunnableScheduledFuture<V>) = task.also { count() }
        override fun <V> decorateTask(callable: Callable<V>, task: RunnableScheduledFuture<V>) = task.also { count() }
        override fun afterExecute(r: Runnable?, t: Throwable?) { pending.decrementAndGet() }
        override fun remove(task: Runnable?) = super.remove(task).also { if (it) pending.decrementAndGet() }

        private fun count() {
            pending.incrementAndGet()
            sent.incrementAndGet()
        }
    }

    /** Segment keeps one client per write key for the process; a new Application start makes its own. */
    protected fun forgetAnalytics() {
        val singleton = Analytics::class.java.getDeclaredField("singleton").apply { isAccessible = true }
        (singleton.get(null) as Analytics?)?.let { analytics ->
            singleton.set(null, null)
            analytics.shutdown()
        }
        (Analytics::class.java.getDeclaredField("INSTANCES").apply { isAccessible = true }.get(null) as MutableList<*>).clear()
    }

    companion object {
        const val SEED_PHONE = "5550100001"
        const val SEED_TOKEN = "3f9c2a7e1b4d4e0f8a6c5b2d9e1f0a37"
        const val SEED_USER_ID = "1001"
    }
}
