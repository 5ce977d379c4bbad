/*
 * Launch screen that decides where the app goes on start. A stored phone number together with a
 * session UUID counts as signed in, and leads to handleSignIn, which reacts to the view model's
 * user result once and then calls performLoginCall unless shouldUpdate rejects the minimum
 * supported build. Without them, chat and win-back links open their own sign-in screens, and
 * anything else goes to onboarding after timeout. An AppsFlyer conversion listener, registered
 * before any routing, can also route deferred links. Its deferred branches set the shared deffered
 * flag, which timeout checks before it navigates.
 */
package io.miralix.activity.login

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.provider.Settings
import android.util.Log
import android.view.WindowManager
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.google.firebase.crashlytics.internal.common.CommonUtils
import com.google.firebase.messaging.FirebaseMessaging
import com.iterable.iterableapi.IterableApi
import com.segment.analytics.Analytics
import com.segment.analytics.Properties
import com.segment.analytics.android.integrations.appsflyer.AppsflyerIntegration

import io.miralix.R
import io.miralix.activity.fuzzybase.FuzzyBaseActivity
import io.miralix.activity.login.di.PreLoadingViewModel
import io.miralix.activity.main.MainActivity
import io.miralix.constants.Flow
import io.miralix.constants.Tab
import io.miralix.core.Status
import io.miralix.helper.LogHelper
import io.miralix.helper.NavigationHelper
import io.miralix.manager.PetManager
import io.miralix.manager.SharedPrefManager
import io.miralix.signin.data.UserPushTokenRequest
import io.miralix.signup.ui.DeepLinkSignInActivity
import io.miralix.signup.ui.PartnershipDeepLinkActivity
import io.miralix.signup.ui.SignUpActivity
import io.miralix.signup.ui.WinBackActivity
import io.miralix.utils.AdvertisingIdUtils
import io.miralix.utils.shouldUpdate
import io.miralix.video.segment.firePushNotificationVideoNotificationTapped

import org.koin.androidx.viewmodel.ext.android.getViewModel


class PreloadingScreenActivity : FuzzyBaseActivity() {

    private lateinit var imageBackground: ImageView
    var context: PreloadingScreenActivity = this
    /**
     * Resolved through Koin on first access, which is either the win-back journey assignment in
     * onCreate or the first handleSignIn.
     */
    private val viewModel by lazy {
        getViewModel<PreLoadingViewModel>()
    }

    /**
     * Set by the deferred-link branches of onConversionDataSuccess; it blocks a second deferred
     * screen from a repeated callback and stops timeout from opening onboarding.
     */
    private var deffered = false
    val LOG_TAG = "DEEP LINK"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A true video_consult extra on the launching intent records that a video-consult
        // notification was tapped.
        if(intent.getBooleanExtra("video_consult",false)){
            firePushNotificationVideoNotificationTapped()
        }

        // Registered before the layout and routing, so conversion callbacks delivered while this
        // screen is up can act on deferred links.
        initConversionListener()

        try {
            setContentView(R.layout.activity_preloading_layout)
            imageBackground = findViewById(R.id.imageBackground)
            // The translucent-status flag has to be cleared for the status bar color set next to
            // be drawn.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = ContextCompat.getColor(this, R.color.accent_forest)

            Glide.with(this)
                .load(R.drawable.pattern_splash_1)
                .into(imageBackground)

        } catch (e: Exception) {
            // On rooted devices a failing setup just closes the screen
            if (CommonUtils.isRooted(context)) {
                finish()
                return
            }
            // On any device that is not rooted, the failure propagates unchanged.
            throw e
        }

        checkForActionItem()

        sendDeepLinkToSegment()

        LogHelper.i("Refresh: in preloading screen pets", PetManager.getPetsList().toString())


        // With a launch URI, its path segments, query parameter names and full text are logged
        // before routing; a null intent or URI falls through to the run block.
        intent?.data?.let { data ->
            data.pathSegments.forEach {
                Log.i("SEG", it)
            }
            data.queryParameterNames.forEach {
                Log.i("PARAM", it)
            }
            Log.i("INTENT", data.toString())

            if (SharedPrefManager.getDefault()
                    .getPhoneNumber().isNotEmpty() && SharedPrefManager.getDefault()
                    .getSessionUUID().isNotEmpty()
            ) {
                // With stored credentials, a win-back link also marks the journey, so
                // performLoginCall later opens win-back sign-up instead of the homepage.
                if(data.toString().contains(WEB_TO_WINBACK_DEEP_LINK)){
                    viewModel.signUpJourney.value = NAVIGATION_WIN_BACK_SIGN_IN
                    handleSignIn()
                }else{
                    handleSignIn()
                }
            } else {
                // Without credentials, a chat link wins over a win-back link; both start their
                // screen without finishing this one, and only other URIs start the timeout.
                if(data.toString().contains(WEB_TO_CHAT_DEEP_LINK)){
                    val intent = Intent(this@PreloadingScreenActivity , DeepLinkSignInActivity::class.java)
                    startActivity(intent)
                } else{
                    if(data.toString().contains(WEB_TO_WINBACK_DEEP_LINK)){
                        val intent = Intent(this@PreloadingScreenActivity , WinBackActivity::class.java)
                        startActivity(intent)
                    }else{
                        timeout()
                    }
                }
            }
        } ?: run {
            if (SharedPrefManager.getDefault()
                    .getPhoneNumber().isNotEmpty() && SharedPrefManager.getDefault()
                    .getSessionUUID().isNotEmpty()
            ) {
                handleSignIn()
            } else {
                timeout()
            }
        }
    }

    /**
     * observeUserLiveData attaches the one-shot observer, and getUser then starts the request
     * whose result it handles.
     */
    private fun handleSignIn() {
        observeUserLiveData()
        viewModel.getUser()
    }

    private fun initConversionListener(){
        val conversionListener = object : AppsflyerIntegration.ExternalAppsFlyerConversionListener {
            override fun onAppOpenAttribution(attributionData: Map<String, String>) {
                // handle deeplink here
                if (attributionData.containsKey("deep_link_value")) {
                    // The key is already known to be present, so this lookup yields that same key,
                    // and its value goes to MainActivity as flow_data after a one-second wait on
                    // the callback's thread.
                    val deepLinkKey =
                        attributionData.keys.firstOrNull { it == "deep_link_value" }
                    deepLinkKey?.let {
                        val intent = Intent(applicationContext, MainActivity::class.java)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        intent.putExtra("flow_data", attributionData[deepLinkKey])
                        Thread.sleep(1000)
                        startActivity(intent)
                    }
                }
            }

            override fun onAttributionFailure(errorMessage: String) {
                Log.d(
                    LOG_TAG,
                    "error onAttributionFailure : " + errorMessage
                )
            }
            override fun onConversionDataFail(errorMessage: String) {
                Log.d(
                    LOG_TAG,
                    "error getting conversion data: " + errorMessage
                )
            }

            // With stored credentials this calls handleSignIn, which onCreate may already have
            // done. Otherwise the first match wins: DEFERRED_SIGN_IN_ONLY as a value under any
            // key, then DEFERRED_PARTNER_ID as a key, then DEFERRED_WIN_BACK as a value. For
            // example, data holding both the sign-in-only value and a partner_id key opens
            // DeepLinkSignInActivity. Each branch sets deffered, clears the top of the stack and
            // finishes this screen.
            override fun onConversionDataSuccess(attributionData: Map<String, Any?>?) {
                if (SharedPrefManager.getDefault()
                        .getPhoneNumber().isNotEmpty() && SharedPrefManager.getDefault()
                        .getSessionUUID().isNotEmpty()){
                    handleSignIn()
                }else if(attributionData!!.containsValue(DEFERRED_SIGN_IN_ONLY) && !deffered){
                    deffered = true
                    val intent = Intent(this@PreloadingScreenActivity, DeepLinkSignInActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(intent)
                    finish()
                }else if(attributionData.containsKey(DEFERRED_PARTNER_ID) && !deffered){
                    deffered = true
                    val intent = Intent(this@PreloadingScreenActivity, PartnershipDeepLinkActivity::class.java)
                    // A value that is not a String makes this cast throw.
                    val partnerID:String? = attributionData[DEFERRED_PARTNER_ID] as String?
                    intent.putExtra(DEFERRED_PARTNER_ID, partnerID)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(intent)
                    finish()
                }else if(attributionData.containsValue(DEFERRED_WIN_BACK) && !deffered){
                    deffered = true
                    val intent = Intent(this@PreloadingScreenActivity, WinBackActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(intent)
                    finish()
                }
            }
        }
        // The listener is stored on the integration class, not on this activity, so the one most
        // recently assigned receives the callbacks.
        AppsflyerIntegration.conversionListener = conversionListener
    }

    private fun observeUserLiveData() {
        viewModel.user.observe(this) { outcome ->
            when (outcome.status) {
                Status.SUCCESS -> {
                    // sign_in successful. navigate to homepage
                    val user = (outcome.data)
                    // A success with null data navigates nowhere, but the observer is still
                    // removed below.
                    user?.let {
                        // For a user with an email, the email is registered with Iterable, and the
                        // FCM token is sent with the user id and the device's ANDROID_ID. These
                        // calls run asynchronously beside navigation.
                        user.email?.let { userEmail ->
                            IterableApi.getInstance().email = userEmail
                            IterableApi.getInstance().registerForPush()
                            FirebaseMessaging.getInstance().token.addOnSuccessListener { token ->
                                token?.let {
                                    viewModel.registerUserPushToken(
                                        UserPushTokenRequest(
                                            user.id,
                                            Settings.Secure.getString(
                                                context.contentResolver,
                                                Settings.Secure.ANDROID_ID
                                            ),
                                            token
                                        )
                                    )
                                }
                            }
                        }

                        // When a minimum build is known and shouldUpdate returns true, neither
                        // branch navigates; when it is unknown, login proceeds.
                        val minBuild = viewModel.minBuildSupported.value?.data
                        if (minBuild != null) {
                            if (!shouldUpdate(minBuild)) {
                                // An unset journey defaults to NAVIGATION_SIGN_UP_FREE_TRIALS;
                                // here it only matters that this differs from
                                // NAVIGATION_WIN_BACK_SIGN_IN.
                                val navigationFlow = viewModel.signUpJourney.value ?: NAVIGATION_SIGN_UP_FREE_TRIALS
                                if(navigationFlow != NAVIGATION_WIN_BACK_SIGN_IN){
                                    performLoginCall()
                                }else{
                                    performLoginCall(true)
                                }
                            }
                        } else {
                            // Makes the same win-back choice as above, written as a Boolean.
                            performLoginCall(viewModel.signUpJourney.value == NAVIGATION_WIN_BACK_SIGN_IN)
                        }
                    }
                }
                else -> {
                    // Any status other than success still goes to the homepage path, never to
                    // win-back, under the same build check.
                    val minBuild = viewModel.minBuildSupported.value?.data
                    if (minBuild != null) {
                        if (!shouldUpdate(minBuild)) {
                            performLoginCall()
                        }
                    } else {
                        performLoginCall()
                    }
                }
            }
            // Only the first result is handled
            viewModel.user.removeObservers(this)
        }
    }

    private fun checkForActionItem() {
        // The type extra is converted to a string, so a missing extra becomes "null" and matches
        // neither entry; only these two types set the flag in default shared preferences.
        val navigationNotification = arrayOf("action_item", "credit_card")
        if (navigationNotification.contains(intent?.extras?.get("type").toString())) {
            val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this.applicationContext)
            sharedPrefs.edit().putBoolean("new_action_item_flag_key", true).apply()
        }
    }

    private fun sendDeepLinkToSegment(){
        val uri = intent?.data
        // A null URI becomes the string "null" here, which does not contain the host, so nothing
        // is tracked.
        if(uri.toString().contains("app.example")){
            Analytics.with(this).track("Deeplink",
            Properties().putValue("URL", uri.toString()))
        }
    }



    /**
     * A chat push wins over win-back. Otherwise the homepage receives the launch URI as a string,
     * or an empty string if there is no data.
     */
    private fun performLoginCall(isWinBackSignIn: Boolean = false) {
        AdvertisingIdUtils.checkForAdvertiserId(context)
        val data: Uri? = intent.data
        val intentExtra = intent.extras
        // Opens the chat tab with the conversation id, or an empty id when it is absent; unlike
        // the other branches, this one does not call finish.
        if (intentExtra?.getBoolean(CHAT_PUSH) == true) {
            NavigationHelper.navigateTo(
                context,
                Flow.HOMEPAGE_FLOW,
                intent?.extras?.getString(CONVERSATION_ID) ?: "",
                Tab.CHAT.getTabName(context)
            )
        } else if(isWinBackSignIn){
            // Inside this branch the local intent shadows the activity's intent.
            val intent = Intent(this , SignUpActivity::class.java)
            intent.putExtra(NAVIGATION,NAVIGATION_WIN_BACK_SIGN_IN)
            intent.putExtra(HIDE_BACK, true)
            startActivity(intent)
            finish()
        }else {
            // The launch URI is passed on as text, so the homepage flow can act on the link that
            // opened the app.
            NavigationHelper.navigateTo(context, Flow.HOMEPAGE_FLOW, "", data?.toString() ?: "")
            finish()
        }
    }

    private fun navigateToLogin() {
        startActivity(Intent(this, TeleHealthOnboardingActivity::class.java))
    }

    /**
     * Navigates to onboarding after 4000 ms on the main thread, unless a deferred link has already
     * navigated by then.
     */
    private fun timeout() {
        Handler(Looper.getMainLooper()).postDelayed({
            if(!deffered){
                navigateToLogin()
                finish()
            }
        }, 4000)
    }
}
