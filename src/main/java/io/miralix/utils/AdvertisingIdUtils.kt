/*
 * Reads the device advertising ID from Google Play services and stores it in SharedPrefManager's
 * default preferences. The caller only starts the work and gets nothing back, so the stored value
 * may still be unset until the thread finishes.
 */
package io.miralix.utils

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import io.miralix.helper.LogHelper
import io.miralix.manager.SharedPrefManager
import java.io.IOException

class AdvertisingIdUtils {
    companion object {
        fun checkForAdvertiserId(context: Context) {
            // Fetching the advertising id blocks, so it runs on a background thread
            val thread = object : Thread() {
                override fun run() {
                    try {
                        val info = AdvertisingIdClient.getAdvertisingIdInfo(context)
                        val adId = info.id
                        val isLAT = info.isLimitAdTrackingEnabled
                        LogHelper.w("AdvertisingIdUtils", "ID: $adId isLAT: $isLAT")
                        // A null ID leaves whatever value is already stored unchanged.
                        adId?.let {
                            SharedPrefManager.default.setAdvertisingId(it)
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    } catch (e: GooglePlayServicesNotAvailableException) {
                        e.printStackTrace()
                    }
                }
            }
            thread.start()
        }
    }

}
