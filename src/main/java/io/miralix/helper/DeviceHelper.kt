/*
 * Builds readable device descriptions from android.os.Build, the default locale and the default
 * time zone.
 */
package io.miralix.helper

import android.os.Build
import java.util.Locale
import java.util.TimeZone

class DeviceHelper {
    companion object {
        fun getDeviceName(): String {
            val manufacturer: String = Build.MANUFACTURER
            val model: String = Build.MODEL
            // The name is de-duplicated when the model already starts with the manufacturer,
            // ignoring case. For example, manufacturer "HTC" with model "HTC One" gives "HTC One",
            // while "google" with "Pixel 5" gives "Google Pixel 5".
            if (model.lowercase(Locale.getDefault()).startsWith(
                    manufacturer.lowercase(Locale.getDefault())
                )
            ) {
                return capitalize(model)
            } else {
                return capitalize(manufacturer) + " " + model
            }
        }

        fun capitalize(s: String?): String {
            if (s == null || s.length == 0) {
                return ""
            }
            val first = s[0]
            // Only the first character is upper-cased and the rest stays as it is. Null or empty
            // input gives "".
            return if (Character.isUpperCase(first)) {
                s
            } else {
                Character.toUpperCase(first) + s.substring(1)
            }
        }

        fun getDeviceVersion(): String {
            val release: String = Build.VERSION.RELEASE
            val sdkVersion: Int = Build.VERSION.SDK_INT

            // For example, SDK 33 with release "13" gives "33 (13)".
            return "$sdkVersion ($release)"
        }

        fun getDeviceTimeZone(): String {
            val tz = TimeZone.getDefault()
            return tz.getID()
        }
    }
}
