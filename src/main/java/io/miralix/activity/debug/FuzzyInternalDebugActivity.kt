/*
 * Lets a tester view the build type, the API client version and the current endpoint, and swap the
 * endpoint at runtime. onCreate fills the info text and the edit field from
 * DebugManager.overwriteApiEndPoint, falling back to a string resource when that is null. The
 * apply button checks the typed URL before passing it to DebugManager.updateApiEndpoint and
 * refreshing the text.
 */
package io.miralix.activity.debug

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import io.miralix.BuildConfig
import io.miralix.R
import io.miralix.manager.DebugManager
import io.miralix.retrofit.ApiClient

/**
 * Internal screen (three taps on the welcome logo, outside release builds): shows the build and
 * lets a tester point the API client at another endpoint through DebugManager.
 */
class FuzzyInternalDebugActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fuzzy_internal_debug)

        val textBuildInfo = findViewById<TextView>(R.id.textDebugBuildInfo)
        val editEndpoint = findViewById<EditText>(R.id.editDebugApiEndpoint)
        // The third format argument is the override when one is set, else the default-endpoint
        // label, so a null override still shows something readable.
        textBuildInfo.text = getString(
            R.string.debug_build_info,
            BuildConfig.BUILD_TYPE,
            ApiClient.VERSION,
            DebugManager.overwriteApiEndPoint ?: getString(R.string.debug_default_endpoint)
        )
        editEndpoint.setText(DebugManager.overwriteApiEndPoint.orEmpty())

        findViewById<Button>(R.id.buttonDebugApplyEndpoint).setOnClickListener {
            // Trimmed first, so stray spaces from the keyboard don't fail the checks below. A
            // value with no http or https scheme, or one not ending in "/", only shows the invalid
            // toast and changes nothing.
            val url = editEndpoint.text.toString().trim()
            // Retrofit needs an absolute base URL ending in "/".
            if (!(url.startsWith("http://") || url.startsWith("https://")) || !url.endsWith("/")) {
                Toast.makeText(this, R.string.debug_endpoint_invalid, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            DebugManager.updateApiEndpoint(url)
            // Rebuilt straight from the accepted url, which is the override just stored.
            textBuildInfo.text = getString(R.string.debug_build_info, BuildConfig.BUILD_TYPE, ApiClient.VERSION, url)
            Toast.makeText(this, R.string.debug_endpoint_applied, Toast.LENGTH_SHORT).show()
        }
        findViewById<Button>(R.id.buttonDebugClose).setOnClickListener { finish() }
    }
}
