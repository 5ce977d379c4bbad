/*
 * Drives RateChatViewModel against the fake backend. It loads the latest rateable chat, sets a
 * score, a reason and both comment fields, submits, then reads the matching chat_ratings record
 * back. A second test reads the satisfaction reasons it offers.
 */
package io.miralix.rating

import com.google.gson.JsonParser
import io.miralix.AppTest
import io.miralix.core.Status
import io.miralix.rating.ui.POSITIVE_SCORE_VALUE
import io.miralix.rating.ui.RateChatViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.koin.core.get

/** Rating the latest unrated chat, as the rating sheet does. */
class RateChatTest : AppTest() {
    @Test
    fun theLatestUnratedChatIsRatedAndAGoodScoreKeepsThePositiveComment() {
        signIn()
        val rating = get<RateChatViewModel>()
        rating.getLatestRateableChat()
        val conversationId = await("the rateable chat") { rating.rateableChat.value?.conversationId }

        rating.setScore(POSITIVE_SCORE_VALUE)
        rating.setReasonSelected(2, "Clear advice")
        // Both comment setters are called, but with a positive score only the positive text is
        // expected in the saved comment.
        rating.setNegativeComments("not this one")
        rating.setPositiveComments("Very kind vet")
        rating.submitRate()

        await("the answer") { rating.chatRateResponse.value?.takeIf { it.status == Status.SUCCESS } }
        val saved = backend.records("chat_ratings").map { JsonParser.parseString(it).asJsonObject }
            .single { it["conversation_id"].asString == conversationId }
        assertEquals("good", saved["score"].asString)
        assertEquals(2, saved["reason_code"].asInt)
        assertEquals("Very kind vet", saved["comment"].asString)
    }

    @Test
    fun onlyTheBadReasonsAreOffered() {
        signIn()
        val rating = get<RateChatViewModel>()

        rating.getSatisfactionReasons()

        val reasons = await("the reasons") { rating.listReasons.value }
        assertEquals(listOf("Long wait", "Advice was unclear", "Did not solve my problem"), reasons.map { it.value })
    }
}
