/*
 * Shows a partnership landing screen for the partner ID passed in the launching intent, fetching
 * that partner's content through SignUpViewModel. A LiveData observer hides the loading overlay
 * once the fetch succeeds or fails, and on success it swaps in the partner logo and an optional
 * underlined sign-up link. The link opens the partner URL in WebViewActivity, and the sign-in
 * button opens SignUpActivity with the partner ID and any loaded content. Both taps log an
 * analytics event first.
 */
package io.miralix.signup.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.WindowManager
import android.widget.Button
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.google.firebase.analytics.FirebaseAnalytics
import io.miralix.R
import io.miralix.activity.login.NAVIGATION_PARTNERSHIP_SIGN_UP
import io.miralix.activity.webview.WebViewActivity
import io.miralix.common.gone
import io.miralix.common.visible
import io.miralix.core.Status
import io.miralix.signup.domain.DomainPartnershipContent
import io.miralix.signup.segment.fireGetStartedPartnership
import io.miralix.signup.segment.fireSignupTodayExternalLink
import org.koin.androidx.viewmodel.ext.android.getViewModel

class PartnershipDeepLinkActivity : AppCompatActivity() {
    /**
     * Lazy, so getViewModel runs only on first access, which happens in onCreate once the activity
     * exists.
     */
    private val viewModel: SignUpViewModel by lazy { getViewModel() }
    val mFirebaseAnalytics= FirebaseAnalytics.getInstance(this)


    private lateinit var imageFur: ImageView
    private lateinit var horizontalRecyclerView: HorizontalScrollView
    private lateinit var imageTest: ImageView
    private lateinit var buttonSignIn: Button
    private lateinit var ivFuzzyLogo: ImageView
    private lateinit var textPartnerLink: TextView
    private lateinit var clPartnershipLogo: ConstraintLayout
    private lateinit var imageLogoPartnership: ImageView
    private lateinit var preloading: ConstraintLayout


    // back navigation is disabled on this screen
    override fun onBackPressed() {}
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_partnership)
        this.window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        this.window.statusBarColor = ContextCompat.getColor(this, R.color.accent_forest)
        // A missing partner_id extra becomes an empty string, so partnerId is never null after
        // this line; the click handlers' !! rely on it.
        viewModel.partnerId.value = intent.extras?.getString("partner_id") ?: ""
        buttonSignIn = findViewById(R.id.buttonSignIn)
        ivFuzzyLogo = findViewById(R.id.ivFuzzyLogo)
        imageTest = findViewById(R.id.imageTest)
        horizontalRecyclerView = findViewById(R.id.horizontalRecyclerView)
        imageFur = findViewById(R.id.imageFur)
        clPartnershipLogo = findViewById(R.id.clPartnershipLogo)
        imageLogoPartnership = findViewById(R.id.imageLogoPartnership)
        preloading = findViewById(R.id.preloading)
        textPartnerLink = findViewById(R.id.textPartnerLink)
        Glide.with(this).load(R.drawable.pattern_splash_1).into(imageFur)


        // Listeners read partnershipContent.value when tapped, not now, so they use whatever
        // content has loaded by then; type, name and data are null if nothing has.
        setupClickListeners()

        val bundle_event = Bundle()
        mFirebaseAnalytics.logEvent("TeleHealthOnboardingFirstScreenSeen", bundle_event)

        // The observer is attached before the fetch starts.
        observePartnershipContent()
        viewModel.fetchPartnershipContent()
    }

    @SuppressLint("CheckResult")
    private fun observePartnershipContent() {
        viewModel.partnershipContent.observe(this) {
            // Only SUCCESS with non-null data and ERROR hide the preloading overlay; SUCCESS with
            // null data and every other status leave it on screen.
            when (it.status) {
                Status.SUCCESS -> it.data?.let { data ->
                    preloading.gone()
                    showPartnershipContent(domainPartnershipContent = data)
                }
                Status.ERROR -> {
                    preloading.gone()
                }
                else -> {}
            }
        }
    }

    private fun showPartnershipContent(domainPartnershipContent: DomainPartnershipContent) {
        // With no logo, the default fuzzy logo stays visible and the partnership logo block keeps
        // its layout state.
        domainPartnershipContent.logo?.let {
            Glide.with(this)
                .load(it)
                .centerInside()
                .into(imageLogoPartnership)
            clPartnershipLogo.visible()
            ivFuzzyLogo.gone()
        }
        // The link text and its click handler are set up only when signUpUrl is non-null.
        domainPartnershipContent.signUpUrl?.let { webUrl ->
            val textLink = resources.getString(R.string.partnership_url, domainPartnershipContent.name)
            val ss = SpannableString(textLink)
            val sub = 14
            // Underlines from lastIndex minus 14 through the end, i.e. the last 15 characters; for
            // a 40-character text, lastIndex is 39, so the span covers indices 25 to 40.
            ss.setSpan(UnderlineSpan(), textLink.lastIndex-sub, textLink.length,0)
            textPartnerLink.text = ss
            textPartnerLink.setOnClickListener {

                // The event is logged before navigating, with the partner type and name
                // lowercased.
                applicationContext.fireSignupTodayExternalLink(viewModel.partnerId.value!!,
                    viewModel.partnershipContent.value?.data?.type?.lowercase(),
                    viewModel.partnershipContent.value?.data?.name?.lowercase()
                )
                val intent = Intent(this, WebViewActivity::class.java)
                intent.putExtra("URL", webUrl)
                // CLEAR_TOP means an existing WebViewActivity instance in the task, and any
                // activities above it, are cleared rather than a second copy being stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left)
            }
            textPartnerLink.visible()
        }
    }

    private fun setupClickListeners() {
        buttonSignIn.setOnClickListener {
            applicationContext.fireGetStartedPartnership(viewModel.partnerId.value!!,
                viewModel.partnershipContent.value?.data?.type?.lowercase(),
                viewModel.partnershipContent.value?.data?.name?.lowercase()
            )
            val intent = Intent(this, SignUpActivity::class.java)
            intent.putExtra("navigation", NAVIGATION_PARTNERSHIP_SIGN_UP)
            intent.putExtra("partner_id", viewModel.partnerId.value!!)
            // Null if content has not loaded or the fetch failed, so SignUpActivity may get no
            // partner content.
            intent.putExtra("partner_content_data", viewModel.partnershipContent.value?.data)
            startActivity(intent)
        }
    }
}
