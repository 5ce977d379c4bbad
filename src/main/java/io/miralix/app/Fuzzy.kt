/*
 * Sets up the process once at startup: shared preferences, Iterable with a deep-link handler,
 * Smooch chat, Segment analytics forwarding to AppsFlyer and Firebase, a Realm database and Koin
 * injection. It then calls appOpen on EventManager if a user is logged in. The class also
 * registers itself for activity lifecycle callbacks, which keep a foreground flag and the last
 * resumed activity in companion fields that other code reads statically. Order in onCreate
 * matters: Realm.init precedes its default configuration, and Koin must start before EventManager
 * is injected.
 */
package io.miralix.app

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.util.Log

import com.iterable.iterableapi.IterableApi
import com.iterable.iterableapi.IterableConfig
import com.iterable.iterableapi.IterableUrlHandler
import com.segment.analytics.Analytics
import com.segment.analytics.android.integrations.appsflyer.AppsflyerIntegration
import com.segment.analytics.android.integrations.firebase.FirebaseIntegration

import io.realm.Realm
import io.realm.RealmConfiguration
import io.smooch.core.Settings
import io.smooch.core.Smooch
import io.miralix.activity.main.MainActivity
import io.miralix.activity.main.mainModule
import io.miralix.careplan.recommendation.di.recommendationModule
import io.miralix.chat.di.chatModule
import io.miralix.chat.di.productVariantModule
import io.miralix.consultsummary.di.consultSummaryModule
import io.miralix.core.authCoreModule
import io.miralix.core.coreModule
import io.miralix.course.di.courseDetailModule
import io.miralix.event.EventManager
import io.miralix.event.di.eventModule
import io.miralix.helper.LogHelper
import io.miralix.journal.di.journalModule
import io.miralix.manager.LoginManager
import io.miralix.manager.SharedPrefManager
import io.miralix.medicalrecords.di.medicalRecordsModule
import io.miralix.order.orderModule
import io.miralix.pet.di.petModule
import io.miralix.postsignup.di.refreshModule
import io.miralix.product.di.productModule
import io.miralix.purchase.di.purchaseModule
import io.miralix.rating.di.rateChatModule
import io.miralix.rewards.di.rewardModule
import io.miralix.rxmedication.di.rxmedicationModule
import io.miralix.settings.di.settingsModule
import io.miralix.signin.di.signInModule
import io.miralix.signup.signUpModule
import io.miralix.tracker.di.trackerModule
import io.miralix.user.di.userModule
import io.miralix.utils.AdvertisingIdUtils
import io.miralix.utils.MemoryBootUtils
import io.miralix.video.di.videoChatModule

import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

class Fuzzy : Application(), Application.ActivityLifecycleCallbacks {
    override fun onCreate() {
        super.onCreate()
        SharedPrefManager.init(this)
        val config = IterableConfig.Builder()
            .setUrlHandler(createHandleIterableUrl())
            .build()
        IterableApi.initialize(this, "YOUR_ITERABLE_API_KEY", config)
        LogHelper.setEnabled(false)
        registerActivityLifecycleCallbacks(this)
        // MemoryBootUtils is registered for process-wide ComponentCallbacks, such as low-memory
        // and configuration-change notices.
        registerComponentCallbacks(MemoryBootUtils())

        startSunshine()

        // Installs the process-wide Segment client, which forwards events to AppsFlyer and
        // Firebase and records application lifecycle events on its own.
        Analytics.setSingletonInstance(
            Analytics
                .Builder(applicationContext, "YOUR_SEGMENT_WRITE_KEY")
                .use(AppsflyerIntegration.FACTORY)
                .use(FirebaseIntegration.FACTORY)
                .logLevel(Analytics.LogLevel.VERBOSE)
                .trackApplicationLifecycleEvents()
                .build()
        )
        // Until this line, reading Fuzzy.instance throws UninitializedPropertyAccessException,
        // because it is a lateinit.
        instance = this
        AdvertisingIdUtils.checkForAdvertiserId(applicationContext)
        Realm.init(this)

        // Uses the file fuzzy.realm at schema version 0. If stored data would need a migration,
        // Realm deletes the file instead, and reads and writes are allowed on the main thread.
        Realm.setDefaultConfiguration(RealmConfiguration.Builder()
            .name("fuzzy.realm")
            .schemaVersion(0L)
            .deleteRealmIfMigrationNeeded()
            .allowWritesOnUiThread(true)
            .allowQueriesOnUiThread(true)
            .build())

        initKoin()

        // inject() is a lazy delegate, so EventManager is resolved from Koin only when appOpen()
        // runs. That is why this must stay after initKoin.
        if (LoginManager.isUserLoggedIn()) {
            val eventManager: EventManager by inject()
            eventManager.appOpen()
        }
    }

    /**
     * startKoin may run only once per process, since Koin throws if it is started again, so every
     * module has to be added to this one list.
     */
    private fun initKoin() {
        startKoin {
            androidLogger(Level.INFO)
            androidContext(this@Fuzzy)
            modules(listOf(coreModule,
                            signUpModule,
                            authCoreModule,
                            refreshModule,
                            mainModule,
                            medicalRecordsModule,
                            consultSummaryModule,
                            petModule,
                            courseDetailModule,
                            signInModule,
                            productVariantModule,
                            rateChatModule,
                            settingsModule,
                            chatModule,
                            orderModule,
                            journalModule,
                            productModule,
                            videoChatModule,
                            recommendationModule,
                            userModule,
                            purchaseModule,
                            rewardModule,
                            eventModule,
                            trackerModule,
                            rxmedicationModule))
        }
    }

    /**
     * The init callback only logs the response status; nothing else reacts to the result.
     */
    private fun startSunshine() {
        Smooch.init(
            this,
            Settings("YOUR_SMOOCH_INTEGRATION_ID")
        ) { response ->
            Log.d("SMOOCH", "Init callback status: " + response.status)
        }
    }

    /**
     * Marks the app as in the foreground and records the activity. currentActivity keeps the last
     * resumed one, since no callback here resets it.
     */
    override fun onActivityResumed(activity: Activity) {
        if (!isInForeground) isInForeground = true
        currentActivity = activity
    }

    /**
     * Runs whenever any activity is destroyed, not only the last one, so onAppDestroy can fire
     * several times in one session.
     */
    override fun onActivityDestroyed(activity: Activity) {
        EventManager.onAppDestroy()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    // The next activity resumes after this one pauses, so only leaving the app leaves it cleared.
    override fun onActivityPaused(activity: Activity) { isInForeground = false }
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}

    /**
     * A URL opened from Iterable starts MainActivity with the URI as the flow_data extra.
     * FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the Application context, and
     * returning true reports the URL as handled.
     */
    private fun createHandleIterableUrl(): IterableUrlHandler {
        return IterableUrlHandler { uri, _ ->
            val intent = Intent(
                this@Fuzzy,
                MainActivity::class.java
            ).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                putExtra("flow_data", uri.toString())
            }
            Thread.sleep(1000)
            startActivity(intent)
            true
        }
    }

    companion object {
        var currentActivity: Activity? = null
        var isInForeground: Boolean = false
        /**
         * The running application instance.
         */
        lateinit var instance: Fuzzy
            private set

        /**
         * JvmName avoids a JVM signature clash with the getters Kotlin generates for the instance
         * and currentActivity properties, so Java callers use getInstance_2 and
         * getCurrentActivity_2.
         */
        @JvmName("getInstance_2") fun getInstance(): Fuzzy = instance
        @JvmName("getCurrentActivity_2") fun getCurrentActivity(): Activity? = currentActivity
    }
}
