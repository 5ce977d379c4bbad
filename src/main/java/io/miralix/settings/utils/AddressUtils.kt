/*
 * Turns an address stored as a JSON string into display text. Both formatters parse the string
 * with parseAddress and then join only the parts that are not blank. On a parse exception,
 * parseAddress logs a warning and returns a DomainAddress built from empty strings instead of
 * rethrowing. isEmpty checks only the raw JSON text and does not parse it.
 */
package io.miralix.settings.utils

import com.google.gson.Gson

import io.miralix.helper.LogHelper
import io.miralix.settings.domain.DomainAddress

class AddressUtils {
    companion object {

        fun getFormattedStreetAddress(addressJson: String): String {
            val address = parseAddress(addressJson)

            val stringBuilder = StringBuilder()

            if (!address.street.isNullOrBlank()) {
                // The trailing space is added even when street2 is blank, so street "12 Oak" alone
                // gives "12 Oak ".
                stringBuilder.append(address.street+" ")
            }
            if (!address.street2.isNullOrBlank()) {
                stringBuilder.append(address.street2)
            }

            return stringBuilder.toString()
        }

        fun getFormattedCityAddress(addressJson: String): String {
            val address = parseAddress(addressJson)

            val stringBuilder = StringBuilder()

            if (!address.city.isNullOrBlank()) {
                // Each part brings its own separator, so city "Austin", a blank state and zip
                // "78701" give "Austin, 78701". With a blank zip the result ends in ", ".
                stringBuilder.append(address.city+", ")
            }
            if (!address.state.isNullOrBlank()) {
                stringBuilder.append(address.state+", ")
            }
            if (!address.zipCode.isNullOrBlank()) {
                stringBuilder.append(address.zipCode)
            }

            return stringBuilder.toString()
        }

        fun parseAddress(addressJson: String): DomainAddress {
            return try {
                Gson().fromJson(addressJson, DomainAddress::class.java)
            } catch (e: java.lang.Exception) {
                // The exception is logged as a warning and not rethrown, so callers get the empty
                // fallback below.
                LogHelper.w("Error", "Json exception on parsing address: $e")
                // The fallback passes seven empty strings to the DomainAddress constructor.
                DomainAddress("","","","","","","")
            }
        }

        fun isEmpty(addressJson: String): Boolean {
            // Only the exact text "{}" counts as empty. "{ }", "" or an object whose fields are
            // all blank return false.
            return addressJson == "{}"
        }
    }
}
