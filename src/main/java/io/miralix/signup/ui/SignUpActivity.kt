/*
 * Hosts the sign-up navigation graph and picks its start destination from the journey code in the
 * launching intent. onCreate resets the create-user request, copies the intent extras into the
 * view model, starts the graph, and fetches subscriptions for partnership or win-back journeys.
 * Fragments share that view model, so a journey they set also steers back handling and the extras
 * passed to post sign-up once signUpComplete reports success.
 */
package io.miralix.signup.ui

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.NavHostFragment
import com.segment.analytics.Analytics
import com.segment.analytics.Properties
import io.miralix.R
import io.miralix.activity.fuzzybase.FuzzyBaseActivity
import io.miralix.activity.info.TermsOfUseActivity
import io.miralix.activity.login.NAVIGATION_PARTNERSHIP_SIGN_UP
import io.miralix.activity.login.NAVIGATION_SIGN_IN
import io.miralix.activity.login.NAVIGATION_SIGN_UP_FREE_TRIALS
import io.miralix.activity.login.NAVIGATION_WEB_TO_CHAT
import io.miralix.activity.login.NAVIGATION_WIN_BACK
import io.miralix.activity.login.NAVIGATION_WIN_BACK_SIGN_IN
import io.miralix.core.Outcome
import io.miralix.core.Status
import io.miralix.postsignup.ui.PostSignUpActivity
import io.miralix.signup.domain.DomainPartnershipContent
import org.koin.androidx.viewmodel.ext.android.viewModel

class SignUpActivity : FuzzyBaseActivity() {
    private val viewModel by viewModel<SignUpViewModel>()
    var hideBackButton = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs first, so the create-user request starts empty each time this activity is created,
        // including when it is relaunched for sign-in.
        viewModel.resetCreateUserRequest()
        setContentView(R.layout.activity_sign_in)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.statusBarColor = ContextCompat.getColor(this, R.color.secondary_base)

        hideBackButton = intent.getBooleanExtra("hide_back", false)

        observeLiveData()
        // Must run before setNavigationStart and the journey switch below, because both read
        // signUpJourney, which this call sets.
        handleIntents()
        setNavigationStart()

        // Only the partnership journey and the two win-back journeys fetch subscriptions here, and
        // win-back passes true; other journeys fetch nothing.
        when(viewModel.signUpJourney.value){
            NAVIGATION_PARTNERSHIP_SIGN_UP -> {
                viewModel.fetchFuzzySubscriptions()
            }
            NAVIGATION_WIN_BACK, NAVIGATION_WIN_BACK_SIGN_IN -> { viewModel.fetchFuzzySubscriptions(true) }
        }

        val analytics = this.let{
            Analytics.with(it)
            }
        analytics.screen("sign_up_screen", Properties())
    }
    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
    }

    private fun handleIntents(){
        viewModel.previousPlanId.value = intent.extras?.getString("plan_ID")
        // The fallback to NAVIGATION_SIGN_UP_FREE_TRIALS applies only when the intent has no
        // extras at all; if extras exist but lack "navigation", Bundle.getInt yields 0.
        viewModel.signUpJourney.value = intent.extras?.getInt("navigation") ?: NAVIGATION_SIGN_UP_FREE_TRIALS
        viewModel.partnerId.value = intent.extras?.getString("partner_id") ?: ""
        // Wrapped as a success even when the extra is missing, in which case its data is null.
        viewModel.partnershipContent.value = Outcome.success(intent.extras?.getParcelable<DomainPartnershipContent>("partner_content_data"))
    }

    private fun setNavigationStart(){
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = navHostFragment.navController
        val navGraph = navController.navInflater.inflate(R.navigation.sign_up_navigation_graph)

        // Without a journey the graph keeps its own start destination
        when(viewModel.signUpJourney.value){
            // Example: NAVIGATION_WIN_BACK_SIGN_IN starts at plan_selection, while
            // NAVIGATION_SIGN_UP_FREE_TRIALS or any other code falls through to sign_up_upsell.
            NAVIGATION_WEB_TO_CHAT, NAVIGATION_SIGN_IN ->{
                navGraph.startDestination = R.id.cell_phone_login
            }
            NAVIGATION_WIN_BACK, NAVIGATION_WIN_BACK_SIGN_IN ->{
                navGraph.startDestination = R.id.plan_selection
            }
            null -> {}
            else -> {
                navGraph.startDestination = R.id.sign_up_upsell
            }
        }
        navController.graph = navGraph
    }

    private fun observeLiveData(){
        viewModel.signUpComplete.observe(this){ response ->
            when(response.status){
                Status.SUCCESS -> { navigateToPostSignUp() }
                else -> {}
            }
        }
    }

    override fun onBackPressed() {
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = navHostFragment.navController

        // On cell phone login, back is swallowed for the partnership and NAVIGATION_WIN_BACK
        // journeys; NAVIGATION_WIN_BACK_SIGN_IN and all other journeys get the default behavior.
        if(navController.currentDestination?.id == R.id.cell_phone_login) {
            if(viewModel.signUpJourney.value != NAVIGATION_PARTNERSHIP_SIGN_UP
                && viewModel.signUpJourney.value != NAVIGATION_WIN_BACK){
                super.onBackPressed()
            }
        } else if(navController.currentDestination?.id == R.id.plan_selection){
            if (!hideBackButton){
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }

    //region - Navigation functions
    fun navigateToSignInActivity() {
        // Starts another SignUpActivity whose graph begins at cell_phone_login; this one is not
        // finished and stays below it.
        val intent = Intent(this, SignUpActivity::class.java)
        intent.putExtra("navigation", NAVIGATION_SIGN_IN)
        startActivity(intent)
    }

    fun navigateToTermsOfUseActivity() {
        val intent = Intent(this, TermsOfUseActivity::class.java)
        // If a terms screen is already in the task, the activities above it are cleared rather
        // than a second copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left)
    }
    fun navigateToPostSignUp(){
        // Forwards the journey, partner id, phone number and partnership content, so post sign-up
        // sees the current state, including a journey a fragment changed.
        val intent = Intent(this, PostSignUpActivity::class.java)
        intent.putExtra("navigation", viewModel.signUpJourney.value)
        intent.putExtra("partner_id", viewModel.partnerId.value)
        intent.putExtra("user_number", viewModel.getPhoneNumber())
        intent.putExtra("partner_content_data", viewModel.partnershipContent.value?.data)
        startActivity(intent)
    }
    //endregion
}
