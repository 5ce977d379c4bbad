/*
 * Shows the terms of use as HTML, read from a raw resource into a WebView, below a toolbar with no
 * title and no up arrow. onCreate sets the layout first because the toolbar, the web view and the
 * close label are all looked up by id after that. The close label and the home menu item both go
 * through onBackPressed, so every exit plays the same slide-to-bottom animation.
 */
package io.miralix.activity.info

import android.os.Bundle
import android.view.MenuItem
import android.webkit.WebView
import android.widget.TextView

import io.miralix.R
import io.miralix.activity.fuzzybase.FuzzyBaseActivity

import java.io.IOException

class TermsOfUseActivity : FuzzyBaseActivity() {

    var context: TermsOfUseActivity = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_terms_of_use)

        prepareToolbar()

        prepareWebView()

        prepareListeners()
    }

    private fun prepareToolbar() {
        setSupportActionBar(findViewById(R.id.toolbarTop))
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.setDisplayShowTitleEnabled(false)
    }


    private fun prepareWebView() {
        val inputStream = resources.openRawResource(R.raw.tou_1)
        var str = ""

        try {
            val buffer = ByteArray(inputStream.available())
            inputStream.read(buffer)
            inputStream.close()

            // Kotlin's String(ByteArray) decodes as UTF-8, which matches the encoding passed to
            // loadDataWithBaseURL; if reading throws, str stays empty and the web view shows an
            // empty page.
            str = String(buffer)
        } catch (e: IOException) {
            e.printStackTrace()
        }

        val webView = this.findViewById<WebView>(R.id.terms_of_use_webview)

        // The empty base URL and empty history URL leave the page with no origin of its own.
        webView.loadDataWithBaseURL("", str, "text/html", "UTF-8", "")
    }

    private fun prepareListeners() {
        findViewById<TextView>(R.id.toolbar_close).setOnClickListener {
            onBackPressed()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        return if (id == android.R.id.home) {
            onBackPressed()
            true
        } else super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()

        overridePendingTransition(R.anim.nothing, R.anim.slide_to_bottom)
    }
}
