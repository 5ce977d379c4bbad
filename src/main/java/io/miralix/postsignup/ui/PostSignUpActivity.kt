/*
 * Hosts the post-sign-up navigation graph and drives it from a Koin-injected RefreshFlowViewModel.
 * onCreate copies the intent extras into the view model, chooses the graph's start destination,
 * then subscribes to the user LiveData. onResume reloads the user on every resume, through the
 * patch use case on win-back and partnership journeys. A loaded user with an email is registered
 * for Iterable push, and its Firebase token is sent to the view model. The public navigate methods
 * log Segment events for partnership and web-to-chat journeys before opening PetActivity or the
 * home flow.
 */
package io.miralix.postsignup.ui

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import androidx.navigation.fragment.NavHostFragment
import com.google.firebase.messaging.FirebaseMessaging
import com.iterable.iterableapi.IterableApi
import com.segment.analytics.Analytics
import com.segment.analytics.Properties
import io.miralix.R
import io.miralix.activity.fuzzybase.FuzzyBaseActivity
import io.miralix.activity.login.NAVIGATION_PARTNERSHIP_SIGN_UP
import io.miralix.activity.login.NAVIGATION_SIGN_UP_FREE_TRIALS
import io.miralix.activity.login.NAVIGATION_WEB_TO_CHAT
import io.miralix.activity.login.NAVIGATION_WIN_BACK
import io.miralix.activity.login.NAVIGATION_WIN_BACK_SIGN_IN
import io.miralix.constants.Flow
import io.miralix.core.Status
import io.miralix.helper.NavigationHelper
import io.miralix.pet.ui.screens.PetActivity
import io.miralix.signin.data.UserPushTokenRequest
import io.miralix.signup.domain.DomainPartnershipContent
import io.miralix.utils.shouldUpdate
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Hosts the post-sign-up navigation graph.
 *
 * The activity uses the [RefreshFlowViewModel] to manage the state of the user
 * and handle navigation.
 */
class PostSignUpActivity : FuzzyBaseActivity() {

    /**
     * Lazily resolved from Koin and retained across configuration changes, though onCreate
     * rewrites its journey fields from the intent each time.
     */
    private val viewModel: RefreshFlowViewModel by viewModel()

    /**
     * Sets the layout, copies the journey, partner and phone data from the intent
     * extras into the view model and picks the start destination.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_post_sign_up)

        // Without an extras bundle, the journey falls back to the free-trials sign-up and the
        // strings fall back to empty.
        viewModel.signUpJourney.value = intent.extras?.getInt("navigation") ?: NAVIGATION_SIGN_UP_FREE_TRIALS
        viewModel.partnerId.value = intent.extras?.getString("partner_id") ?: ""
        viewModel.phoneNumber.value = intent.extras?.getString("user_number") ?: ""
        // The nullable cast keeps null when the content extra is absent.
        viewModel.partnershipContent.value = intent.extras?.getParcelable("partner_content_data") as DomainPartnershipContent?

        setNavigationStart(
            (viewModel.signUpJourney.value == NAVIGATION_PARTNERSHIP_SIGN_UP) &&
                    (viewModel.partnerId.value == "36"))
        // Subscribes after the fields are set; the first user fetch starts in onResume, which runs
        // after onCreate.
        observeLiveData()
    }

    /**
     * Builds the graph in code so the start destination can vary. The loyalty-number screen is
     * used only for a partnership journey with partner id "36"; every other case starts at
     * welcome.
     */
    private fun setNavigationStart(
        isAlbertsonsPartner: Boolean
    ) {
        val navHostFragment = supportFragmentManager
            .findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = navHostFragment.navController
        val inflater = navController.navInflater
        val graph = inflater.inflate(R.navigation.post_sign_up_navigation)

        val startDestination = if (isAlbertsonsPartner) {
            R.id.loyaltyNumberFragment
        } else {
            R.id.welcomeFragment
        }

        // Set before the graph is assigned, because assigning a graph to the controller navigates
        // to its start destination.
        graph.setStartDestination(startDestination)
        navController.graph = graph
    }

    /**
     * Called when the activity is becoming visible to the user. This method is used to
     * ensure the most up-to-date user state is displayed by fetching the user data.
     */
    override fun onResume() {
        super.onResume()
        // Win-back, win-back sign-in and partnership journeys use the patch fetch; all others,
        // including the free-trial default, use the plain fetch. Because this runs on every
        // resume, returning from PetActivity fetches the user again.
        if (
            viewModel.signUpJourney.value == NAVIGATION_WIN_BACK ||
            viewModel.signUpJourney.value == NAVIGATION_WIN_BACK_SIGN_IN ||
            viewModel.signUpJourney.value == NAVIGATION_PARTNERSHIP_SIGN_UP
        ) {
            viewModel.getPatchUser()
        } else {
            viewModel.getUser()
        }
    }

    /**
     * Opens `PetActivity` to add a new pet as part of the post-sign-up flow.
     */
    fun navigateToAddPet() {
        // Only partnership and web-to-chat journeys log an event; other journeys open the screen
        // without one.
        when (viewModel.signUpJourney.value) {
            NAVIGATION_PARTNERSHIP_SIGN_UP -> firePartnershipAddPetEvent()
            NAVIGATION_WEB_TO_CHAT -> fireDeferredAddPetEvent()
        }
        val intent = Intent(this, PetActivity::class.java)
        intent.putExtra("Is_Add_Pet_Arg", true)
        intent.putExtra("Is_Post_Sign_Up_Arg", true)
        startActivity(intent)
    }

    /**
     * Opens PetActivity for an existing pet, passing its id with the post-sign-up flag but not the
     * add-pet flag.
     */
    fun navigateToPetSummary(petId: String) {
        val intent = Intent(this, PetActivity::class.java)
        intent.putExtra("Pet_ID", petId)
        intent.putExtra("Is_Post_Sign_Up_Arg", true)
        startActivity(intent)
    }

    /**
     * Reacts only to successful user results; loading and error statuses do nothing. Each success
     * with a non-null email registers Iterable again and requests the Firebase token again.
     */
    private fun observeLiveData() {
        viewModel.user.observe(this) {
            when (it.status) {
                Status.SUCCESS -> {
                    val user = it.data
                    if (user?.email != null) {
                        IterableApi.getInstance().setEmail(user.email)
                        IterableApi.getInstance().registerForPush()
                        // The listener runs only if the token request succeeds, so a failure sends
                        // nothing.
                        FirebaseMessaging.getInstance().token.addOnSuccessListener { task ->
                            if (task != null) {
                                // Pairs the user id, the device's ANDROID_ID and the token string.
                                val userPushTokenRequest = UserPushTokenRequest(
                                    user.id,
                                    Settings.Secure.getString(
                                        contentResolver,
                                        Settings.Secure.ANDROID_ID
                                    ),
                                    task
                                )
                                viewModel.registerUserPushToken(userPushTokenRequest)
                            }
                        }
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Same properties as the partnership add-pet event, but with funnel sign_in_deep_link and no
     * partner_id.
     */
    private fun fireDeferredAddPetEvent() {
        Analytics.with(this).track(
            "CTA Clicked", Properties()
                .putValue("location", "secondary_cta")
                .putValue("screen_title", "welcome")
                .putValue("text", "create_pet_profile")
                .putValue(
                    "funnel",
                    "sign_in_deep_link"
                )
        )
    }

    /**
     * partner_id becomes an empty string when the view model holds none.
     */
    private fun firePartnershipAddPetEvent() {
        Analytics.with(this).track(
            "CTA Clicked", Properties()
                .putValue("location", "secondary_cta")
                .putValue("screen_title", "welcome")
                .putValue("text", "create_pet_profile")
                .putValue("funnel", "partner")
                .putValue("partner_id", viewModel.partnerId.value ?: "")
        )
    }

    /**
     * Navigates to the home page unless an app update is required.
     */
    fun navigateToHome() {
        // Events fire before the update check, so they are logged even when navigation is then
        // skipped.
        when (viewModel.signUpJourney.value) {
            NAVIGATION_PARTNERSHIP_SIGN_UP -> firePartnershipToHomeEvent()
            NAVIGATION_WEB_TO_CHAT -> fireDeferredToHomeEvent()
        }

        // If minBuildSupported holds no data, navigation proceeds without any version check.
        val minBuild = viewModel.minBuildSupported.value?.data
        if (minBuild == null || !shouldUpdate(this, minBuild)) {
            // Win-back journeys open the homepage flow with the winback sub-path; all other
            // journeys pass an empty one.
            val navSubPath = when (viewModel.signUpJourney.value) {
                NAVIGATION_WIN_BACK_SIGN_IN, NAVIGATION_WIN_BACK -> "winback"
                else -> ""
            }
            NavigationHelper.navigateTo(this, Flow.HOMEPAGE_FLOW, "", navSubPath)
        }
    }

    /**
     * Tracked as "CTA Clicked", whereas the partnership close event uses "Button Clicked".
     */
    private fun fireDeferredToHomeEvent() {
        Analytics.with(this).track(
            "CTA Clicked", Properties()
                .putValue("location", "close_x")
                .putValue("screen_title", "welcome")
                .putValue(
                    "funnel",
                    "sign_in_deep_link"
                )
        )
    }

    /**
     * Partnership close event, tagged with the partner id or an empty string.
     */
    private fun firePartnershipToHomeEvent() {
        Analytics.with(this).track(
            "Button Clicked", Properties()
                .putValue("location", "close_x")
                .putValue("screen_title", "welcome")
                .putValue("funnel", "partner")
                .putValue("partner_id", viewModel.partnerId.value ?: "")
        )
    }
}
