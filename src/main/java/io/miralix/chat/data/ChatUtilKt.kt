/*
 * Converts Smooch messages and conversation events into the app's domain messages and back, and
 * provides list helpers that the chat screen uses to update those messages. Received messages are
 * classified by metadata keys such as context, response_type, message_format_type and queue_name,
 * in when-branches that are checked in order so earlier matches win. Sent messages are classified
 * by their type. Triage answers flow the other way: an option or set of options becomes a new
 * outgoing Message that carries the parent's metadata plus parentQuestionId, isTriageAction and
 * context "response", which toPayload later uses to link each answer to its question. Video
 * consult helpers compute the remaining time from a message date and a timeout, and the @JvmName
 * wrappers expose the extensions as plain functions under distinct JVM names.
 */
package io.miralix.chat.data

import android.net.Uri
import android.util.Log
import android.util.Patterns
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import io.smooch.core.Conversation
import io.smooch.core.ConversationEvent
import io.smooch.core.LoginResult
import io.smooch.core.Message
import io.smooch.core.MessageAction
import io.smooch.core.SmoochCallback
import io.miralix.R
import io.miralix.app.Fuzzy
import io.miralix.chat.domain.ChatNotification
import io.miralix.chat.domain.DomainContentParams
import io.miralix.chat.domain.DomainModalOption
import io.miralix.chat.domain.DomainProductVariant
import io.miralix.chat.domain.messages.ChatProducts
import io.miralix.chat.domain.messages.DomainMessage
import io.miralix.chat.domain.messages.DomainVideoChatReceived
import io.miralix.chat.domain.messages.DomainVideoConsultExpired
import io.miralix.chat.domain.messages.DomainVideoHandoff
import io.miralix.chat.domain.messages.HandoffMessage
import io.miralix.chat.domain.messages.ImageReceived
import io.miralix.chat.domain.messages.ImageSent
import io.miralix.chat.domain.messages.MessageSent
import io.miralix.chat.domain.messages.MessageSentStatus
import io.miralix.chat.domain.messages.MessageType
import io.miralix.chat.domain.messages.ReceivedMessage
import io.miralix.chat.domain.messages.ReceivedMessageResponseType
import io.miralix.chat.domain.messages.SwitchToTextChatMessage
import io.miralix.chat.domain.messages.TextChatHandoffMessage
import io.miralix.chat.domain.messages.TriageActionType
import io.miralix.chat.domain.messages.TriageModalType
import io.miralix.chat.domain.messages.TriageOption
import io.miralix.chat.domain.messages.TriageQuestion
import io.miralix.chat.domain.messages.TriageSymptomSlider
import io.miralix.chat.domain.messages.VideoSent
import io.miralix.chat.domain.messages.WaitRoomType
import io.miralix.common.isNotNullOrEmpty
import io.miralix.home.PetV2
import org.joda.time.DateTime
import org.json.JSONObject
import java.net.MalformedURLException
import java.net.URISyntaxException
import java.net.URL
import java.util.Calendar
import java.util.Date
import java.util.Locale

const val USER_ID = "userId"
const val JWT = "jwt"
const val HAND_OFF_KEY = "Connected"
const val VIDEO_DURATION_TITLE = "video_duration_title"

/**
 * Both responses count as errors only when the error string is non-null and non-empty; a blank
 * string that is not empty still counts.
 */
fun SmoochCallback.Response<LoginResult>.isError() = !error.isNullOrEmpty()
fun SmoochCallback.Response<Conversation>.isErrorInLoadingConversation() = !error.isNullOrEmpty()
/**
 * Only a typing-start event yields true; typing-stop and every other event type yield false, so
 * this alone cannot tell a stop from an unrelated event.
 */
fun ConversationEvent.isTyping() = when {
    isEventTypingStart() -> true
    isEventTypingEnd() -> false
    else -> false
}
@JvmName("isTyping_2") fun isTyping(conversationEvent: ConversationEvent) = conversationEvent.isTyping()
/**
 * Event kinds are matched on the name of the type constant, as exact strings.
 */
fun ConversationEvent.isConversationStarted() = type.name == "CONVERSATION_ADDED"
fun ConversationEvent.isEventTypingStart() = type.name == "TYPING_START"
fun ConversationEvent.isEventTypingEnd() = type.name == "TYPING_STOP"
fun List<DomainMessage>.containsTyping() = any { it.type == MessageType.TYPING_START }

/**
 * Compares the whole text with the close-chat string in the current locale, so only an exact match
 * counts and text sent under another locale does not.
 */
fun Message.isUserEnded(): Boolean {
    return text == Fuzzy.instance.applicationContext.getString(R.string.close_chat_dialog_message)
}

/**
 * Returns true unless the text, lowercased with the device's default locale, contains the
 * follow-up phrase.
 */
fun Message.isNotFirstTriage(): Boolean {
    return text.lowercase(Locale.getDefault()).contains("do you have follow up").not()
}

/**
 * Only an incoming message whose metadata has conversation_status "closed" counts; the
 * null-or-empty check comes before the map lookup.
 */
fun Message.isAgentEnded(): Boolean {
    return !metadata.isNullOrEmpty()
            && !isFromCurrentUser
            && metadata["conversation_status"] == "closed"
}

fun Message.isChatEnded() = isAgentEnded() || isUserEnded()

/**
 * Takes the last message in the list whose parentQuestionId equals this message's id and reports
 * whether it is a triage response; a null list or no such answer gives false.
 */
fun Message.isResponse(messages: List<Message>?): Boolean {
    return messages?.findLast {
        (it.metadata?.get("parentQuestionId") ?: "") == id
    }?.isTriageResponse() ?: false
}

/**
 * && binds tighter than ||, so this reads as (own message and single_action response) or
 * (multi_action response), and a multi_action response counts whoever sent it. Example:
 * response_type "multi_action", context "response", isFromCurrentUser false gives true.
 */
fun Message.isTriageResponse(): Boolean {
    return isFromCurrentUser
            && metadata?.get("response_type") == "single_action"
            && metadata?.get("context") == "response"
            || metadata?.get("response_type") == "multi_action"
            && metadata?.get("context") == "response"
}

/**
 * Matches the phrase anywhere in the lowercased text, whatever the sender or metadata.
 */
fun Message.isHandOff() = text.lowercase(Locale.getDefault()).contains("connecting you with")
/**
 * These recognizers match incoming messages by their message_format_type value; a message from the
 * current user never matches.
 */
fun Message.isVideoHandoff(): Boolean {
    return !metadata.isNullOrEmpty() && !isFromCurrentUser
            && metadata["message_format_type"] == "video_handoff"
}

fun Message.isExpiredVideoMessage(): Boolean {
    return !metadata.isNullOrEmpty() && !isFromCurrentUser
            && metadata["message_format_type"] == "video_chat_expired"
}

fun Message.isVideoQueue(): Boolean {
    return !metadata.isNullOrEmpty() && !isFromCurrentUser
            && metadata["message_format_type"] == "queue_position"
}
@JvmName("isVideoQueue_2") fun isVideoQueue(message: Message) = message.isVideoQueue()

fun Message.isSwitchToChatMessage(): Boolean {
    return !metadata.isNullOrEmpty() && !isFromCurrentUser
            && metadata["message_format_type"] == "text_chat_switch_confirmed"
}

/**
 * For incoming messages the when-branches run top to bottom and the first match wins. So an
 * emergency-styled message becomes a TriageQuestion even if it is also an image, and a triage
 * image takes the triage ImageReceived branch before the plain image branch. Outgoing messages are
 * mapped by type: image, file (video) or text. The messages list enables the answer lookup and the
 * switched-to-chat check, while petImageUrl, isRxChat and isChatTranscript only feed specific
 * branches.
 */
fun Message.toDomain(
    showAvatar: Boolean = false,
    messages: List<Message>? = null,
    petImageUrl: String? = null,
    isRxChat: Boolean = false,
    isChatTranscript: Boolean = false,
): DomainMessage =
    if (!isFromCurrentUser) {
        when {
            isEmergencyMessage() ->
                TriageQuestion(
                    id,
                    text,
                    avatarUrl,
                    messages?.let {
                        // When the conversation already holds an answer to this question, the
                        // answered options replace the live actions so the question shows as
                        // answered; a null list uses the actions directly. A missing question_type
                        // becomes the text "null".
                        if (toPayload(it).isNotEmpty()) toPayload(it)
                        else messageActions.toOptions(this, id, text, metadata["question_type"].toString())
                    } ?: messageActions.toOptions(this, id, text, metadata["question_type"].toString()),
                    getReceivedMessageResponseType(),
                    isResponse(messages),
                    true,
                )

            // Non-emergency triage questions are built the same way as the emergency branch above,
            // but without its trailing true argument.
            isTriage() && !isImageMessageReceived() ->
                TriageQuestion(
                    id,
                    text,
                    avatarUrl,
                    messages?.let {
                        if (toPayload(it).isNotEmpty()) toPayload(it)
                        else messageActions.toOptions(this, id, text, metadata["question_type"].toString())
                    } ?: messageActions.toOptions(this, id, text, metadata["question_type"].toString()),
                    getReceivedMessageResponseType(),
                    isResponse(messages),
                )

            // A triage image is built with a null avatar and a trailing true, whereas the plain
            // image branch below passes avatarUrl.
            isTriage() && isImageMessageReceived() -> ImageReceived(
                id,
                text,
                mediaUrl,
                image,
                null,
                showAvatar,
                true)

            // isTriage excludes expired-video messages, so they fall through the triage branches
            // and land here; in a transcript the button is built disabled.
            isExpiredVideoMessage() -> DomainVideoConsultExpired(
                id,
                text,
                showAvatar,
                avatarUrl,
                enabled = !isChatTranscript,
            )

            // A missing subtitle or emergency_label becomes the text "null". Elvis binds tighter
            // than &&, so the switch-to-text option is enabled only outside a transcript and only
            // if no message in the list confirmed a switch; with a null list only the transcript
            // flag decides.
            isVideoHandoff() -> {
                DomainVideoHandoff(
                    id,
                    text,
                    metadata?.get("subtitle").toString(),
                    metadata?.get("emergency_label").toString(),
                    petImageUrl,
                    isChatTranscript.not() && messages?.hasSwitchedToChat()?.not() ?: true,
                )
            }

            // Any incoming message with a wait_time key becomes a text-chat handoff; a missing
            // wait_message or wait_time becomes "null" text, and isEmergencyChat flags
            // emergency_handoff messages.
            isWaitTimeMessage() -> {
                TextChatHandoffMessage(
                    id,
                    text,
                    metadata?.get("wait_message").toString(),
                    metadata?.get("wait_time").toString(),
                    petImageUrl,
                    isRxChat,
                    isEmergencyChat(),
                )
            }

            // Carries no data; it only marks the point where the conversation switched to text
            // chat.
            isSwitchToChatMessage() -> {
                SwitchToTextChatMessage()
            }

            isImageMessageReceived() ->
                ImageReceived(id, text, mediaUrl, image, avatarUrl, showAvatar = showAvatar)

            // The timeout comes from time_of_expiration_in_minutes, cast to Double, truncated to
            // whole minutes and converted to milliseconds, so 2.9 becomes 2 minutes, or 120000 ms.
            // A value of another type makes the cast throw, and without the key the timeout
            // defaults to 5 minutes.
            isVideoChatReceived() -> {
                val expirationMillis =
                    if (metadata?.containsKey("time_of_expiration_in_minutes") == true) {
                        val timeExpiredOfVideoInMinutes =
                            metadata?.get("time_of_expiration_in_minutes") as Double
                        timeExpiredOfVideoInMinutes.toInt().toMillis()
                    } else {
                        Log.e("Video Expiration:", "Missing expiration message")
                        5.toMillis()
                    }

                // The expired flag is set only outside transcripts and once the remaining time is
                // negative; a message with no date counts as expired.
                DomainVideoChatReceived(
                    id,
                    text,
                    metadata?.get("video_consult_token").toString(),
                    date,
                    isChatTranscript.not() && isVideoMessageExpired(expirationMillis),
                    showAvatar,
                    avatarUrl,
                    expirationMillis,
                )
            }

            // The handoff-text check comes after every metadata-based branch, so a message
            // matching an earlier branch never becomes a HandoffMessage.
            isHandOff() -> HandoffMessage(id, text)

            else -> {
                // isProduct flags text that contains a bit.ly link or a store product link.
                ReceivedMessage(id, text, avatarUrl, name, showAvatar, isProduct())
            }
        }
    } else {
        // uploadStatus is turned into text and resolved with valueOf, so a name that is not in
        // MessageSentStatus, including a null status printed as "null", throws
        // IllegalArgumentException.
        when (type) {
            "image" -> ImageSent(id, text, mediaUrl, image, MessageSentStatus.valueOf(uploadStatus.toString()))
            "file" -> VideoSent(id, metadata?.get(VIDEO_DURATION_TITLE)?.toString() ?: "", mediaUrl, MessageSentStatus.valueOf(uploadStatus.toString()))
            else -> MessageSent(id, text, payload, MessageSentStatus.valueOf(uploadStatus.toString()))
        }
    }
@JvmName("toDomain_2") fun toDomain(
    message: Message,
    showAvatar: Boolean = false,
    messages: List<Message>? = null,
    petImageUrl: String? = null,
    isRxChat: Boolean = false,
    isChatTranscript: Boolean = false,
): DomainMessage = message.toDomain(showAvatar, messages, petImageUrl, isRxChat, isChatTranscript)

/**
 * Parses the payload as a JSON map of string lists and returns its multi_action_answers entry, or
 * an empty list when that key is absent. Example: {"multi_action_answers":["Cough","Lethargy"]}
 * gives both titles; the payload is built in this shape by
 * toSmoochTriageMultiSelectResponseMessage.
 */
fun Message.payloadToList(): List<String> = Gson().fromJson<Map<String, List<String>>>(payload,
    object : TypeToken<Map<String, List<String>>>() {}.type)["multi_action_answers"] ?: emptyList()

/**
 * Only the user's own messages whose isTriageAction value prints as "true" count; the Boolean true
 * set by the response builders below prints that way too.
 */
fun Message.isTriageAction(): Boolean =
    isFromCurrentUser && metadata?.containsKey("isTriageAction") == true &&
            metadata?.getOrDefault("isTriageAction", "false").toString() == "true"

/**
 * A message with no date yields -1 and so counts as expired; a date in the future yields 0 and so
 * does not.
 */
fun Message.isVideoMessageExpired(timeoutMillis: Long): Boolean {
    val time = date?.videoConsultExpiration(timeoutMillis) ?: -1
    return time < 0
}

/**
 * Returns the agent id from metadata with any "agent:" prefix removed, or null when the key is
 * absent; for example "agent:42" becomes "42".
 */
fun Message.getAgentId(): String? =
    if (metadata?.containsKey("__zendesk_msg.agent.id") == true)
        metadata?.getValue("__zendesk_msg.agent.id").toString().replace("agent:", "")
    else null

fun Message.isTriage(): Boolean =
    metadata?.get("context") == "triage" && !isExpiredVideoMessage()

fun Message.isTriageWithTextResponse(): Boolean = isTriage() && metadata?.get("response_type") == "text"

fun Message.isImageMessageReceived() = type == "image"

fun Message.isVideoMessageReceived() = type == "file"

/**
 * True only for the queue names DVM or VN; null metadata gives false.
 */
fun Message.isWaitRoomMessage(): Boolean = metadata?.let {
    it["queue_name"] == "DVM" || it["queue_name"] == "VN"
} ?: false

/**
 * Defaults to VN when queue_name is absent; any other name that is not a WaitRoomType makes
 * valueOf throw.
 */
fun Message.getHandoffType(): WaitRoomType {
    val waitRoomName = metadata?.get("queue_name") ?: "VN"
    return WaitRoomType.valueOf(waitRoomName.toString())
}

fun Message.isEmergencyMessage() =
    !metadata.isNullOrEmpty() && metadata["message_style"] == "emergency"

/**
 * Non-triage messages are plain TEXT; for a triage message, response_type picks the mode, and any
 * other or missing value falls back to single selection.
 */
fun Message.getReceivedMessageResponseType() =
    if (isTriage()) {
        if (metadata?.isNotEmpty() == true) {
            when (metadata["response_type"]) {
                "text" -> ReceivedMessageResponseType.TRIAGE_TEXT
                "multi_action" -> ReceivedMessageResponseType.MULTI_SELECTION
                else -> ReceivedMessageResponseType.SINGLE_SELECTION
            }
        } else {
            ReceivedMessageResponseType.SINGLE_SELECTION
        }
    } else {
        ReceivedMessageResponseType.TEXT
    }
@JvmName("getReceivedMessageResponseType_2") fun getReceivedMessageResponseType(message: Message) = message.getReceivedMessageResponseType()

fun Message.toPayload(messages: List<Message>): List<TriageOption> =
    messages.firstOrNull {
        it.metadata?.getOrDefault("parentQuestionId", "").toString() == id
    }?.let { answerMessage ->
        if (this.getReceivedMessageResponseType() == ReceivedMessageResponseType.MULTI_SELECTION) {
            // In the called function, the receiver is the answer message and the argument is the
            // question it answers.
            answerMessage.toAnsweredTriageOptions(this)
        } else {
            answerMessage.toAnsweredTriageOption(this)
        }
    } ?: emptyList()

/**
 * Builds one selected option from a single-select answer: parentId comes from the answer's
 * parentQuestionId, the question text and message from the parent, and the title and payload from
 * the answer. Passing a null parent to the merge sets parentQuestionId to "" in the copied
 * metadata.
 */
fun Message.toAnsweredTriageOption(parentMessage: Message): List<TriageOption> =
    listOf(TriageOption(metadata.getValue("parentQuestionId").toString(),
        parentMessage.text,
        parentMessage,
        true,
        title = text,
        payload = payload,
        questionType = parentMessage.metadata["question_type"].toString(),
        metadata = combineParentAndMessageActionMetaData(null, metadata))
    )

/**
 * Builds one selected option per title in the answer's payload list; each option shares the
 * answer's payload and has empty metadata.
 */
fun Message.toAnsweredTriageOptions(parentMessage: Message): List<TriageOption> =
    payloadToList().map { answer ->
        TriageOption(metadata.getValue("parentQuestionId").toString(), parentMessage.text, parentMessage, true,
            title = answer, payload = payload, questionType = parentMessage.metadata["question_type"].toString(),
            metadata = emptyMap())
    }

fun Message.isConnectedWithAgent(): Boolean = metadata["message_format_type"] == "assignee_changed"

/**
 * The presence of wait_time alone decides, whatever its value; null metadata gives false.
 */
fun Message.isWaitTimeMessage(): Boolean = metadata?.containsKey("wait_time") ?: false

fun Message.isEmergencyChat(): Boolean = metadata["message_format_type"] == "emergency_handoff"

fun Message.isProduct(): Boolean =
    getBitlyUrl(this.text).isNotEmpty() || getProductVariantUrl(this.text).isNotEmpty()

fun Message.isArticle(): Boolean = getArticleUrl(this.text).isNotEmpty()
fun Message.isVideoChatReceived(): Boolean =
    metadata?.get("response_type") == "video_consult"

fun List<Message>.hasSwitchedToChat(): Boolean = any { it.isSwitchToChatMessage() }

fun DomainMessage.isHandOff(): Boolean = type == MessageType.HANDOFF

fun List<DomainMessage>.filterPadding(): List<DomainMessage> {
    return this.filter {
        !(it.type == MessageType.PADDING)
    }
}
@JvmName("filterPadding_2") fun filterPadding(messages: List<DomainMessage>) = messages.filterPadding()

fun List<DomainMessage>.filterStart(): List<DomainMessage> {
    return this.filter {
        !(it.type == MessageType.START_PADDING)
    }
}

fun List<DomainMessage>.filterAllPadding(): List<DomainMessage> {
    return this.filterStart().filterPadding()
}

/**
 * Removes start padding, padding and typing-indicator entries, leaving only real messages for
 * checks such as shouldShowAvatar.
 */
fun List<DomainMessage>.filterNotMessages(): List<DomainMessage> {
    return this.filterAllPadding().filter {
        !(it.type == MessageType.TYPING_START)
    }
}

/**
 * Returns the first extracted link containing bit.ly, or an empty string, which isProduct reads as
 * no link.
 */
fun getBitlyUrl(textMessage: String) =
    extractValidLinks(textMessage).firstOrNull {
        it.contains("bit.ly")
    }.orEmpty()

/**
 * Collects every match of Android's WEB_URL pattern in text order; text without links gives an
 * empty list.
 */
fun extractValidLinks(text: String): List<String> {
    val linkList = mutableListOf<String>()
    val matcher = Patterns.WEB_URL.matcher(text)
    while (matcher.find()) {
        val webUrl = matcher.group()
        linkList.add(webUrl)
    }
    return linkList
}

fun getProductVariantUrl(textMessage: String): String =
    extractValidLinks(textMessage).firstOrNull {
        checkBaseUrl(it)
    }.orEmpty()

fun getArticleUrl(textMessage: String): String =
    extractValidLinks(textMessage).firstOrNull {
        checkArticleBaseUrl(it)
    }.orEmpty()

/**
 * Round-trips through URI, so a URL that is not a valid URI throws URISyntaxException.
 */
@Throws(MalformedURLException::class, URISyntaxException::class)
fun URL.toUrlString(): String {
    return toURI().toURL().toString()
}

fun String.toDomainContentParams(): DomainContentParams {
    // Missing query parameters come back as null. For example, .../products/collar?variant=7 gives
    // productTitle "collar" and variant "7".
    val uri = Uri.parse(this)
    return DomainContentParams(
        variant = uri.getQueryParameter("variant"),
        utmSource = uri.getQueryParameter("utm_source"),
        utmMedium = uri.getQueryParameter("utm_medium"),
        utmCampaign = uri.getQueryParameter("utm_campaign"),
        utmContent = uri.getQueryParameter("utm_content"),
        productTitle = uri.lastPathSegment
    )
}

/**
 * A link counts as a product link when it contains the store host and a /products path.
 */
private fun checkBaseUrl(input: String): Boolean = (input.contains("https://petstore.example/") || input.contains("petstore.example")) && input.contains("/products")
private fun checkArticleBaseUrl(input: String): Boolean = input.contains("petstore.example") && input.contains("blogs/") || input.contains("petstore.example") && input.contains("blogs/")

/**
 * Input stays enabled after wait-time, plain received, text-answer triage, handoff, video chat or
 * expired-video entries.
 */
fun DomainMessage.shouldAllowUserInput() = (this.isWaitTime() || this.isReceivedMessage() || this.isTriageWithTextResponse() ||
        this.isHandOff() || this.isVideoChatMessage() || this.isVideoExpiredMessage())

/**
 * Checks the second-to-last entry rather than the last, so the list needs at least two entries and
 * a shorter one gives false; in a list of three entries, the one at index 1 decides.
 */
fun List<DomainMessage>.shouldAllowUserInput(): Boolean {
    return if (isNotEmpty() && ((size - 2) >= 0)) {
        this[lastIndex - 1].shouldAllowUserInput()
    } else false
}

fun DomainMessage.isVideoChatMessage() = type == MessageType.VIDEO_CHAT

fun DomainMessage.isVideoExpiredMessage() = type == MessageType.VIDEO_EXPIRED

fun DomainMessage.isTriageQuestion() = type == MessageType.TRIAGE_QUESTION

fun DomainMessage.isReceivedMessage() = type == MessageType.MESSAGE_RECEIVED
@JvmName("isReceivedMessage_2") fun isReceivedMessage(message: DomainMessage) = message.isReceivedMessage()

fun DomainMessage.isReceivedImage() = type == MessageType.IMAGE_RECEIVED

/**
 * The cast is reached only after the type check, so any entry typed TRIAGE_QUESTION must be a
 * TriageQuestion.
 */
fun DomainMessage.isTriageWithTextResponse() =
    type == MessageType.TRIAGE_QUESTION && (this as TriageQuestion).isTextResponseType()

fun DomainMessage.isWaitTime() = type == MessageType.WAIT_TIME
@JvmName("isWaitTime_2") fun isWaitTime(message: DomainMessage) = message.isWaitTime()

fun DomainMessage.isVideoHandoff() = type == MessageType.VIDEO_HANDOFF

/**
 * True when the last entry is a wait-time, received-image, triage-question or received-message
 * entry; an empty list gives false.
 */
fun List<DomainMessage>.isFromCurrentUser() =
    isNotEmpty() && (last().type == MessageType.WAIT_TIME || last().type == MessageType.IMAGE_RECEIVED || last().type == MessageType.TRIAGE_QUESTION
            || last().type == MessageType.MESSAGE_RECEIVED)

/**
 * After padding and typing entries are dropped, true when the last remaining entry is not from the
 * agent; an empty result gives false.
 */
fun List<DomainMessage>.shouldShowAvatar() = filterNotMessages().let { it.isNotEmpty() && !it.last().isFromAgent() }

/**
 * Matches unsent MessageSent entries by exact title.
 */
fun List<DomainMessage>.hasNoUnsentMessage(text: String) =
    none { it is MessageSent && it.uploadStatus == MessageSentStatus.UNSENT && it.title == text }
@JvmName("hasNoUnsentMessage_2") fun hasNoUnsentMessage(messages: List<DomainMessage>, text: String) = messages.hasNoUnsentMessage(text)

fun List<DomainMessage>.getUnsentMessage(text: String) =
    filter { it is MessageSent && it.uploadStatus == MessageSentStatus.UNSENT && it.title == text }

/**
 * Returns the inverse of the stored showAvatar flag for received images and messages, and false
 * for every other type.
 */
fun DomainMessage.showingAvatar() =
    when (type) {
        MessageType.IMAGE_RECEIVED -> !(this as ImageReceived).showAvatar
        MessageType.MESSAGE_RECEIVED -> !(this as ReceivedMessage).showAvatar
        else -> false
    }

/**
 * Incoming image, text and video-consult entries count as from the agent; triage questions and
 * handoffs do not.
 */
fun DomainMessage.isFromAgent() = when (type) {
    MessageType.IMAGE_RECEIVED -> true
    MessageType.MESSAGE_RECEIVED -> true
    MessageType.VIDEO_CHAT -> true
    MessageType.VIDEO_EXPIRED -> true
    else -> false
}

fun List<TriageOption>.matchesParentId(parentId: String) = any { it.parentId == parentId }
@JvmName("matchesParentId_2") fun matchesParentId(options: List<TriageOption>, parentId: String) = options.matchesParentId(parentId)

/**
 * Wraps the first option with the given parent id in a list; with no match the !! throws
 * NullPointerException, so matchesParentId has to be checked first.
 */
fun List<TriageOption>.selectedOption(parentId: String): List<TriageOption> =
    listOf(this.find { it.parentId == parentId }!!)
@JvmName("selectedOption_2") fun selectedOption(options: List<TriageOption>, parentId: String) = options.selectedOption(parentId)

/**
 * Maps each Smooch action to an unselected TriageOption tied to the parent question, carrying the
 * action's text, payload and metadata.
 */
fun List<MessageAction>.toOptions(parentMessage: Message, parentId: String, parentQuestion: String, questionType: String) =
    map { it.toDomain(parentMessage, parentId, parentQuestion, questionType) }

fun MessageAction.toDomain(parentMessage: Message, parentId: String, parentQuestion: String, questionType: String) =
    TriageOption(
        parentId,
        parentQuestion,
        parentMessage,
        title = this.text,
        payload = this.payload,
        questionType = questionType,
        metadata = this.metadata
    )

/**
 * True only when metadata is non-empty and has a non-null action_type.
 */
fun TriageOption.hasAction(): Boolean = metadata?.isNotEmpty() == true && metadata?.get("action_type") != null

/**
 * Maps action_type strings to TriageActionType; null or empty metadata and unrecognized strings
 * give UNKNOWN.
 */
fun TriageOption.getActionType(): TriageActionType {
    metadata?.let {
        if (it.isEmpty()) return TriageActionType.UNKNOWN
        return when (it["action_type"]) {
            "modal" -> TriageActionType.MODAL
            "end_chat" -> TriageActionType.EXIT_CHAT
            "create_media" -> TriageActionType.CREATE_MEDIA
            "select_media" -> TriageActionType.SELECT_MEDIA
            "webview" -> TriageActionType.WEBVIEW
            else -> TriageActionType.UNKNOWN
        }
    }
    return TriageActionType.UNKNOWN
}

/**
 * Action types are checked first, so an option whose action_type is end_chat, create_media,
 * select_media or webview gets that modal even if it also has a modal_type. Otherwise modal_type,
 * together with next_step or url, decides: "pet" with "pet_info_updated" gives EDIT_PET. A missing
 * url prints as "null", which is not empty, so the select forms match without a url.
 */
fun TriageOption.getModalType(): TriageModalType {
    val actionType = getActionType()
    return when {
        actionType == TriageActionType.EXIT_CHAT -> TriageModalType.EXIT_CHAT
        actionType == TriageActionType.CREATE_MEDIA -> TriageModalType.CREATE_MEDIA
        actionType == TriageActionType.SELECT_MEDIA -> TriageModalType.SELECT_MEDIA
        actionType == TriageActionType.WEBVIEW -> TriageModalType.VIRTUAL_EXAM

        metadata == null || metadata?.isEmpty() == true -> TriageModalType.UNKNOWN
        metadata?.get("modal_type") == "pet" && metadata?.get("next_step") == "pet_info_created" -> TriageModalType.ADD_PET
        metadata?.get("modal_type") == "pet" && metadata?.get("next_step") == "pet_info_updated" -> TriageModalType.EDIT_PET
        metadata?.get("modal_type") == "address" && metadata?.get("next_step") == "address_info_created" -> TriageModalType.EDIT_ADDRESS
        metadata?.get("modal_type") == "single_select" && metadata?.get("url").toString().isNotEmpty() -> TriageModalType.SINGLE_SELECT_FORM
        metadata?.get("modal_type") == "multi_select" && metadata?.get("url").toString().isNotEmpty() -> TriageModalType.MULTI_SELECT_FORM
        metadata?.get("modal_type") == "slider" -> TriageModalType.SYMPTOM_SLIDER
        metadata?.get("modal_type") == "medication" && metadata?.get("next_step") == "additional_medication" -> TriageModalType.SELECT_MEDICATION

        else -> TriageModalType.UNKNOWN
    }
}

/**
 * Non-empty metadata without a url yields the text "null".
 */
fun TriageOption.getModalOptionsUrl(): String = if (metadata?.isNotEmpty() == true) metadata?.get("url").toString() else ""

/**
 * Returns the path segment after "options", so .../options/symptoms/list gives "symptoms". A path
 * without "options" makes indexOf return -1, so the first segment is used; "options" as the last
 * segment, or an empty path, puts the index out of range and throws.
 */
fun TriageOption.getOptionsType(): String {
    metadata?.let {
        if (it.isEmpty()) return "triage_options"
            val uri = Uri.parse(metadata?.get("url").toString())
            val path = uri.pathSegments
            // The segment that follows "options" in the url path
            return path?.let { pa -> pa[path.indexOf("options") + 1] }.toString()
    }
    return "triage_options"
}

/**
 * Non-empty metadata without modal_title gives the text "null".
 */
fun TriageOption.getModalOptionTitle(): String = if (metadata?.isNotEmpty() == true) metadata?.get("modal_title")
    .toString() else ""

/**
 * Falls back to the default subtitle when metadata is null, empty or lacks modal_description.
 */
fun TriageOption.getModalOptionSubTitle(): String {
    return metadata?.let {
        if (it.isEmpty())
            "Select all that apply"
        else if (it.containsKey("modal_description"))
            metadata?.get("modal_description").toString()
        else "Select all that apply"
    } ?: "Select all that apply"
}

/**
 * Returns the pet id as text, or null when metadata is null, empty or lacks pet_id.
 */
fun TriageOption.getPetId(): String? {
    metadata?.let {
        if (it.isEmpty()) return null
        return if (it.containsKey("pet_id"))
            metadata?.get("pet_id").toString()
        else
            null
    }
    return null
}

/**
 * Builds an outgoing answer from form selections: option texts are joined with ", " and the free
 * text is appended the same way, and only the first option's value is stored as concern. Example:
 * Cough and Sneeze with text "since Monday" give "Cough, Sneeze, since Monday". This option's
 * metadata must be non-null or the !! throws.
 */
fun TriageOption.createMessageFromForm(options: List<DomainModalOption>, textOption: String? = null): Message {
    var title = ""
    val metadata = mutableMapOf<String, Any?>()
    metadata.putAll(this.metadata!!)
    options.forEachIndexed { index, option ->
        if (index != 0) title = "$title, "
        if (index == 0) metadata["concern"] = option.value.toString()
        title += option.text
    }
    title = if (textOption.isNullOrEmpty().not()) {
        if (title.isEmpty()) {
            textOption.toString()
        } else {
            title + ", " + textOption
        }
    } else {
        title
    }
    // The parent message's metadata is merged first and the form metadata second, so form keys
    // win; isTriageAction and context are set last and override both.
    return Message("").apply {
        text = title
        this.metadata = combineParentAndMessageActionMetaData(parentMessage = parentMessage, metadata)
        payload = this@createMessageFromForm.payload
        this.metadata["isTriageAction"] = true
        this.metadata["context"] = "response"
    }
}

/**
 * Serializes the metadata map to JSON and parses it as a slider; any failure, including null
 * metadata, gives null.
 */
fun TriageOption.toDomainChatSymptomSlider(): TriageSymptomSlider? {
    return try {
        Gson().fromJson(JSONObject(this.metadata!!).toString(), TriageSymptomSlider::class.java)
    } catch (e: Exception) {
        null
    }
}

/**
 * Copies the parent message's metadata, then the action's, so action keys win on clashes.
 * parentQuestionId is always set last to the parent's id, or "" with no parent, overriding any
 * copied value.
 */
fun combineParentAndMessageActionMetaData(
    parentMessage: Message?,
    messageActionMetadata: Map<String, Any?>?,
): Map<String, Any?> =
    mutableMapOf<String, Any?>().also { metadata ->
        parentMessage?.metadata?.let { metadata.putAll(it) }
        messageActionMetadata?.let { metadata.putAll(it) }
        metadata["parentQuestionId"] = parentMessage?.id ?: ""
    }

/**
 * Only the last triage question in the list can be marked answered, and only when its id matches
 * the option's parentId; otherwise the list comes back unchanged. The option title is appended to
 * the id, so "q1" answered "Yes" becomes "q1Yes". A null list, or one without a triage question,
 * gives null.
 */
fun List<DomainMessage>?.updateAnsweredTriageQuestion(option: TriageOption): List<DomainMessage>? {
    return this?.findLast { it.type == MessageType.TRIAGE_QUESTION }
        ?.let { message ->
            val question = message as TriageQuestion
            if (question.id == option.parentId) {
                val updatedMessage = question.copy(
                    id = question.id + option.title, options = listOf(option.copy(selected = true)),
                    hasBeenAnswered = true)
                // lastIndexOf lands on the entry that findLast returned, since no later element is
                // a triage question.
                val index = this.lastIndexOf(message)
                this.mapIndexed { i, m -> if (i == index) updatedMessage else m }
            } else {
                this
            }
        }
}
@JvmName("updateAnsweredTriageQuestion_2") fun updateAnsweredTriageQuestion(messages: List<DomainMessage>?, option: TriageOption) =
    messages.updateAnsweredTriageQuestion(option)

/**
 * Works like the single-option update, but marks every option selected and appends the first
 * option's original selected flag to the id, so "q1" becomes "q1false". options.first() throws on
 * an empty list.
 */
fun List<DomainMessage>?.updateAnsweredMultiSelectTriageQuestion(options: List<TriageOption>): List<DomainMessage>? {
    return this?.findLast { it.type == MessageType.TRIAGE_QUESTION }
        ?.let { message ->
            val question = message as TriageQuestion
            if (question.id == options.first().parentId) {
                val updatedMessage = question.copy(
                    id = question.id + options.first().selected, options = options.map { it.copy(selected = true) },
                    hasBeenAnswered = true
                )
                val index = this.lastIndexOf(message)
                this.mapIndexed { i, m -> if (i == index) updatedMessage else m }
            } else {
                this
            }
        }
}
@JvmName("updateAnsweredMultiSelectTriageQuestion_2") fun updateAnsweredMultiSelectTriageQuestion(messages: List<DomainMessage>?, options: List<TriageOption>) =
    messages.updateAnsweredMultiSelectTriageQuestion(options)

/**
 * Builds a minimal response with only context "response"; without parentQuestionId, toPayload and
 * isResponse cannot link it to a question.
 */
fun TriageOption.toSmoochMessage(): Message =
    Message("").apply {
        text = this@toSmoochMessage.title
        payload = this@toSmoochMessage.payload
        metadata = mapOf("context" to "response")
    }

/**
 * The text is the option title unless selectedOption is non-empty. Extra actionMetadata is added
 * on top of the option's metadata and wins on clashes; if the option's metadata is null, ?. skips
 * the plus and the extra keys are not added.
 */
fun TriageOption.toSmoochTriageResponseMessage(actionMetadata: Map<String, Any?>? = null, selectedOption: String? = null): Message {
    return Message("").apply {
        text = if (selectedOption.isNotNullOrEmpty().not()) title else selectedOption
        payload = this@toSmoochTriageResponseMessage.payload
        if (actionMetadata.isNullOrEmpty()) {
            metadata = combineParentAndMessageActionMetaData(parentMessage, this@toSmoochTriageResponseMessage.metadata)
        } else {
            metadata = combineParentAndMessageActionMetaData(parentMessage, this@toSmoochTriageResponseMessage.metadata?.plus(actionMetadata.orEmpty()))
        }
        metadata["isTriageAction"] = true
        metadata["context"] = "response"
    }
}
@JvmName("toSmoochTriageResponseMessage_2") fun toSmoochTriageResponseMessage(option: TriageOption, actionMetadata: Map<String, Any?>? = null, selectedOption: String? = null) =
    option.toSmoochTriageResponseMessage(actionMetadata, selectedOption)

/**
 * Sends one message for all chosen options: the text repeats the question, and the payload is a
 * JSON object whose multi_action_answers holds every title. Metadata comes from the first option
 * and its parent message, so the list must not be empty.
 */
fun List<TriageOption>.toSmoochTriageMultiSelectResponseMessage(parentQuestion: Message): Message {
    return Message("").apply {
        text = parentQuestion.text
        payload = JSONObject(mapOf("multi_action_answers" to this@toSmoochTriageMultiSelectResponseMessage.map { it.title })).toString()
        metadata = combineParentAndMessageActionMetaData(parentMessage  = this@toSmoochTriageMultiSelectResponseMessage.first().parentMessage,
            this@toSmoochTriageMultiSelectResponseMessage.first().metadata)
        metadata["isTriageAction"] = true
        metadata["context"] = "response"
    }
}
@JvmName("toSmoochTriageMultiSelectResponseMessage_2") fun toSmoochTriageMultiSelectResponseMessage(options: List<TriageOption>, parentQuestion: Message) =
    options.toSmoochTriageMultiSelectResponseMessage(parentQuestion)

/**
 * Returns the stored value when the key exists, which may be null, and an empty string otherwise;
 * getNextStepMetaData below works the same way.
 */
fun Message.getNextFlowMetaData(): Any? {
    return if (metadata.containsKey("next_flow")) metadata["next_flow"] else ""
}

fun Message.getNextStepMetaData(): Any? {
    return if (metadata.containsKey("next_step")) metadata["next_step"] else ""
}

fun List<DomainProductVariant>.toDomainMessage(
    domainContentParams: DomainContentParams,
    showAvatar: Boolean = false,
    avatarUrl: String?,
) = ChatProducts(
    productVariants = this, contentParams = domainContentParams, showAvatar = showAvatar,
    avatarUrl = avatarUrl,
)
@JvmName("toDomainMessage_2") fun toDomainMessage(
    variants: List<DomainProductVariant>,
    domainContentParams: DomainContentParams,
    showAvatar: Boolean = false,
    avatarUrl: String?,
) = variants.toDomainMessage(domainContentParams, showAvatar, avatarUrl)

fun List<DomainProductVariant>.isAsyncEligible(): Boolean =
    any { it.tags.contains("async_eligible") }

/**
 * Prefers the first variant's first variant image, then its first general image, and first()
 * throws if that list is empty too; an empty variant list gives "".
 */
fun List<DomainProductVariant>.getVariantMainImage() =
    if (isNotEmpty()) {
        if (first().variantImageUrls.isEmpty()) {
            first().imageUrls.first()
        } else {
            first().variantImageUrls.first()
        }
    } else ""
@JvmName("getVariantMainImage_2") fun getVariantMainImage(variants: List<DomainProductVariant>) = variants.getVariantMainImage()

fun String.formatPrice(): String {
    // "12.5" becomes "12.50", and "12.50" is left unchanged, as is a price with no "."
    val dot = this.lastIndexOf(".")
    if (dot < 0) return this
    val sub = this.substring(dot)
    // A trailing dot alone, as in "12.", leaves a substring of length 1 and is returned unchanged.
    return if (sub.length == 2) this.plus(0) else this
}
@JvmName("formatPrice_2") fun formatPrice(price: String) = price.formatPrice()

/**
 * Finds the pet whose id equals the message's pet_id metadata value; null when the list is empty,
 * the key is missing or no pet matches.
 */
fun List<PetV2>.getPetImageUrl(message: Message): String? {
    if (isEmpty()) return null
    return message.metadata["pet_id"]?.let { petId ->
        firstOrNull { it.id == petId }?.profile_picture_url
    }
}

/**
 * A null list gives false.
 */
fun List<DomainMessage>?.hasChatHandoff(): Boolean =
    this?.any { it.isWaitTime() || it.isVideoHandoff() } ?: false

fun Message.isHandOffTypeMessage(): Boolean = isWaitTimeMessage() || isVideoHandoff()

/**
 * Returns a new list in which only the most recent expired-video entry has enabled set to false; a
 * list without one is returned as is.
 */
fun List<DomainMessage>.disableExpiredVideoButton(): List<DomainMessage> =
    findLast { it.type == MessageType.VIDEO_EXPIRED }?.let { message ->
        val index = lastIndexOf(message)
        if (index > -1) {
            mapIndexed { i, m -> if (i == index) (message as DomainVideoConsultExpired).copy(enabled = false) else m }
        } else this
    } ?: this

/**
 * Marks only the most recent video-chat entry as expired, leaving earlier ones as they were.
 */
fun List<DomainMessage>.disableJoinVideoButton(): List<DomainMessage> =
    findLast { it.type == MessageType.VIDEO_CHAT }?.let { message ->
        val index = lastIndexOf(message)
        if (index > -1) {
            mapIndexed { i, m ->
                if (i == index) (message as DomainVideoChatReceived).copy(
                    expired = true,
                ) else m
            }
        } else this
    } ?: this
@JvmName("disableJoinVideoButton_2") fun disableJoinVideoButton(messages: List<DomainMessage>) = messages.disableJoinVideoButton()

/**
 * Disables switch-to-text only on the most recent video handoff entry.
 */
fun List<DomainMessage>.disableSwitchToTextVideoHandoff(): List<DomainMessage> =
    findLast { it.type == MessageType.VIDEO_HANDOFF }?.let { message ->
        val index = lastIndexOf(message)
        if (index > -1) {
            mapIndexed { i, m -> if (i == index) (message as DomainVideoHandoff).copy(enabled = false) else m }
        } else this
    } ?: this
@JvmName("disableSwitchToTextVideoHandoff_2") fun disableSwitchToTextVideoHandoff(messages: List<DomainMessage>) = messages.disableSwitchToTextVideoHandoff()

/**
 * Expects conversationId and message keys in the push data, and getValue throws
 * NoSuchElementException if either is missing. The message value is JSON text whose text, name and
 * _id fields default to empty strings when absent.
 */
fun Map<String, Any?>.pushToDomainNotification(): ChatNotification {
    val conversationId = getValue("conversationId").toString()

    val message: JsonObject = Gson().fromJson(getValue("message").toString(), JsonObject::class.java)
    val messageText = message["text"]?.asString.orEmpty()
    val name = message["name"]?.asString.orEmpty()
    val id = message["_id"]?.asString.orEmpty()

    return ChatNotification(id, name, messageText, conversationId, MessageType.MESSAGE_RECEIVED)
}

/**
 * Null and any other value give false.
 */
fun String?.isRateableChatType() = this != null && (this == "chat_type_dh" || this == "chat_type_dh_video")
@JvmName("isRateableChatType_2") fun isRateableChatType(typeChat: String?) = typeChat.isRateableChatType()

/**
 * Converts minutes to milliseconds, with the product computed as an Int before widening; for
 * example, 5 gives 300000.
 */
internal fun Int.toMillis(): Long = (this * 60000).toLong()

// Milliseconds left before a video consult sent at this time expires
fun Date.videoConsultExpiration(timeoutMillis: Long): Long {
    val messageTime = Calendar.getInstance().apply {
        this.timeInMillis = this@videoConsultExpiration.time
    }
    val currentTime = Calendar.getInstance()
    currentTime.timeInMillis = DateTime.now().millis
    // Elapsed time is now minus the message time, and the result is the timeout minus that, which
    // turns negative once the timeout has passed. A message time in the future gives 0. Example: a
    // timeout of 300000 and a message sent 120000 ms ago give 180000.
    val difference = currentTime.toInstant().toEpochMilli() - messageTime.toInstant().toEpochMilli()
    return if (difference < 0) 0 else timeoutMillis - difference
}
@JvmName("videoConsultExpiration_2") fun videoConsultExpiration(date: Date, timeoutMillis: Long) = date.videoConsultExpiration(timeoutMillis)

/**
 * Whole minutes and leftover seconds of the remaining time; integer division truncates toward
 * zero, so a negative remainder gives negative parts. Example: 185000 ms gives 3 and 5.
 */
fun Date.videoConsultExpirationMinutes(timeoutMillis: Long): Long =
    (videoConsultExpiration(timeoutMillis) / 1000) / 60

fun Date.videoConsultExpirationSeconds(timeoutMillis: Long): Long =
    (videoConsultExpiration(timeoutMillis) / 1000) % 60

/**
 * Requires strictly more than 60 whole seconds, so exactly one minute gives false.
 */
fun Date.videoConsultExpirationOverAMinute(timeoutMillis: Long): Boolean =
    (videoConsultExpiration(timeoutMillis) / 1000) > 60
@JvmName("videoConsultExpirationOverAMinute_2") fun videoConsultExpirationOverAMinute(date: Date, timeoutMillis: Long) = date.videoConsultExpirationOverAMinute(timeoutMillis)

/**
 * Formats as minutes:seconds with two-digit seconds in the default locale, so 185000 ms gives
 * "3:05".
 */
fun Date.videoExpirationInString(timeoutMillis: Long): String =
    String.format("%d:%02d", videoConsultExpirationMinutes(timeoutMillis), (videoConsultExpirationSeconds(timeoutMillis)))
@JvmName("videoExpirationInString_2") fun videoExpirationInString(date: Date, timeoutMillis: Long) = date.videoExpirationInString(timeoutMillis)

/**
 * Gives only the seconds part, so 185000 ms gives "5", not the total.
 */
fun Date.videoExpirationInSeconds(timeoutMillis: Long): String =
    String.format("%d", videoConsultExpirationSeconds(timeoutMillis))
@JvmName("videoExpirationInSeconds_2") fun videoExpirationInSeconds(date: Date, timeoutMillis: Long) = date.videoExpirationInSeconds(timeoutMillis)
