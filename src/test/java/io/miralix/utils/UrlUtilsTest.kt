/*
 * Checks that UrlUtils.appendUrl joins a URL and a parameter with exactly one separator: ? before
 * the first parameter and & after an existing one, whatever the two parts already end or start
 * with.
 */
package io.miralix.utils

import org.junit.Assert.assertEquals
import org.junit.Test

/** The web views append the session and token parameters through appendUrl. */
class UrlUtilsTest {
    @Test
    fun appendUrlJoinsTheParameterWithTheRightSeparator() {
        assertEquals("https://a.example/rx?token=t", UrlUtils.appendUrl("https://a.example/rx", "token=t"))
        assertEquals("https://a.example/rx?p=1&token=t", UrlUtils.appendUrl("https://a.example/rx?p=1", "&token=t"))
        assertEquals("https://a.example/rx?token=t", UrlUtils.appendUrl("https://a.example/rx?", "?token=t"))
        assertEquals("https://a.example/rx?p=1&token=t", UrlUtils.appendUrl("https://a.example/rx?p=1&", "token=t"))
    }
}
