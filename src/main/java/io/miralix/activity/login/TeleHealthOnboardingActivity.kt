/*
 * Shows the telehealth onboarding screen with a colored status bar, a patterned background and a
 * horizontally auto-scrolling image that runs only while the screen is resumed. The scroll
 * animator is started in onResume and cancelled in onPause, so at most one runs at a time. Both
 * buttons open SignUpActivity with a "navigation" extra that picks sign-up or sign-in. Firebase
 * logs an event on creation, and Segment logs the sign-up tap.
 */
package io.miralix.activity.login

import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import android.widget.Button
import android.widget.HorizontalScrollView
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.internal.common.CommonUtils
import com.segment.analytics.Analytics
import com.segment.analytics.Properties
import io.miralix.BuildConfig
import io.miralix.R
import io.miralix.activity.debug.FuzzyInternalDebugActivity
import io.miralix.activity.fuzzybase.FuzzyBaseActivity
import io.miralix.signup.ui.SignUpActivity

/**
 * Event name sent to Segment when the get-started button is tapped.
 */
const val SEGMENT_CTA_CLICK_SPLASH_SCREEN: String = "Chat Now Splash Screen"

class TeleHealthOnboardingActivity: FuzzyBaseActivity(){
    private lateinit var buttonGetStarted : Button
    private lateinit var buttonSignIn : Button
    private lateinit var ivFuzzyLogo : ImageView
    private lateinit var imageTest : ImageView
    private lateinit var horizontalRecyclerView : HorizontalScrollView
    private lateinit var imageFur : ImageView
    /**
     * Counts logo taps since the last onResume; from the third tap on, every tap opens the debug
     * screen again until a resume resets it.
     */
    var numOfClicksToLaunchDebug = 0
    /**
     * Kept so that onPause and a repeated startSmoothScroll can cancel the running animation; null
     * while paused.
     */
    private var scrollAnimator: ObjectAnimator? = null
    /**
     * Obtained on first use, once the activity has its context.
     */
    val mFirebaseAnalytics: FirebaseAnalytics by lazy { FirebaseAnalytics.getInstance(this) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            setContentView(R.layout.activity_telehealth_onboarding)
            // The status bar color only takes effect once the translucent status flag is cleared.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = ContextCompat.getColor(this, R.color.accent_forest)
            buttonGetStarted = findViewById(R.id.buttonGetStarted)
            buttonSignIn = findViewById(R.id.buttonSignIn)
            ivFuzzyLogo = findViewById(R.id.ivFuzzyLogo)
            imageTest = findViewById(R.id.imageTest)
            horizontalRecyclerView = findViewById(R.id.horizontalRecyclerView)
            imageFur = findViewById(R.id.imageFur)
            Glide.with(this).load(R.drawable.pattern_splash_1).into(imageFur)
            setupClickListeners()
            val bundle = Bundle()
            // Logged on every onCreate, so a recreated activity records the event again.
            mFirebaseAnalytics.logEvent("TeleHealthOnboardingFirstScreenSeen", bundle)
        } catch(e: Exception) {
            // On rooted devices, close the screen instead of crashing
            if (CommonUtils.isRooted(this)) {
                // Finishing from onCreate skips onStart and onResume, so startSmoothScroll never
                // reaches lateinit views that may be unassigned.
                finish()
            } else {
                throw e
            }
        }
    }

    override fun onResume() {
        super.onResume()
        numOfClicksToLaunchDebug = 0
        startSmoothScroll()
    }

    override fun onPause() {
        scrollAnimator?.cancel()
        scrollAnimator = null
        super.onPause()
    }

    private fun startSmoothScroll() {
        Glide.with(this).load(R.drawable.scolling_image).into(imageTest)
        scrollAnimator?.cancel()
        // With a single target value, the start is read from the view's current scrollX when the
        // animator starts, and each 5-second cycle scrolls to 1500 px and then jumps back to that
        // start.
        val animator = ObjectAnimator.ofInt(horizontalRecyclerView, "scrollX", 1500).apply {
            duration = 5000
            repeatMode = ObjectAnimator.RESTART
            repeatCount = ObjectAnimator.INFINITE
        }
        animator.start()
        scrollAnimator = animator
    }

    private fun setupClickListeners() {
        buttonGetStarted.setOnClickListener {
            Analytics.with(this).track(SEGMENT_CTA_CLICK_SPLASH_SCREEN, Properties())
            // Launch sign up
            val intent = Intent(this, SignUpActivity::class.java)
            intent.putExtra("navigation", NAVIGATION_SIGN_UP_FREE_TRIALS)
            startActivity(intent)
        }

        buttonSignIn.setOnClickListener {
            // Launch sign in
            val intent = Intent(this, SignUpActivity::class.java)
            intent.putExtra("navigation", NAVIGATION_SIGN_IN)
            startActivity(intent)

        }

        // Tapping the logo three times opens the debug screen outside release builds
        ivFuzzyLogo.setOnClickListener {
            numOfClicksToLaunchDebug++
            if (numOfClicksToLaunchDebug >= 3
                && BuildConfig.BUILD_TYPE != "release"
            ) {
                val intent = Intent(this, FuzzyInternalDebugActivity::class.java)
                startActivity(intent)
            }
        }
    }
}
