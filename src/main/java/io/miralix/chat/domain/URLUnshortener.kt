package io.miralix.chat.domain

import java.net.HttpURLConnection
import java.net.URL

/**
 * Expands a short link (bit.ly) by following its redirects to the final address.
 */
class URLUnshortener {

    /**
     * Asks each address in turn and follows its Location header; the first address that does not
     * redirect is returned. Network errors are thrown to the caller.
     */
    fun expand(url: URL): URL {
        var current = url
        repeat(MAX_REDIRECTS) {
            val connection = current.openConnection() as HttpURLConnection
            try {
                connection.instanceFollowRedirects = false
                connection.requestMethod = "HEAD"
                val status = connection.responseCode
                val location = connection.getHeaderField("Location")
                if (status !in 300..399 || location.isNullOrEmpty()) return current
                current = URL(current, location)
            } finally {
                connection.disconnect()
            }
        }
        return current
    }

    private companion object {
        const val MAX_REDIRECTS = 10
    }
}
