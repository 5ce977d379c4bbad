/*
 * Checks the chat view model against the Smooch SDK, plus the chat helper functions. startedChat
 * calls startChat and waits for chatStatus to report SUCCESS. After that, Smooch's current
 * conversation is the one the view model keeps, and starting again with the same type resumes it.
 * The form test adds a received question to messages before fetching and sending options. The
 * remaining tests call mappers and extensions directly.
 */
package io.miralix.chat

import io.miralix.AppTest
import io.miralix.chat.data.formatPrice
import io.miralix.chat.data.getModalType
import io.miralix.chat.data.getOptionsType
import io.miralix.chat.data.videoConsultExpiration
import io.miralix.chat.domain.messages.TriageModalType
import io.miralix.chat.domain.messages.TriageOption
import io.miralix.chat.domain.messages.TriageQuestion
import io.miralix.chat.domain.messages.ReceivedMessageResponseType
import io.miralix.chat.ui.ChatViewModel
import io.miralix.core.Status
import io.miralix.mapper.ChatMessageMapper
import io.smooch.core.Message
import io.smooch.core.Smooch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.get
import java.util.Date
import java.util.concurrent.TimeUnit

/** Starting a chat: chat token, chat login, a new conversation kept for resuming, then messages into it. */
class ChatTest : AppTest() {
    /**
     * chatStatus.value!! expects a status to be published as soon as startChat is called.
     */
    private fun startedChat(type: String): ChatViewModel = get<ChatViewModel>().also { chat ->
        chat.startChat(type)
        await<Any>("the chat to start") { chat.chatStatus.value!!.takeIf { it.status == Status.SUCCESS } }
    }

    @Test
    fun aNewChatIsCreatedThenResumedAndTakesMessages() {
        signIn()
        val first = startedChat("chat_type_dh")
        val conversation = Smooch.getConversation()!!
        assertEquals(conversation.id, first.getConversationId())

        first.sendMessage("Biscuit is limping")

        assertEquals("Biscuit is limping", conversation.messages.last().text)
        // A plain sent message is tagged with response_type text_option.
        assertEquals("text_option", conversation.messages.last().metadata["response_type"])
        val again = startedChat("chat_type_dh")
        // On resume, chatStatus carries the existing conversation id instead of a new one.
        assertEquals(conversation.id, again.chatStatus.value!!.data)
        assertEquals(conversation.id, Smooch.getConversation()!!.id)
    }

    @Test
    fun withoutASessionTheChatShowsItsError() {
        val chat = get<ChatViewModel>()

        chat.startChat("chat_type_dh")

        await("the error") { chat.chatStatus.value!!.takeIf { it.status == Status.ERROR } }
        // The startChat LiveData reads false after the failed start.
        assertEquals(false, chat.startChat.value)
    }

    @Test
    fun aMultiSelectFormOptionLoadsItsOptionsAndSendsTheChosenOnes() {
        signIn()
        val chat = startedChat("chat_type_dh")
        val question = Message("What do you see?").apply { metadata = mutableMapOf("next_flow" to "symptoms") }
        // modal_type multi_select makes this a multi-select form. getOptionsType gives the key
        // that fetchModalOptions loads by.
        val option = TriageOption("q1", question.text, question, title = "Pick symptoms", payload = "pick",
            questionType = "single", metadata = mapOf("modal_type" to "multi_select",
                "url" to "https://api.service.example/v2/options/triage_symptoms"))
        assertEquals(TriageModalType.MULTI_SELECT_FORM, option.getModalType())
        // As the chat shows the question it received (the chat stand-in has no agent side to send it).
        chat.messages.value = chat.messages.value!! + TriageQuestion("q1", question.text, "", listOf(option),
            ReceivedMessageResponseType.SINGLE_SELECTION, false)

        chat.fetchModalOptions(option.getOptionsType())
        val options = await("the options") { chat.modalOptions.value?.takeIf { it.status == Status.SUCCESS }?.data }
        chat.triageOptionSelected.value = option
        // Only vomiting and diarrhea are saved. The sent text joins their labels with a comma and
        // a space.
        options.filter { it.value == "vomiting" || it.value == "diarrhea" }.forEach { chat.saveFormSelection(it) }
        chat.sendFormSelections()

        // The wait ends on the first message containing a comma, which only the multi-item answer
        // has here.
        val sent = await("the form answer") { Smooch.getConversation()!!.messages.lastOrNull()?.takeIf { it.text.contains(",") } }
        assertEquals("Vomiting, Diarrhea", sent.text)
        assertEquals("vomiting", sent.metadata["concern"])
        // The answer keeps the question's next_flow, symptoms.
        assertEquals("symptoms", sent.metadata["next_flow"])
    }

    @Test
    fun anEndChatActionWinsOverTheModalItNames() {
        val option = TriageOption("q1", "", Message(""), title = "End", questionType = "single",
            metadata = mapOf("action_type" to "end_chat", "modal_type" to "pet", "next_step" to "pet_info_created"))
        // action_type end_chat takes precedence, giving EXIT_CHAT although modal_type names pet.
        assertEquals(TriageModalType.EXIT_CHAT, option.getModalType())
    }

    @Test
    fun aVideoConsultSentOnAnEarlierDayHasNoTimeLeftToJoin() {
        val yesterdayAMinuteEarlier = Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1) - TimeUnit.MINUTES.toMillis(1))

        // Sent a day and a minute ago, the chat leaves no time to join even with a 5-minute
        // window: the result is at most zero.
        assertTrue(yesterdayAMinuteEarlier.videoConsultExpiration(TimeUnit.MINUTES.toMillis(5)) <= 0)
    }

    @Test
    fun aVariantWithoutAPriceIsShownWithoutOne() {
        val price: Double? = null

        // A null price turns into the string "null", which formatPrice returns unchanged.
        assertEquals("null", price.toString().formatPrice())
    }

    @Test
    fun anIncomingProductMessageKeepsItsProductUrl() {
        // The raw JSON is mapped directly. The inner message holds product fields but no text.
        val incoming = ChatMessageMapper.mapIncomingMessage("""{"identifier": {"channel": "c1"}, "message": {"type": "product",
            "message": {"product_url": "https://shop.example/p/1", "image_url": "https://shop.example/p/1.png"}, "message_at": "2026-12-17T10:00:00.000"}}""")

        assertEquals("https://shop.example/p/1", incoming.message!!.getProduct_url())
        // A missing message text maps to an empty string.
        assertEquals("", incoming.message!!.getMessage())
    }
}
