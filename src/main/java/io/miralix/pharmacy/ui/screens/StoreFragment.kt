/*
 * Shows the shop in a WebView that lives in MainActivity's layout, and logs the screen to several
 * analytics services when its view is created. Each resume replaces the observer on the shared
 * view model's token LiveData and asks for a new token. A success or error result builds the base
 * shop URL, with the token only on success, and calls prepareView. prepareView configures the
 * WebView and loads either the promo URL from the arguments or that base URL. The WebView client
 * lets through only URLs containing an allowed keyword, adds the token when one is missing, and
 * sends every other URL back to redirectUrl.
 */
package io.miralix.pharmacy.ui.screens

import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.segment.analytics.Analytics
import com.segment.analytics.Properties
import io.miralix.R
import io.miralix.activity.main.MainActivity
import io.miralix.common.gone
import io.miralix.common.toggleVisibility
import io.miralix.constants.Constants
import io.miralix.constants.Funnels
import io.miralix.constants.OrderSteps
import io.miralix.constants.Views
import io.miralix.core.Status
import io.miralix.fragment.FuzzyNavigationFragment
import io.miralix.home.ui.MainViewModel
import io.miralix.manager.FuzzyJwtManager
import io.miralix.retrofit.AnalyticsInterface
import io.miralix.retrofit.StoreInterface
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Bundle key that newInstance writes the promo URL under and onCreateView reads back.
 */
private const val URL_PARAM = "url_param"
const val STORE_TRACK_EVENT = "Store"

class StoreFragment : FuzzyNavigationFragment() {
    /**
     * Set by the token observer right before each prepareView call, so it is always initialized by
     * the time prepareView reads it.
     */
    private lateinit var webViewUrl: String
    /**
     * URL last chosen by prepareView; the WebView client sends disallowed navigations back here.
     */
    private lateinit var redirectUrl: String
    private lateinit var promoUrl: String
    var activityContext: FragmentActivity? = activity
    /**
     * Scoped to the activity through Koin, so the token LiveData is shared with the host.
     */
    private val storeViewModel: MainViewModel by sharedViewModel()
    private lateinit var storeProgressBar: ProgressBar
    private lateinit var storeWebView: WebView
    private var mFirebaseAnalytics: FirebaseAnalytics? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val fragmentView = inflater.inflate(R.layout.fragment_store, container, false)
        storeProgressBar = fragmentView.findViewById(R.id.tag_window_insets_animation_callback)
        // Records step 1 of the Order funnel each time the view is created, not once per visit.
        AnalyticsInterface.trackFunnelEvent(
            Views.Store.value,
            Funnels.Order.value,
            1,
            OrderSteps.Store.value
        )
        (activity as? MainActivity)?.webView = fragmentView.findViewById<View>(R.id.zui_article_snippet) as WebView
        storeWebView = (activity as? MainActivity)?.webView!!
        mFirebaseAnalytics = context?.let { FirebaseAnalytics.getInstance(it) }
        // The same event name goes to Firebase with no parameters and to Segment below.
        mFirebaseAnalytics!!.logEvent(STORE_TRACK_EVENT, Bundle())
        Analytics.with(requireActivity())
            .track(STORE_TRACK_EVENT, Properties())
        // Empty when no argument was given, which makes prepareView use the token-based shop URL.
        promoUrl = arguments?.getString(URL_PARAM).orEmpty()
        return fragmentView
    }

    override fun onPause() {
        super.onPause()

        // Drops pending subscriptions of both interfaces; onResume requests a fresh token
        // afterwards.
        AnalyticsInterface.clearDisposables()
        StoreInterface.clearDisposables()
    }

    override fun onResume() {
        super.onResume()

        observeLiveData()
        storeViewModel.fetchFuzzyJwtToken()
    }

    private fun prepareView() {
        setSettingsWebView()

        redirectUrl = when {
            promoUrl.isNotEmpty() -> {
                "$promoUrl?mobile_in_app_view=true&should_render_back_button=true&utm_source=in_app&utm_medium=android&utm_campaign=menu_tab"
            }
            else -> {
                webViewUrl
            }
        }

        storeWebView.loadUrl(redirectUrl)
    }

    private fun observeLiveData() {
        // Removing earlier observers first keeps repeated resumes from stacking observers that
        // would each reload the page.
        storeViewModel.fuzzyJwtToken.removeObservers(this@StoreFragment)
        storeViewModel.fuzzyJwtToken.observe(this@StoreFragment) {
            // Any other status leaves the page as it is.
            when (it.status) {
                Status.SUCCESS -> {
                    // The token is read from FuzzyJwtManager rather than from the emitted value.
                    webViewUrl =
                        "https://shop.example/collections/all" + "?mobile_in_app_view=true&should_render_back_button=true&" +
                            "&utm_source=in_app&utm_medium=android&utm_campaign=menu_tab" +
                            "&token=" + FuzzyJwtManager.get()
                    prepareView()
                }

                // A failed token fetch still opens the shop, only without a token.
                Status.ERROR -> {
                    Log.d("STORE Error", "Token refresh/retrieval error.")
                    webViewUrl =
                        "https://shop.example/collections/all" + "?mobile_in_app_view=true&should_render_back_button=true&" +
                            "&utm_source=in_app&utm_medium=android&utm_campaign=menu_tab"
                    prepareView()
                }

                else -> {
                }
            }
        }
    }

    private fun setSettingsWebView() {
        storeWebView.apply {
            settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
                databaseEnabled = true
                // Font size floors of 1 let the page set its own small text sizes.
                minimumFontSize = 1
                minimumLogicalFontSize = 1
            }

            webViewClient = object : WebViewClient() {

                override fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? {
                    return super.shouldInterceptRequest(view, url)
                }

                @Suppress("DEPRECATION")
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    // When the fragment is detached, the navigation is consumed and nothing loads.
                    this@StoreFragment.context ?: return true

                    // Urls matching none of the allowed keywords are sent back to the redirect url
                    this@StoreFragment.resources.getStringArray(R.array.store_allowed_keywords)
                        .filter { url.contains(it) }
                        .ifEmpty {
                            view.loadUrl(redirectUrl)
                            // ifEmpty is inline, so this return leaves shouldOverrideUrlLoading
                            // itself.
                            return true
                        }

                    var updatedUrl = url
                    val fuzzyToken = FuzzyJwtManager.get()

                    if (!fuzzyToken.isNullOrEmpty() && !updatedUrl.contains("token", true)) {
                        updatedUrl = updatedUrl + "&token=" + fuzzyToken
                    }

                    // The client loads the URL itself and returns true so that the WebView does
                    // not also load the original.
                    view.loadUrl(updatedUrl)

                    return true
                }

                // Fires when the page load starts.
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    // This toggles the bar rather than showing it, so each page start flips its
                    // visibility; onPageFinished then always hides it.
                    showHideProgressDialog()

                    super.onPageStarted(view, url, favicon)
                }

                // Fires when the page load is finished.
                override fun onPageFinished(view: WebView?, url: String?) {
                    storeProgressBar.gone()

                    super.onPageFinished(view, url)
                }
            }
        }
    }

    private fun showHideProgressDialog() {
        storeProgressBar.toggleVisibility()
    }

    companion object {
        /**
         * Stores url under URL_PARAM so onCreateView loads it as the promo page.
         */
        fun newInstance(url: String): StoreFragment {
            val fragment = StoreFragment()
            val args = bundleOf(URL_PARAM to url)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getCorrespondingBottomNavigationPosition(): Int {
        return Constants.SHOP_NAV_POSITION
    }
}
