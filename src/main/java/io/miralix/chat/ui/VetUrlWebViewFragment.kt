/*
 * Shows the agent page at the shared ChatViewModel's agentUrl in a WebView. Requests to the same
 * scheme, host and port as that URL are fetched again through OkHttp with an Authorization header
 * built from the stored API token and user id, and that response is handed back to the WebView.
 * Requests to other origins load normally. A loading overlay is shown from onViewCreated until the
 * first page starts.
 */
package io.miralix.chat.ui

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import io.miralix.R
import io.miralix.common.gone
import io.miralix.common.visible
import io.miralix.manager.SharedPrefManager

import okhttp3.OkHttpClient
import okhttp3.Request

import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class VetUrlWebViewFragment : Fragment() {
    private lateinit var webView: WebView
    private lateinit var clLoadingContainer: ConstraintLayout
    private val chatViewModel: ChatViewModel by sharedViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_subscription_webview, container, false)
        webView = rootView.findViewById(com.miralix.fuzzy.R.id.webView)
        clLoadingContainer = rootView.findViewById(R.id.clLoadingContainer)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        clLoadingContainer.visible()
        prepareWebView()
    }

    private fun prepareWebView() {
        webView.webViewClient = object : WebViewClient() {

            override fun shouldInterceptRequest(
                view: WebView?,
                request: WebResourceRequest
            ): WebResourceResponse? {
                // WebView calls shouldInterceptRequest on a background thread, which is why the
                // blocking OkHttp execute below can run here. Returning null leaves the request to
                // the WebView.
                if (!isAgentOrigin(request.url)) {
                    return null
                }
                return getNewResponse(request.url.toString())
            }

            // Fetches the resource itself so the user's auth header is attached; null lets the WebView load it normally
            private fun getNewResponse(url: String): WebResourceResponse? {
                return try {
                    // Each intercepted request builds a new OkHttpClient, so no connection pool or
                    // cache is shared between them.
                    val httpClient = OkHttpClient()
                    // The URL is trimmed of leading and trailing characters up to the space
                    // character, the same trim that isAgentOrigin applies to agentUrl.
                    val request = Request.Builder()
                        .url(
                            url.trim { it <= ' ' }
                        )
                        .addHeader("Authorization", "Bearer ${SharedPrefManager.default.apiToken}, user_id=${SharedPrefManager.default.userID}")
                        .build()
                    val response = httpClient.newCall(request).execute()
                    val contentType = response.body?.contentType()
                    // The MIME type is rebuilt without parameters, so "text/html; charset=utf-8"
                    // becomes "text/html" with "UTF-8" passed as the encoding. An empty reason
                    // phrase, as HTTP/2 gives, is replaced by the code, for example "200", because
                    // WebResourceResponse rejects an empty one. Repeated headers are joined with
                    // ", ".
                    WebResourceResponse(
                        contentType?.let { "${it.type}/${it.subtype}" },
                        contentType?.charset()?.name(),
                        response.code,
                        response.message.ifEmpty { response.code.toString() },
                        response.headers.toMultimap().mapValues { it.value.joinToString(", ") },
                        response.body?.byteStream()
                    )
                } catch (e: Exception) {
                    // On any failure the WebView makes the request itself, without the
                    // Authorization header.
                    null
                }
            }

            override fun onPageStarted(view: WebView?, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // The overlay is hidden as soon as the first page starts loading, not when it
                // finishes.
                clLoadingContainer.gone()
            }
        }

        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.databaseEnabled = true

        // When agentUrl has no value, nothing is loaded and the overlay stays visible.
        chatViewModel.agentUrl.value?.let {
            webView.loadUrl(it)
        }
    }

    private fun isAgentOrigin(url: Uri): Boolean {
        val agentUri = chatViewModel.agentUrl.value?.let { Uri.parse(it.trim { c -> c <= ' ' }) } ?: return false
        // An agent URL without a host matches nothing, so no request gets the header.
        val agentHost = agentUri.host ?: return false
        return url.host.equals(agentHost, ignoreCase = true) &&
            url.scheme.equals(agentUri.scheme, ignoreCase = true) &&
            url.port == agentUri.port
    }
}
