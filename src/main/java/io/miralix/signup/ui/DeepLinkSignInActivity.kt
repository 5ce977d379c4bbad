/*
 * Shows a splash screen whose sign-in button logs a Segment CTA in funnel sign_in_deep_link and
 * starts SignUpActivity with the web-to-chat navigation extra. onCreate sets the status bar color,
 * binds the views, loads the fur pattern with Glide and logs a Firebase screen event.
 */
package io.miralix.signup.ui

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import android.widget.Button
import android.widget.HorizontalScrollView
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.google.firebase.analytics.FirebaseAnalytics
import com.segment.analytics.Analytics
import com.segment.analytics.Properties

import io.miralix.R
import io.miralix.activity.login.NAVIGATION_WEB_TO_CHAT

class DeepLinkSignInActivity : AppCompatActivity() {

    // Views
    private lateinit var ivFuzzyLogo: ImageView
    private lateinit var imageFur: ImageView
    private lateinit var imageTest: ImageView
    private lateinit var horizontalRecyclerView: HorizontalScrollView
    private lateinit var buttonSignIn: Button

    // Analytics
    val mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_deep_link_sign_in)

        // Clearing the translucent flag lets the status bar color set on the next line show.
        with(window) {
            this.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            this.statusBarColor = ContextCompat.getColor(this@DeepLinkSignInActivity, R.color.accent_forest)
        }



        // Views
        buttonSignIn = findViewById(R.id.buttonSignIn)
        ivFuzzyLogo = findViewById(R.id.ivFuzzyLogo)
        imageTest = findViewById(R.id.imageTest)
        horizontalRecyclerView = findViewById(R.id.horizontalRecyclerView)
        imageFur = findViewById(R.id.imageFur)

        Glide.with(this).load(R.drawable.pattern_splash_1).into(imageFur)

        setupClickListeners()

        // Analytics
        val bundle: Bundle = Bundle()

        // Logged with an empty Bundle, so the event carries no parameters.
        mFirebaseAnalytics.logEvent("TeleHealthOnboardingFirstScreenSeen", bundle)


    }


    private fun setupClickListeners() {

        buttonSignIn.setOnClickListener {
            Analytics.with(this@DeepLinkSignInActivity).track("CTA Clicked", Properties()
                .putValue("screen_title", "splash_screen")
                .putValue("text", "sign_in")
                .putValue("funnel", "sign_in_deep_link"))

            // The navigation extra carries NAVIGATION_WEB_TO_CHAT, the same constant the phone and
            // code screens branch on for sign_in_deep_link analytics. This activity is not
            // finished, so it stays on the back stack.
            val immediateStartActivityIntent = Intent(this, SignUpActivity::class.java).apply {
                putExtra("navigation", NAVIGATION_WEB_TO_CHAT)
            }

            startActivity(immediateStartActivityIntent)
        }

    }


}
