/*
 * Sends video-chat analytics events through the generated TypewriterAnalytics client. Each
 * function is a Context extension that builds one typed event and fires it immediately. Shared
 * constants fix the screen title, destination, element type and text fields so that events stay
 * consistent. The private constants are used only by the pharmacy branch of the video-start event.
 * Some functions also get a plain-parameter twin under a separate JVM name, for callers that pass
 * the Context explicitly.
 */
package io.miralix.video.segment

import android.content.Context
import com.segment.generated.ButtonClicked
import com.segment.generated.CtaClicked
import com.segment.generated.NotificationReceived
import com.segment.generated.NotificationTapped
import com.segment.generated.TypewriterAnalytics

const val VIDEO_SCREEN_TITLE = "chat video"
private const val SCREEN_TITLE_RX_CHAT = "rx chat"

/**
 * This holds the same text as VIDEO_SCREEN_TITLE but fills the destination field of notification
 * events.
 */
const val DESTINATION = "chat video"
private const val DESTINATION_VIDEO_RX_CHAT = "video chat"

const val TYPE_BUTTON = "button"
const val TYPE_ICON = "icon"

const val TEXT_END_VIDEO = "end video consult"
const val TEXT_JOIN_VIDEO = "join call"
const val TEXT_REJOIN_VIDEO = "join new queue"
private const val TEXT_VIDEO_RX_CHAT = "join video consult"
const val TEXT_CAMERA_OFF = "camera off"

const val LOCATION_PUSH = "push"
const val LOCATION_APP = "in-app"
const val LOCATION_CHAT = "in chat"

const val PUSH_NAME = "chat video notification"


/**
 * The event type depends on the chat type. Only the exact value "chat_type_rx_dh" sends a
 * ButtonClicked with the pharmacy funnel, pet id and CTA flag. Any other value, including the
 * default empty string or null, sends a CtaClicked for joining the call.
 */
fun Context.fireVideoStart(chatId: String, type:String? = "", petId: String?){
    if (type == "chat_type_rx_dh")
    TypewriterAnalytics.with(this).buttonClicked(
        ButtonClicked.Builder()
            .screenTitle(SCREEN_TITLE_RX_CHAT)
            .destination(DESTINATION_VIDEO_RX_CHAT)
            .text(TEXT_VIDEO_RX_CHAT)
            .type(TYPE_BUTTON)
            .funnel("pharmacy")
            .isCta(true)
            .petId1(petId)
            .chatId(chatId)
            .build()
    )

    else TypewriterAnalytics.with(this).ctaClicked(
        CtaClicked.Builder()
            .location(LOCATION_CHAT)
            .screenTitle(VIDEO_SCREEN_TITLE)
            .text(TEXT_JOIN_VIDEO)
            .type(TYPE_BUTTON)
            .chatId(chatId)
            .build()
    )
}
/**
 * The separate JVM name keeps this from clashing with the compiled extension, whose first
 * parameter is the receiver Context.
 */
@JvmName("fireVideoStart_2") fun fireVideoStart(context: Context, conversationId: String, typeChat: String?, petId: String?) =
    context.fireVideoStart(conversationId, typeChat, petId)

fun Context.fireRejoinVideoQueue(chatId: String){
    TypewriterAnalytics.with(this).ctaClicked(
        CtaClicked.Builder()
            .location(LOCATION_CHAT)
            .screenTitle(VIDEO_SCREEN_TITLE)
            .text(TEXT_REJOIN_VIDEO)
            .type(TYPE_BUTTON)
            .chatId(chatId)
            .build()
    )
}
@JvmName("fireRejoinVideoQueue_2") fun fireRejoinVideoQueue(context: Context, conversationId: String) = context.fireRejoinVideoQueue(conversationId)

/**
 * This is logged as an icon click with no location or destination set, and fireDisableUserCamera
 * below has the same shape with the camera-off text.
 */
fun Context.fireEndVideoChat(chatId: String){
    TypewriterAnalytics.with(this).buttonClicked(
        ButtonClicked.Builder()
            .chatId(chatId)
            .screenTitle(VIDEO_SCREEN_TITLE)
            .text(TEXT_END_VIDEO)
            .type(TYPE_ICON)
            .build()
    )
}

fun Context.fireDisableUserCamera(chatId: String){
    TypewriterAnalytics.with(this).buttonClicked(
        ButtonClicked.Builder()
            .screenTitle(VIDEO_SCREEN_TITLE)
            .text(TEXT_CAMERA_OFF)
            .type(TYPE_ICON)
            .chatId(chatId)
            .build()
    )
}

/**
 * The content is fixed text here, while the tapped variant below takes its message from the
 * caller.
 */
fun Context.fireInAppVideoNotificationReceived(chatId:String){
    TypewriterAnalytics.with(this).notificationReceived(
        NotificationReceived.Builder()
            .location(LOCATION_APP)
            .content("Chat video consult is ready")
            .destination(DESTINATION)
            .name(PUSH_NAME)
            .chatId(chatId)
            .build()
    )
}

fun Context.fireInAppVideoNotificationTapped(chatId: String, message:String){
    TypewriterAnalytics.with(this).notificationTapped(
        NotificationTapped.Builder()
            .location(LOCATION_APP)
            .content(message)
            .destination(DESTINATION)
            .name(PUSH_NAME)
            .chatId(chatId)
            .build()
    )
}

/**
 * Unlike the in-app events, the push-tap event carries no chat id, so it takes no arguments.
 */
fun Context.firePushNotificationVideoNotificationTapped(
){
    TypewriterAnalytics.with(this).notificationTapped(
        NotificationTapped.Builder()
            .location(LOCATION_PUSH)
            .content("Chat video consult is ready")
            .destination(DESTINATION)
            .name(PUSH_NAME)
            .build()
    )
}
@JvmName("firePushNotificationVideoNotificationTapped_2") fun firePushNotificationVideoNotificationTapped(context: Context) = context.firePushNotificationVideoNotificationTapped()
