/*
 * Shows the checkout page of the subscription chosen in the shared SignUpViewModel inside a
 * WebView, and leaves the screen once a loading page's URL contains the thank-you path.
 * onCreateView binds the WebView and the loading overlay. onViewCreated then shows the overlay,
 * sets up the WebView and logs a screen event. The overlay is hidden when the first page starts
 * loading. The sign-up journey value decides whether the activity or the navigation graph handles
 * the next step.
 */
package io.miralix.signup.ui

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.segment.analytics.Analytics
import com.segment.analytics.Properties
import io.miralix.R
import io.miralix.activity.login.NAVIGATION_WIN_BACK_SIGN_IN
import io.miralix.common.gone
import io.miralix.common.visible
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SubscriptionPurchaseWebViewFragment : Fragment() {

    /**
     * sharedViewModel is scoped to the host activity, so the subscription picked on an earlier
     * sign-up screen is visible here.
     */
    private val viewModel: SignUpViewModel by sharedViewModel()

    private lateinit var clLoadingContainer: ConstraintLayout
    private lateinit var webView: WebView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_subscription_webview, container, false)
        webView = view.findViewById(com.miralix.fuzzy.R.id.webView)
        clLoadingContainer = view.findViewById(R.id.clLoadingContainer)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The overlay stays up until onPageStarted fires, so with no selected subscription nothing
        // loads and it stays visible.
        clLoadingContainer.visible()
        prepareWebView()

        Analytics.with(requireActivity()).screen("sign_up_subscription_purchase_screen", Properties())
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun prepareWebView() {
        // The client is set before loadUrl so the very first page start is seen.
        webView.webViewClient = object : WebViewClient() {

            override fun onPageStarted(view: WebView?, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // This runs on every page start, redirects included, not only the first.
                clLoadingContainer.gone()

                // The checkout is done once its thank-you page starts loading
                if (url.contains(FUZZY_SUBSCRIPTION_CHECKOUT)) {
                    val isNavDrawerMode = viewModel.signUpJourney.value == NAVIGATION_WIN_BACK_SIGN_IN
                    when {
                        // The cast requires the host activity to be SignUpActivity.
                        isNavDrawerMode -> (activity as SignUpActivity).navigateToPostSignUp()

                        else -> findNavController().navigate(R.id.action_webview_selection_to_cell_phone_validation)
                    }
                }
            }
        }

        // The SuppressLint on this method covers the JavaScript setting that lint flags.
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.databaseEnabled = true

        // A null selection skips loading entirely.
        viewModel.selectedFuzzySubscription.value?.let {
            webView.loadUrl(it.checkoutUrl)
        }
    }
}
