/*
 * Builds query strings for web URLs. One method assembles a cancellation URL from optional fields,
 * and the other joins one parameter onto an existing URL with the right separator.
 */
package io.miralix.utils

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class UrlUtils {
    companion object {
        @Throws(UnsupportedEncodingException::class)
        fun formatBrightBackUrl(sessionUuid: String, subscriptionId: String, productName: String, subscriptionCount: String, petId: String): String {
            return StringBuilder().apply {
                append("https://www.shop.example/plans/cancel/recharge")
                val baseLength = length
                // Picks ? while nothing has been appended past the base path, and & afterwards.
                // Empty fields are skipped, so with only subscriptionId "42" and productName "Flea
                // Care" the result ends recharge?subscription_id=42&product_name=Flea+Care.
                val sep = { if (length == baseLength) "?" else "&" }
                if (sessionUuid.isNotEmpty()) append("?session_uuid=$sessionUuid")
                if (subscriptionId.isNotEmpty()) append("${sep()}subscription_id=$subscriptionId")
                if (productName.isNotEmpty()) append("${sep()}product_name=${URLEncoder.encode(productName, "utf-8")}")
                if (subscriptionCount.isNotEmpty()) append("${sep()}product_count=$subscriptionCount")
                if (petId.isNotEmpty()) append("${sep()}pet_id=${petId}")
            }.toString()
        }

        fun appendUrl(originalUrl: String, passInParam: String): String {
            val sb = StringBuilder(originalUrl)
            // One leading separator is stripped and the correct one is chosen. For example,
            // appendUrl("/p?x=1", "?y=2") gives /p?x=1&y=2, while a URL already ending in ? or &
            // gets the bare parameter.
            val fixedParam =
                when {
                    passInParam.startsWith("?") -> passInParam.drop(1)
                    passInParam.startsWith("&") -> passInParam.drop(1)
                    else -> passInParam
                }

                when {
                    sb.endsWith("?") -> sb.append(fixedParam)
                    sb.endsWith("&") -> sb.append(fixedParam)
                    sb.contains("?") -> sb.append("&$fixedParam")
                    else -> sb.append("?$fixedParam")
                }
            return sb.toString()
        }
    }
}
