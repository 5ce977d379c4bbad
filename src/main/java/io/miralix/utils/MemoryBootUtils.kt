package io.miralix.utils

import android.content.ComponentCallbacks2
import android.content.res.Configuration
import com.bumptech.glide.Glide
import io.miralix.app.Fuzzy
import io.miralix.helper.LogHelper

/**
 * Registered by Fuzzy for the whole process: when the system asks the app to give memory back,
 * the image memory cache, the app's largest in-memory store, is trimmed or cleared.
 */
class MemoryBootUtils : ComponentCallbacks2 {

    override fun onTrimMemory(level: Int) {
        LogHelper.w(TAG, "onTrimMemory level $level")
        Glide.get(Fuzzy.instance).trimMemory(level)
    }

    override fun onLowMemory() {
        LogHelper.w(TAG, "onLowMemory")
        Glide.get(Fuzzy.instance).clearMemory()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // A configuration change frees no memory; the caches stay as they are.
    }

    private companion object {
        const val TAG = "MemoryBootUtils"
    }
}
