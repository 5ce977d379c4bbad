/*
 * Sends chat-related user actions to Segment analytics. Screen views go through
 * Analytics.with(context).screen with a single "category" property. Typed events are built with
 * the generated Typewriter builders and sent through TypewriterAnalytics.with(context). Most
 * functions are Context extensions that take a chat id and often a chat-type key, turn the key
 * into a screen title or destination, and fire exactly one event. Many have a top-level @JvmName
 * "_2" twin that takes the Context as its first argument. Nothing is stored between calls; the
 * constants below supply the fixed label strings written into the events.
 */
package io.miralix.chat.segment

import android.content.Context
import com.segment.analytics.Analytics
import com.segment.analytics.Properties
import com.segment.generated.ButtonClicked
import com.segment.generated.ChatEnded
import com.segment.generated.ChatReceived
import com.segment.generated.ChatSent
import com.segment.generated.ChatStarted
import com.segment.generated.CtaClicked
import com.segment.generated.MessageContent
import com.segment.generated.NotificationReceived
import com.segment.generated.NotificationTapped
import com.segment.generated.TriageCompleted
import com.segment.generated.TriageQuestionCompleted
import com.segment.generated.TriageQuestionViewed
import com.segment.generated.TriageStarted
import com.segment.generated.TypewriterAnalytics
import com.segment.generated.UrlSent
import io.smooch.core.Message
import io.miralix.app.Fuzzy
import io.miralix.chat.data.isReceivedImage
import io.miralix.chat.data.isReceivedMessage
import io.miralix.chat.domain.messages.DomainMessage
import io.miralix.home.PetV2

/**
 * These are property values written verbatim into events. Editing one changes the recorded label
 * for every event below that uses it.
 */
const val BUTTON = "button"
const val BUTTON_CLICK = "Button Clicked"
const val BUTTON_CONTINUE = "continue"
const val CATEGORY_RX = "rx"
const val CLOSE = "close x"
const val END_CHAT_OK = "end chat ok"

const val LOCATION = "location"
const val MESSAGE_TYPE_IMAGE = "image"
const val MESSAGE_TYPE_TEXT = "text"
const val MESSAGE_TYPE_VIDEO = "video"
const val MINIMIZE = "minimize"
const val MINIMIZE_ICON = "minimize icon"
const val TEXT = "text"
const val TYPE = "type"
const val TYPE_NAVIGATION = "navigation"
const val ARTICLE_RICH_CARD_LOCATION = "rich card"
const val ARTICLE_RICH_CARD_TEXT = "read now"
const val CHAT = "chat"
const val CHAT_PUSH_NOTIFICATION = "chat notification"
const val CHAT_RATING = "chat rating"
const val CHAT_SENT = "Chat Sent"
const val EXIT_POP_UP = "exit pop up"
/**
 * LOCATION_CHAT_EXIT_DIALOG holds the same string as EXIT_POP_UP, and TEXT_END_CHAT_CONFIRM the
 * same as END_CHAT_OK. In this file, fireEndChatConfirm reads EXIT_POP_UP and END_CHAT_OK.
 */
const val LOCATION_CHAT_EXIT_DIALOG = "exit pop up"
const val SCREEN_TITLE = "screen_title"
const val SCREEN_TITLE_CHAT = "chat"
const val TEXT_CHAT_LOCATION = "in chat"
const val TEXT_END_CHAT_CONFIRM = "end chat ok"
const val TRIAGE_CHAT = "chat triage"
const val TRIAGE_CHAT_NAME_EDIT_ADDRESS = "shipping address"
const val TRIAGE_CHAT_NAME_EDIT_PET_PROFILE = "pet profile"
const val TRIAGE_CHAT_NAME_MEDICATION = "medication"
const val VIDEO_CALL_LOCATION = "video consult"
const val VIDEO_SCREEN_TITLE = "video chat"

/**
 * These titles are chosen by the chat-type key in the when blocks below: "chat_type_dh",
 * "chat_type_mx", "chat_type_emergency", "chat_type_dh_video" and "chat_type_rx_dh".
 * SEGMENT_DH_VIDEO_CHAT_SCREEN_TITLE and VIDEO_SCREEN_TITLE are both "video chat".
 */
const val SEGMENT_DH_CHAT_SCREEN_TITLE = "dh chat"
const val SEGMENT_DH_VIDEO_CHAT_SCREEN_TITLE = "video chat"
const val SEGMENT_EMERGENCY_CHAT_SCREEN_TITLE = "emergency chat"
const val SEGMENT_MX_CHAT_SCREEN_TITLE = "mx chat"
const val SEGMENT_RX_CHAT_SCREEN_TITLE = "rx chat"
/**
 * fireMxRxChat uses the three MX/Rx labels. fireSaveAndContinue sets
 * SEGMENT_DESTINATION_PRESCRIPTION_STATE as the destination only when isPharmacy is true.
 */
const val SEGMENT_MX_RX_TEXT = "rx support"
const val SEGMENT_MX_RX_DESTINATION = "mx rx chat"
const val SEGMENT_MX_RX_TYPE = "rich card"
const val SEGMENT_DESTINATION_PRESCRIPTION_STATE = "state of residence"

/**
 * Records an "rx chat" screen view with category "rx". Screen views use the plain Segment client
 * with a Properties map rather than a generated builder.
 */
fun Context.fireScreenRxChat() {
    Analytics.with(this)
        .screen(
            SEGMENT_RX_CHAT_SCREEN_TITLE,
            Properties().putValue("category", CATEGORY_RX)
        )
}
@JvmName("fireScreenRxChat_2") fun fireScreenRxChat(context: Context) = context.fireScreenRxChat()

/**
 * Triage events all carry the fixed screen title "chat triage". Only the chat id varies here.
 */
fun Context.fireTriageStarted(chatId: String) {
    TypewriterAnalytics.with(this).triageStarted(
        TriageStarted.Builder()
            .chatId(chatId)
            .screenTitle(TRIAGE_CHAT)
            .build()
    )
}
@JvmName("fireTriageStarted_2") fun fireTriageStarted(context: Context, conversationId: String) = context.fireTriageStarted(conversationId)

/**
 * The question comes from message.text. The type comes from the metadata entry "question_type" via
 * toString(): if the key is absent, Kotlin's nullable toString() gives the four-letter string
 * "null" instead of throwing, so the event carries that text.
 */
fun Context.fireTriageQuestionViewed(chatId: String, message: Message) {
    TypewriterAnalytics.with(this).triageQuestionViewed(
        TriageQuestionViewed.Builder()
            .chatId(chatId)
            .screenTitle(TRIAGE_CHAT)
            .question(message.text)
            .questionType(message.metadata["question_type"].toString())
            .build()
    )
}
@JvmName("fireTriageQuestionViewed_2") fun fireTriageQuestionViewed(context: Context, conversationId: String, message: Message) =
    context.fireTriageQuestionViewed(conversationId, message)

/**
 * Each answer is lowercased before sending, with Kotlin's locale-independent lowercase(), so the
 * result doesn't depend on device language. For example, ["Yes", "Not Sure"] is sent as ["yes",
 * "not sure"]. The question and its type pass through unchanged.
 */
fun Context.triageQuestionCompleted(
    chatId: String,
    question: String,
    questionType: String,
    answer: List<String>
) {
    TypewriterAnalytics.with(this).triageQuestionCompleted(
        TriageQuestionCompleted.Builder()
            .chatId(chatId)
            .screenTitle(TRIAGE_CHAT)
            .question(question)
            .questionType(questionType)
            .answer(answer.map { it.lowercase() })
            .build()
    )
}
/**
 * This wrapper's parameters are all strings except the list, so they must stay in this positional
 * order to match the extension.
 */
@JvmName("triageQuestionCompleted_2") fun triageQuestionCompleted(
    context: Context,
    conversationId: String,
    triageQuestion: String,
    questionType: String,
    responseList: List<String>
) = context.triageQuestionCompleted(conversationId, triageQuestion, questionType, responseList)

fun Context.fireTriageCompleted(chatId: String) {
    TypewriterAnalytics.with(this).triageCompleted(
        TriageCompleted.Builder()
            .chatId(chatId)
            .screenTitle(TRIAGE_CHAT)
            .build()
    )
}
@JvmName("fireTriageCompleted_2") fun fireTriageCompleted(context: Context, conversationId: String) = context.fireTriageCompleted(conversationId)

/**
 * A close tap has location and text both "close x" and type "navigation". Only the key
 * "chat_type_dh_video" gives the title "video chat"; any other key, including an empty or unknown
 * one, gives "chat".
 */
fun Context.fireChatClose(chatId: String, typeChat: String) {
    val builder = ButtonClicked.Builder()
        .location(CLOSE)
        .chatId(chatId)
        .type(TYPE_NAVIGATION)
        .text(CLOSE)
    if (typeChat == "chat_type_dh_video") {
        builder.screenTitle(VIDEO_SCREEN_TITLE)
    } else {
        builder.screenTitle(CHAT)
    }
    TypewriterAnalytics.with(this).buttonClicked(builder.build())
}
@JvmName("fireChatClose_2") fun fireChatClose(context: Context, conversationId: String, typeChat: String) =
    context.fireChatClose(conversationId, typeChat)

/**
 * Minimize differs from close in its location "minimize", text "minimize icon" and type "button".
 * It uses the same video-or-chat title rule.
 */
fun Context.fireChatMinimize(chatId: String, typeChat: String) {

    val builder = ButtonClicked.Builder()
        .location(MINIMIZE)
        .text(MINIMIZE_ICON)
        .type(BUTTON)
        .chatId(chatId)

    if (typeChat == "chat_type_dh_video") {
        builder.screenTitle(VIDEO_SCREEN_TITLE)
    } else {
        builder.screenTitle(CHAT)
    }
    TypewriterAnalytics.with(this).buttonClicked(builder.build())
}
@JvmName("fireChatMinimize_2") fun fireChatMinimize(context: Context, conversationId: String, typeChat: String) =
    context.fireChatMinimize(conversationId, typeChat)

/**
 * Fires two events in order: first Chat Ended, whose title comes from typeChat, then a Button
 * Clicked for the exit pop-up confirmation. The button event's title is always "chat", whatever
 * typeChat holds. Both ids default to "" and pass through as given, including null.
 */
fun Context.fireEndChatConfirm(chatId: String? = "", typeChat: String? = "") {
    fireChatEnded(chatId, typeChat)

    TypewriterAnalytics.with(this).buttonClicked(
        ButtonClicked.Builder()
            .location(EXIT_POP_UP)
            .chatId(chatId)
            .screenTitle(CHAT)
            .text(END_CHAT_OK)
            .type(BUTTON)
            .build()
    )
}

/**
 * A null typeChat skips the mapping entirely. A non-null key outside the five cases also leaves
 * the title unset, because the when has no else branch. For example, "chat_type_dh_care_plan"
 * produces an event with no screen title here, while fireChatEndedByAgent would send "chat".
 */
fun Context.fireChatEnded(chatId: String? = "", typeChat: String? = "") {
    val builder = ChatEnded.Builder()

    typeChat?.let {
        when (typeChat) {
            "chat_type_dh" -> builder.screenTitle(SEGMENT_DH_CHAT_SCREEN_TITLE)
            "chat_type_mx" -> builder.screenTitle(SEGMENT_MX_CHAT_SCREEN_TITLE)
            "chat_type_emergency" -> builder.screenTitle(SEGMENT_EMERGENCY_CHAT_SCREEN_TITLE)
            "chat_type_dh_video" -> builder.screenTitle(SEGMENT_DH_VIDEO_CHAT_SCREEN_TITLE)
            "chat_type_rx_dh" -> builder.screenTitle(SEGMENT_RX_CHAT_SCREEN_TITLE)
        }
    }

    builder.chatId(chatId)

    TypewriterAnalytics.with(this).chatEnded(builder.build())
}

/**
 * This uses the same key-to-title mapping as fireChatEnded, so the default "" or an unknown key
 * leaves the title unset. vetId and vetName are copied as given, which may be null or "".
 */
fun Context.fireChatStarted(chatId: String = "", typeChat: String = "", vetId: String? = "", vetName: String? = "") {

    val builder = ChatStarted.Builder()

    when (typeChat) {
        "chat_type_dh" -> builder.screenTitle(SEGMENT_DH_CHAT_SCREEN_TITLE)
        "chat_type_mx" -> builder.screenTitle(SEGMENT_MX_CHAT_SCREEN_TITLE)
        "chat_type_emergency" -> builder.screenTitle(SEGMENT_EMERGENCY_CHAT_SCREEN_TITLE)
        "chat_type_dh_video" -> builder.screenTitle(SEGMENT_DH_VIDEO_CHAT_SCREEN_TITLE)
        "chat_type_rx_dh" -> builder.screenTitle(SEGMENT_RX_CHAT_SCREEN_TITLE)
    }

    builder.chatId(chatId)
    builder.vetId(vetId)
    builder.vetName(vetName)

    TypewriterAnalytics.with(this).chatStarted(builder.build())
}
/**
 * agentId and agentName are passed positionally as vetId and vetName. Swapping them would compile
 * silently, since all four parameters are strings.
 */
@JvmName("fireChatStarted_2") fun fireChatStarted(context: Context, conversationId: String, typeChat: String, agentId: String?, agentName: String?) =
    context.fireChatStarted(conversationId, typeChat, agentId, agentName)

/**
 * typeChat is required and non-null here, and the else branch falls back to "chat", so every event
 * from this path carries a title. For example, "chat_type_dh_care_plan" becomes "chat" instead of
 * nothing.
 */
fun Context.fireChatEndedByAgent(typeChat: String, chatId: String? = "") {
    val builder = ChatEnded.Builder()
        .chatId(chatId)
    when (typeChat) {
        "chat_type_dh" -> {
            builder.screenTitle(SEGMENT_DH_CHAT_SCREEN_TITLE)
        }
        "chat_type_mx" -> {
            builder.screenTitle(SEGMENT_MX_CHAT_SCREEN_TITLE)
        }
        "chat_type_emergency" -> {
            builder.screenTitle(SEGMENT_EMERGENCY_CHAT_SCREEN_TITLE)
        }
        "chat_type_dh_video" -> {
            builder.screenTitle(SEGMENT_DH_VIDEO_CHAT_SCREEN_TITLE)
        }
        "chat_type_rx_dh" -> {
            builder.screenTitle(SEGMENT_RX_CHAT_SCREEN_TITLE)
        }
        else -> {
            builder.screenTitle(SCREEN_TITLE_CHAT)
        }
    }

    TypewriterAnalytics.with(this).chatEnded(builder.build())
}

fun Context.fireChatSent(chatId: String, typeChat: String) {

    val builder = ChatSent.Builder()
        .screenTitle(SCREEN_TITLE_CHAT)
        .chatId(chatId)
    // Both branches set the title again after the builder's initial "chat". The value sent is
    // "video chat" for "chat_type_dh_video" and "chat" for every other key.
    if (typeChat == "chat_type_dh_video") {
        builder.screenTitle(VIDEO_SCREEN_TITLE)
    } else {
        builder.screenTitle(CHAT)
    }

    TypewriterAnalytics.with(this).chatSent(builder.build())
}
@JvmName("fireChatSent_2") fun fireChatSent(context: Context, conversationId: String, typeChat: String) =
    context.fireChatSent(conversationId, typeChat)

/**
 * This sends a separate Chat Sent event that carries only the message type, with no chat id or
 * screen title. A send that is tracked by both this and fireChatSent produces two Chat Sent
 * events.
 */
fun Context.fireChatMessageSentType(messageType: String) {
    TypewriterAnalytics.with(this).chatSent(
        ChatSent.Builder()
            .messageType(messageType)
            .build()
    )
}
@JvmName("fireChatMessageSentType_2") fun fireChatMessageSentType(context: Context, messageType: String) = context.fireChatMessageSentType(messageType)

/**
 * This is the help tap from the pet parent menu. Every value is a fixed literal and no chat id is
 * attached.
 */
fun Context.fireMXChatClicked() {
    TypewriterAnalytics.with(this).buttonClicked(
        ButtonClicked.Builder()
            .location("pet parent menu")
            .screenTitle("pet parent menu")
            .text("help")
            .type("navigation")
            .build()
    )
}
@JvmName("fireMXChatClicked_2") fun fireMXChatClicked(context: Context) = context.fireMXChatClicked()

/**
 * This is a CTA Clicked event for the "read now" button on an article rich card in chat. Note the
 * parameter order, name before id, which is the reverse of fireChatStarted's id-then-name.
 */
fun Context.fireArticleReadNowClicked(vetName: String, vetId: String) {
    TypewriterAnalytics.with(this).ctaClicked(
        CtaClicked.Builder()
            .location(ARTICLE_RICH_CARD_LOCATION)
            .screenTitle(CHAT)
            .text(ARTICLE_RICH_CARD_TEXT)
            .type(BUTTON)
            .vetId(vetId)
            .vetName(vetName)
            .build()
    )
}
@JvmName("fireArticleReadNowClicked_2") fun fireArticleReadNowClicked(context: Context, agentName: String, agentId: String) =
    context.fireArticleReadNowClicked(agentName, agentId)

/**
 * A null content becomes "", so the content property is always a string. Location, destination and
 * name are fixed literals for the in-app video notification.
 */
fun Context.fireVideoInAppNotificationReceived(chatId: String, messageContent: String?) {
    TypewriterAnalytics.with(this).notificationReceived(
        NotificationReceived.Builder()
            .chatId(chatId)
            .location("in-app")
            .content(messageContent ?: "")
            .destination("chat video")
            .name("chat video notification")
            .build()
    )
}

/**
 * Content and URL are wrapped in generated one-field objects (content1, urlSent1) only when
 * non-null; a null leaves the wrapper itself null. For example, "hi" becomes
 * MessageContent(content1 = "hi"). The screen title is always "chat".
 */
fun Context.fireChatReceived(
    chatId: String,
    messageContent: String?,
    messageType: String,
    urlSent: String?,
    vetName: String,
    vetId: String
) {
    TypewriterAnalytics.with(this).chatReceived(
        ChatReceived.Builder()
            .chatId(chatId)
            .messageContent(messageContent?.let { MessageContent.Builder().content1(it).build() })
            .messageType(messageType)
            .urlSent(urlSent?.let { UrlSent.Builder().urlSent1(it).build() })
            .screenTitle(CHAT)
            .vetId(vetId)
            .vetName(vetName)
            .build()
    )
}
@JvmName("fireChatReceived_2") fun fireChatReceived(
    context: Context,
    chatId: String,
    messageContent: String?,
    messageType: String,
    urlSent: String?,
    vetName: String,
    vetId: String
) = context.fireChatReceived(chatId, messageContent, messageType, urlSent, vetName, vetId)

/**
 * Checks isReceivedMessage before isReceivedImage, and the first match wins, so a message that
 * satisfies both is counted as text. An event fires only when both agentId and agentName are
 * non-null; otherwise nothing is sent. Content and URL are always null here, so these events never
 * carry message text. The Context comes from Fuzzy.instance.applicationContext rather than a
 * parameter. A message matching neither check sends nothing.
 */
fun DomainMessage.trackMessageReceivedEvents(
    conversationId: String,
    agentId: String?,
    agentName: String?,
) {
    when {
        isReceivedMessage() -> {
            if (agentId != null && agentName != null) {
                Fuzzy.instance.applicationContext.fireChatReceived(
                    conversationId,
                    null,
                    MESSAGE_TYPE_TEXT,
                    null,
                    agentName,
                    agentId
                )
            }
        }

        isReceivedImage() -> {
            if (agentId != null && agentName != null) {
                Fuzzy.instance.applicationContext.fireChatReceived(
                    conversationId,
                    null,
                    MESSAGE_TYPE_IMAGE,
                    null,
                    agentName,
                    agentId
                )
            }
        }
    }
}
@JvmName("trackMessageReceivedEvents_2") fun trackMessageReceivedEvents(
    domainMessage: DomainMessage,
    conversationId: String,
    agentId: String?,
    agentName: String?,
) = domainMessage.trackMessageReceivedEvents(conversationId, agentId, agentName)

/**
 * Records the "chat type selector" screen view. The intent-triage button events below use the same
 * string as their screen title.
 */
fun Context.fireDisplayIntentTriageBottomSheet() {
    Analytics.with(this)
        .screen(
            "chat type selector",
            Properties()
                .putValue("category", CHAT)
        )
}

/**
 * The title is lowercased before matching: "Home" becomes "dashboard", "SHOP" becomes "rx and
 * store", and "Pet Profile" becomes "pet profile". The default "" stays "". When pet is null, all
 * four pet fields are sent as null. The when only mutates the builder; its result is not used.
 */
fun Context.fireAttemptToStartChatFromNav(pet: PetV2?, screenTitle: String = "") {
    val builder = ButtonClicked.Builder()
    when (screenTitle.lowercase()) {
        "home" -> { builder.screenTitle("dashboard")}
        "shop" -> { builder.screenTitle("rx and store")}
        else -> { builder.screenTitle(screenTitle.lowercase()) }
    }
    TypewriterAnalytics.with(this).buttonClicked(
            builder
                    .text("chat")
                    .type(TYPE_NAVIGATION)
                    .petId1(pet?.id)
                    .petType(pet?.species)
                    .petBreed(pet?.breed)
                    .petBirthday(pet?.birthdate)
                    .build()
    )
}

/**
 * This is the veterinary-team option, with destination "dh automated triage flow". Pet id,
 * species, breed and birthdate are attached, or null when pet is null.
 */
fun Context.fireStartDhChatFromIntentTriage(pet: PetV2?) {

    TypewriterAnalytics.with(this).buttonClicked(
            ButtonClicked.Builder()
                    .screenTitle("chat type selector")
                    .text("chat with our veterinary team")
                    .type(BUTTON)
                    .destination("dh automated triage flow")
                    .petId1(pet?.id)
                    .petType(pet?.species)
                    .petBreed(pet?.breed)
                    .petBirthday(pet?.birthdate)
                    .build()
    )
}

/**
 * The prescription option attaches no pet attributes. Its destination is CATEGORY_RX, "rx".
 */
fun Context.fireStartRxFromIntentTriage(pet: PetV2?) {
    TypewriterAnalytics.with(this).buttonClicked(
            ButtonClicked.Builder()
                    .screenTitle("chat type selector")
                    .type(BUTTON)
                    .text("I need help with a prescription")
                    .destination(CATEGORY_RX)
                    .build()
    )
}

/**
 * The emergency option uses type "rich card" rather than "button", and destination "dh chat". Pet
 * attributes are attached as in the veterinary-team option.
 */
fun Context.fireStartEmergencyChatFromIntentTriage(pet: PetV2?) {
    TypewriterAnalytics.with(this).buttonClicked(
            ButtonClicked.Builder()
                    .screenTitle("chat type selector")
                    .type("rich card")
                    .text("emergency")
                    .destination("dh chat")
                    .petId1(pet?.id)
                    .petType(pet?.species)
                    .petBreed(pet?.breed)
                    .petBirthday(pet?.birthdate)
                    .build()
    )
}

/**
 * The account-question option goes to destination "mx chat" via SEGMENT_MX_CHAT_SCREEN_TITLE. It
 * attaches no pet attributes.
 */
fun Context.fireStartHelpChatFromIntentTriage(pet: PetV2?) {
    TypewriterAnalytics.with(this).buttonClicked(
            ButtonClicked.Builder()
                    .screenTitle("chat type selector")
                    .type(BUTTON)
                    .text("I have an account question")
                    .destination(SEGMENT_MX_CHAT_SCREEN_TITLE)
                    .build()
    )
}
/**
 * This is the selector's close button. It sends text "close x" with no location or destination.
 */
fun Context.fireCloseActionFromIntentTriage(pet: PetV2?) {
    TypewriterAnalytics.with(this).buttonClicked(
        ButtonClicked.Builder()
            .screenTitle("chat type selector")
            .type(BUTTON)
            .text(CLOSE)
            .build()
    )
}
/**
 * Records the "dh chat connecting" screen with category "chat".
 */
fun Context.fireEmergencyDhChat() {
    Analytics.with(this)
        .screen(
            "dh chat connecting",
            Properties()
                .putValue("category", CHAT)
        )
}
@JvmName("fireEmergencyDhChat_2") fun fireEmergencyDhChat(context: Context) = context.fireEmergencyDhChat()

/**
 * The title is "chat triage" and the location is the literal "video consult", which is the same
 * value as VIDEO_CALL_LOCATION. buttonText is recorded exactly as passed, without lowercasing.
 */
fun Context.fireSelectSwitchToChat(chatId: String, buttonText: String) {
    TypewriterAnalytics.with(this).buttonClicked(
        ButtonClicked.Builder()
            .screenTitle(TRIAGE_CHAT)
            .location("video consult")
            .text(buttonText)
            .chatId(chatId)
            .type(BUTTON)
            .build()
    )
}
@JvmName("fireSelectSwitchToChat_2") fun fireSelectSwitchToChat(context: Context, conversationId: String, clickText: String) =
    context.fireSelectSwitchToChat(conversationId, clickText)

/**
 * Records the "chat rating" screen view with category "chat".
 */
fun Context.fireChatRatingScreen() {
    Analytics.with(this)
        .screen(
            CHAT_RATING,
            Properties()
                .putValue("category", CHAT)
        )
}

/**
 * Location "push", destination "chat" and name "chat notification" are fixed. Unlike the in-app
 * variant, content must be non-null.
 */
fun Context.firePushNotificationTapped(chatId: String, content: String) {
    TypewriterAnalytics.with(this).notificationTapped(
        NotificationTapped.Builder()
            .location("push")
            .chatId(chatId)
            .content(content)
            .destination(CHAT)
            .name(CHAT_PUSH_NOTIFICATION)
            .build()
    )
}

/**
 * This mapping differs from the title mappings above. "chat_type_dh_video" becomes "dh video
 * chat", and "chat_type_dh_care_plan" becomes "care plan". "chat_type_emergency" has no case, so
 * it and any unknown key send an empty destination.
 */
fun Context.fireChatExistingSelectorTapped(chatType: String, buttonText: String) {
    val destination = when (chatType) {
        "chat_type_dh" -> SEGMENT_DH_CHAT_SCREEN_TITLE
        "chat_type_mx" -> SEGMENT_MX_CHAT_SCREEN_TITLE
        "chat_type_dh_video" -> "dh video chat"
        "chat_type_dh_care_plan" -> "care plan"
        "chat_type_rx_dh" -> SEGMENT_RX_CHAT_SCREEN_TITLE
        else -> ""
    }

    TypewriterAnalytics.with(this).buttonClicked(
        ButtonClicked.Builder()
            .screenTitle("chat existing selector")
            .text(buttonText)
            .destination(destination)
            .type(BUTTON)
            .build()
    )
}

/**
 * Every field is fixed: title "rx", destination "mx rx chat", type "rich card", funnel "pharmacy"
 * and isCta false.
 */
fun Context.fireMxRxChat() {
    TypewriterAnalytics.with(this).buttonClicked(
        ButtonClicked.Builder()
            .screenTitle(CATEGORY_RX)
            .destination(SEGMENT_MX_RX_DESTINATION)
            .text(SEGMENT_MX_RX_TEXT)
            .type(SEGMENT_MX_RX_TYPE)
            .funnel("pharmacy")
            .isCta(false)
            .build()
    )
}
@JvmName("fireMxRxChat_2") fun fireMxRxChat(context: Context) = context.fireMxRxChat()

/**
 * funnel is always "pharmacy" and isCta is always true. The destination property is added only
 * when isPharmacy is true; with false, the event has no destination.
 */
fun Context.fireSaveAndContinue(
    petId: String,
    location: String,
    screenTitle: String,
    isPharmacy: Boolean
) {
    val builder = ButtonClicked.Builder()
        .location(location)
        .screenTitle(screenTitle)
        .text("save and continue")
        .type(BUTTON)
        .petId1(petId)
        .isCta(true)
        .funnel("pharmacy")

    if (isPharmacy) {
        builder.destination(SEGMENT_DESTINATION_PRESCRIPTION_STATE)
    }

    TypewriterAnalytics.with(this).buttonClicked(builder.build())
}

/**
 * Records the "rx chat connecting" screen with category "chat". By contrast, fireScreenRxChat uses
 * category "rx".
 */
fun Context.trackRxChatConnecting() {
    Analytics.with(this).screen(
        "rx chat connecting",
        Properties().putValue("category", CHAT)
    )
}
@JvmName("trackRxChatConnecting_2") fun trackRxChatConnecting(context: Context) = context.trackRxChatConnecting()

/**
 * The pet profile, shipping address and medication screen views all use category "chat triage" and
 * differ only in screen name.
 */
fun Context.fireEditPetProfileViewed() {
    Analytics.with(this).screen(
        TRIAGE_CHAT_NAME_EDIT_PET_PROFILE,
        Properties().putValue("category", TRIAGE_CHAT)
    )
}
@JvmName("fireEditPetProfileViewed_2") fun fireEditPetProfileViewed(context: Context) = context.fireEditPetProfileViewed()

fun Context.fireShippingAddressViewed() {
    Analytics.with(this).screen(
        TRIAGE_CHAT_NAME_EDIT_ADDRESS,
        Properties().putValue("category", TRIAGE_CHAT)
    )
}
@JvmName("fireShippingAddressViewed_2") fun fireShippingAddressViewed(context: Context) = context.fireShippingAddressViewed()

fun Context.fireAddMedicationViewed() {
    Analytics.with(this).screen(
        TRIAGE_CHAT_NAME_MEDICATION,
        Properties().putValue("category", TRIAGE_CHAT)
    )
}
@JvmName("fireAddMedicationViewed_2") fun fireAddMedicationViewed(context: Context) = context.fireAddMedicationViewed()
