/*
 * Shows a web page inside the app and handles what the page triggers: leaving the screen, opening
 * the subscriptions page, errors and file uploads. onCreate sets the toolbar's visibility, then
 * prepareWebView loads the URL passed in the intent, and setUpWebViewClient installs the handlers
 * that react to the page. When the page asks for a file, the chooser callback is kept in
 * uploadMessage until the permission check, the source dialog and the camera or gallery result
 * supply a value. Subclasses can override prepareWebView, setUpWebViewClient and displayErrorPage.
 */
package io.miralix.activity.webview

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.google.firebase.analytics.FirebaseAnalytics
import com.segment.analytics.Analytics
import com.segment.analytics.Properties

import io.miralix.R
import io.miralix.activity.fuzzybase.FuzzyBaseActivity
import io.miralix.common.CAMERA_REQUEST
import io.miralix.common.GALLERY_REQUEST
import io.miralix.common.PRESCRIPTION_CAMERA
import io.miralix.common.gone
import io.miralix.common.getPhotoFile
import io.miralix.common.isPermissionGranted
import io.miralix.common.requestCameraAndGalleryPermission
import io.miralix.common.startCameraIntent
import io.miralix.common.startGalleryIntent
import io.miralix.common.visible
import io.miralix.manager.SharedPrefManager

import java.io.File
import java.util.HashMap

const val FILECHOOSER_RESULTCODE = 1
const val URL_KEY = "URL"
const val SHOW_TOOLBAR_KEY = "show_toolbar_key"
/**
 * The first three values are matched as substrings anywhere in a requested URL, never as exact
 * paths; a checkout URL counts as finished only when all three occur.
 */
private const val PREFIX_CHECKOUT_URL = "/checkout.fuzzy.com/"
private const val SUCCESS_CHECKOUT_URL = "/checkouts/"
private const val SUFFIX_CHECKOUT_URL = "/thank_you"
private const val DISMISS_WEB_VIEW_PATH = "/dismiss"
private const val MEMBER_SUBSCRIPTION_PATH = "/member/subscriptions"
private const val NEW_CHAT_WEB_VIEW_PATH = "/chat/new"
private const val GOOGLE_PLAY_STORE_PATH =
    "https://play.google.com/store/account/subscriptions?package=com.miralix.fuzzy"

/**
 * The toolbar shows only when the intent's SHOW_TOOLBAR_KEY extra is true, since the default is
 * false.
 */
open class WebViewActivity : FuzzyBaseActivity() {
    /**
     * The page's pending file-chooser callback; it is set when the page opens a chooser and is
     * answered with a file, an empty array or null.
     */
    private var uploadMessage: ValueCallback<Array<Uri>>? = null
    val mFirebaseAnalytics: FirebaseAnalytics by lazy { FirebaseAnalytics.getInstance(this) }
    /**
     * Set when the camera is started from the chooser dialog, so that onActivityResult can turn
     * the captured file into a Uri for the page.
     */
    var photoFile: File? = null
    /**
     * The URL from the intent without the session parameter; the back handling checks it for the
     * subscriptions path.
     */
    var url = ""
    // The URL as loaded, with the session added: onReceivedHttpError compares the failing request with it.
    private var urlWithSessionUUID = ""
    var title: String? = null

    private lateinit var textTitle: TextView
    private lateinit var iconBack: ImageView
    /**
     * Passed to Segment's Analytics.with when an error is tracked.
     */
    var context = this

   override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.statusBarColor= ContextCompat.getColor(this, R.color.accent_forest)


        textTitle = findViewById(R.id.textTitle)
        iconBack = findViewById(R.id.iconBack)

        val show = intent.getBooleanExtra(SHOW_TOOLBAR_KEY, false)
        if (show) {
            textTitle.visible()
            iconBack.visible()
        } else {
            textTitle.gone()
            iconBack.gone()

        }
        // The page must load before the handlers are set up, because prepareWebView reads the URL
        // and loads it first.
        prepareWebView()
        setUpWebViewClient()
        setOnClickListener()

    }

    open fun prepareWebView() {

        // A missing extra gives an empty URL, which is still passed to loadUrl.
        url = intent.getStringExtra(URL_KEY) ?: ""
        val webView = findViewById<WebView>(R.id.webView)
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            databaseEnabled = true
            cacheMode = WebSettings.LOAD_NO_CACHE
        }
        // Every load starts with the web container shown and the error container hidden, which
        // undoes an earlier displayErrorPage.
        findViewById<LinearLayout>(R.id.webViewContainer).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.errorPageContainer).visibility = View.INVISIBLE

        urlWithSessionUUID = if (url.contains("?")) {
            url + "&session_uuid=" + SharedPrefManager.default.sessionUUID;
        } else {
            url
        }
        Log.d("Loading url", "Loading url $urlWithSessionUUID")
        // The custom headers go only with this first request; links the page opens later do not
        // get them.
        webView.loadUrl(urlWithSessionUUID, getCustomHeaders())
    }
    private fun setOnClickListener()
    {
        iconBack.setOnClickListener {
            onBackPressed()
        }
    }

   private fun getCustomHeaders(): Map<String, String> {
        val headers = HashMap<String, String>()
        // The value is built as "Token <apiToken>, user_id=<userID>" from the saved preferences.
        headers["Authorization"] = "Token ${SharedPrefManager.default.apiToken}" +
                ", user_id=${SharedPrefManager.default.userID}"
        return headers
    }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }


    open fun setUpWebViewClient() {
        findViewById<WebView>(R.id.webView).webChromeClient =
            object : WebChromeClient() {

                override fun onShowFileChooser(
                    webView: WebView?,
                    filePathCallback: ValueCallback<Array<Uri>>?,
                    fileChooserParams: FileChooserParams?
                ): Boolean {
                    //Save reference to the callback
                    uploadMessage = filePathCallback
                    createChooserDialog()
                    // Returning true tells the WebView the app will answer filePathCallback
                    // itself, so every branch of the upload flow must later call onReceiveValue.
                    return true
                }
            }

        findViewById<WebView>(R.id.webView).webViewClient = object : WebViewClient() {
            @Deprecated("Deprecated in Java")
            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                // Network-level failures such as DNS or connection errors reach this handler with
                // the failing URL and the WebViewClient error code.
                displayErrorPage(failingUrl, errorCode)
            }

            override fun shouldOverrideUrlLoading(view: WebView, webViewUrl: String): Boolean {
                Log.d("WebViewActivity", "shouldOverrideUrlLoading: $webViewUrl")

                // Returning true stops the WebView from loading the URL and false lets it
                // continue; the checks run in order, so a URL that matches both checkout and
                // dismiss finishes through the checkout branch.
                return when {
                    webViewUrl.contains(PREFIX_CHECKOUT_URL)
                            && webViewUrl.contains(SUCCESS_CHECKOUT_URL)
                            && webViewUrl.contains(SUFFIX_CHECKOUT_URL) -> {
                        finish()
                        true
                    }

                    webViewUrl.contains(DISMISS_WEB_VIEW_PATH) -> {
                        finish()
                        true
                    }

                    // The store's subscriptions page opens outside the WebView; if no app can
                    // handle it, the store's details page for this app's package name opens
                    // instead.
                    webViewUrl.contains(GOOGLE_PLAY_STORE_PATH) -> {
                        try {
                            startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(GOOGLE_PLAY_STORE_PATH)
                                )
                            )
                        } catch (anfe: ActivityNotFoundException) {
                            startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                                )
                            )
                        }
                        true
                    }

                    else -> false
                }
            }

            override fun onReceivedHttpError(
                view: WebView,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse
            ) {

                // Only an HTTP error on the exact URL loaded in prepareWebView shows the error
                // page, so failing images or scripts leave the page as it is.
                if (urlWithSessionUUID.equals(request?.url?.toString())) {
                    displayErrorPage(view.url, errorResponse.statusCode)
                }
            }
        }
    }

    open fun displayErrorPage(url: String?, errorCode: Int) {
        val bundle = Bundle().apply {
            putString("Url", url)
            putInt("Error_Code", errorCode)
        }
        // Firebase receives both the URL and the code, while Segment receives only the code.
        mFirebaseAnalytics.logEvent("Webview_Error", bundle)
        Analytics.with(context).track("Webview_Error", Properties().putValue("Error_Code", errorCode))

        findViewById<LinearLayout>(R.id.webViewContainer).visibility = View.INVISIBLE
        findViewById<LinearLayout>(R.id.errorPageContainer).visibility = View.VISIBLE
        // The button on the error page closes the whole activity; it does not retry the load.
        findViewById<Button>(R.id.goBackBtn).setOnClickListener {
            finish()
        }
    }

    override fun onBackPressed() {
        // While the loaded URL contains the subscriptions path, both the system back action and
        // the toolbar arrow do nothing, so the page can only be left through the paths in
        // shouldOverrideUrlLoading.
        if (!isMemberSubscription())
            super.onBackPressed()
    }

    private fun isMemberSubscription(): Boolean {
        return url.isNotEmpty() && url.contains(MEMBER_SUBSCRIPTION_PATH)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A failed or cancelled picture request answers the page with null and clears the
        // callback, so the page can open a chooser again.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                // camera results: the picture was written to photoFile
                PRESCRIPTION_CAMERA, CAMERA_REQUEST -> {
                    photoFile?.apply {
                        val fileUri = Uri.fromFile(this)
                        addUploadResponse(fileUri)
                    }
                }
                GALLERY_REQUEST -> {
                    // The Uri from the returned intent is used first; the result of getPhotoFile
                    // is used only when the intent has none, and a value that is neither a Uri nor
                    // a File sends the page nothing.
                    val bitMapSource = data?.data ?: getPhotoFile()
                    if (bitMapSource is Uri) {
                        addUploadResponse(bitMapSource)
                    } else if (bitMapSource is File) {
                        val bitMapSourceFile = Uri.fromFile(bitMapSource)
                        addUploadResponse(bitMapSourceFile)
                    }
                }
            }
        } else if (requestCode == PRESCRIPTION_CAMERA || requestCode == GALLERY_REQUEST || requestCode == CAMERA_REQUEST) {
            uploadMessage?.onReceiveValue(null)
            uploadMessage = null
        }
    }

    private fun addUploadResponse(bitMapSource: Uri) {
        // The page receives a single-item array, so only one file is uploaded at a time.
        val result = arrayOf(bitMapSource)
        uploadMessage?.onReceiveValue(result)
    }

    fun createChooserDialog() {
        // From Android 13 the media permissions replace the storage ones; in both cases all three
        // permissions must be granted before the dialog shows, otherwise a request is made and the
        // answer arrives in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (isPermissionGranted(
                    this,
                    android.Manifest.permission.READ_MEDIA_IMAGES
                ) &&
                isPermissionGranted(this, android.Manifest.permission.CAMERA) && isPermissionGranted(
                    this, android.Manifest.permission.READ_MEDIA_VIDEO
                )

            ) {
                showChooserDialog()
            } else {
                requestCameraAndGalleryPermission(this)
            }

        } else {
            if (isPermissionGranted(
                    this,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE
                ) &&
                isPermissionGranted(this, android.Manifest.permission.CAMERA) && isPermissionGranted(
                    this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                )

            ) {
                showChooserDialog()
            } else {
                requestCameraAndGalleryPermission(this)
            }
        }
    }

    private fun showChooserDialog() {
        val builder =
            AlertDialog.Builder(this, R.style.AlertDialogChooserTheme)
        builder.setTitle(getString(R.string.edit_permissions_dialog_image_source))
        // Item positions decide the source: position 0 opens the camera and keeps its target file,
        // and position 1 opens the gallery, so the order of the string array must match.
        builder.setItems(R.array.select_options_add_pet_image,
            DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int ->
                when (which) {
                    0 -> photoFile = startCameraIntent(this)

                    1 -> startGalleryIntent(this)
                }
            })
        // Cancelling answers with an empty array, which tells the page that no file was chosen.
        builder.setNegativeButton(
            getString(R.string.edit_permissions_dialog_cancel)
        ) { dialog: DialogInterface?, which: Int ->
            uploadMessage?.onReceiveValue(emptyArray())
        }
        // The dialog cannot be dismissed by tapping outside it or pressing back, so the user must
        // pick a source or press cancel.
        builder.setCancelable(false)
        builder.create()
        builder.show()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        var permissionAlreadyDenied = false
        // Only GALLERY_REQUEST is handled here; an empty grantResults, which happens when the
        // request is interrupted, leaves the callback pending.
        when (requestCode) {
            // camera and gallery permission request
            GALLERY_REQUEST -> {
                if (grantResults.isNotEmpty()) {
                    // A single denied permission is enough to answer the page with null instead of
                    // showing the dialog.
                    for (result in grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            permissionAlreadyDenied = true
                            break
                        }
                    }
                    if (!permissionAlreadyDenied) {
                        showChooserDialog()
                    } else {
                        uploadMessage?.onReceiveValue(null)
                        uploadMessage = null
                    }
                }
            }
        }
    }
}
