/*
 * Keeps one chat WebSocket session and a Realm cache of chat threads, held as singleton state
 * shared across the app. Text frames from the socket go to messageOperations. It answers the
 * welcome frame by subscribing and sending a Connect message, then turns real chat messages into
 * MessageReceived events and marks them unseen. Outgoing messages are built by prepareMessage and
 * serialized by ChatMessageMapper before sendMessage writes them to ws, which must already be
 * assigned. Thread lists are written asynchronously to Realm, with the outcome posted over
 * EventBus, and are read back as detached copies sorted newest first.
 */
package io.miralix.manager

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.segment.analytics.Analytics
import com.segment.analytics.Properties
import io.realm.Realm
import io.realm.Sort
import io.miralix.app.Fuzzy
import io.miralix.event.ChatHistoryFailureEvent
import io.miralix.event.ChatHistorySuccessEvent
import io.miralix.event.ConnectedWS
import io.miralix.event.MessageReceived
import io.miralix.event.ReplaceMedia
import io.miralix.event.VideoConsultRequestEvent
import io.miralix.helper.LogHelper
import io.miralix.mapper.ChatMessageMapper
import io.miralix.models.ChatThread
import io.miralix.models.ChatThreadItem
import io.miralix.models.chatmessage.Data
import io.miralix.models.chatmessage.ResponseOutgoing
import io.miralix.models.subscription.Identifier
import io.miralix.models.subscription.Subscription
import io.miralix.utils.DateUtils
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import org.greenrobot.eventbus.EventBus
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import java.util.UUID

object ChatManager {

    const val CHAT_MESSAGE = "message"
    const val CHAT_SUBSCRIBES = "confirm_subscription"
    const val CHAT_PRIVATE = "private"
    const val CHAT_WELCOME = "welcome"
    const val CHAT_PING = "ping"
    const val CHAT_IMAGE = "image"
    const val CHAT_VIDEO = "video"
    const val CHAT_PRODUCT = "product"
    const val CHAT_INCOMING = "incoming"
    const val CHAT_INCOMING_FIRST = "incoming_first"
    const val CHAT_INCOMING_LAST = "incoming_last"
    const val CHAT_OUTGOING = "outgoing"
    const val CHAT_OUTGOING_FIRST = "outgoing_first"
    const val CHAT_OUTGOING_LAST = "outgoing_last"
    const val CHAT_TEXT = "text"
    const val CHAT_ARTICLE = "article"
    const val CHAT_TIME = "time"
    const val CHAT_START_TIME = "start_time"
    const val CHAT_CHANNEL = "MobileChannel"
    const val CHAT_BOT = "chat_bot"
    const val CHAT_BOT_OPTION = "chat_bot_option"
    const val MEDIA_TYPE_IMAGE = "image/*"
    const val MEDIA_TYPE_VIDEO = "video/*"
    /**
     * Tracks socket state: the listener sets it true in onOpen and false in onClosing, onFailure
     * and onClosed.
     */
    var isOpen: Boolean = false
    private val TAG = "ChatManager"
    private var client: OkHttpClient = OkHttpClient()
    private lateinit var ws: WebSocket
    /**
     * Set to false whenever a message is forwarded as MessageReceived; nothing in this object sets
     * it back to true.
     */
    var isSeen = true
    var currentMessage: String? = ""
    private val currentTimeInSeconds = System.currentTimeMillis() / 1000
    private var historyStart: Long = 0
    lateinit var context: Context
    /**
     * Opened when the object is first initialized; getChatThreads later replaces it with a fresh
     * instance.
     */
    private var realm: Realm = Realm.getDefaultInstance()
    val mFirebaseAnalytics = FirebaseAnalytics.getInstance(Fuzzy.instance)

    fun init(context: Context) {
        this.context = context
    }

    fun removeWorker() {
    }

    private fun getSocketUrl() = "wss://chat.petcare.example/cable?token=" + SharedPrefManager.getToken() + "&session_uuid=" + SharedPrefManager.getDefault().sessionUUID

    /**
     * Bridges OkHttp socket callbacks to the isOpen flag, to EventBus and to messageOperations.
     */
    private class EchoWebSocketListener : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            isOpen = true
            EventBus.getDefault().post(ConnectedWS())
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            messageOperations(text, webSocket)
        }

        /**
         * Binary frames are only logged and never parsed.
         */
        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            LogHelper.i(TAG, "message received")
        }

        /**
         * Answers the peer's close with the normal closure code 1000 so the close handshake can
         * finish.
         */
        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(NORMAL_CLOSURE_STATUS, null)
            isOpen = false
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            super.onFailure(webSocket, t, response)
            LogHelper.w("ChatManager", "Websocket failed to connect")
            isOpen = false
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            super.onClosed(webSocket, code, reason)
            isOpen = false
        }

        companion object {
            private const val NORMAL_CLOSURE_STATUS = 1000
        }
    }

    /**
     * Sorts a raw frame by substring checks first, then parses whatever is left as a chat message.
     */
    private fun messageOperations(text: String, webSocket: WebSocket) {
        when {
            // Matches raw text before parsing. For example, a frame starting {"type":"ping" ends
            // at the return below, while a welcome frame also triggers the subscription and the
            // Connect message.
            text.contains("{\"type\":\"$CHAT_WELCOME\"}") || text.contains("{\"type\":\"$CHAT_PING") || text.contains("type\":\"$CHAT_SUBSCRIBES") -> {

                val incomingOtherMessage = ChatMessageMapper.mapIncomingOtherMessage(text)

                if (!incomingOtherMessage.type.isNullOrEmpty()) {
                    if (incomingOtherMessage.type == CHAT_WELCOME) {
                        webSocket.send(prepareSubscription())
                        sendMessage(prepareConnectMessage())
                    }

                    // Control frames stop here. If the mapped type is empty or different,
                    // processing falls through to the chat-message parsing below.
                    if (incomingOtherMessage.type == CHAT_PING || incomingOtherMessage.type == CHAT_WELCOME || incomingOtherMessage.type == CHAT_SUBSCRIBES) {
                        return
                    }
                }
            }

            // This branch has no return, so a consult frame is also parsed as a chat message
            // afterwards.
            text.contains("\"$CHAT_VIDEO\":\"consult\"") -> {
                EventBus.getDefault().post(VideoConsultRequestEvent())
            }

            // Frames without any "type": key are treated as media replacements and are not parsed
            // further.
            !text.contains("\"type\":") -> {
                EventBus.getDefault().post(ReplaceMedia(text))
                return
            }
        }

        val incomingMessage = ChatMessageMapper.mapIncomingMessage(text)

        // Product messages are always forwarded. Other types are forwarded only when they are not
        // private and their text is not blank.
        when {
            incomingMessage.message?.getType() == CHAT_PRODUCT -> {
                isSeen = false
                EventBus.getDefault().post(MessageReceived(incomingMessage))
            }
            incomingMessage.message?.getType() != CHAT_PRIVATE && !incomingMessage.message?.getMessage().isNullOrBlank() -> {
                isSeen = false
                EventBus.getDefault().post(MessageReceived(incomingMessage))
            }
        }
    }

    /**
     * Builds the subscribe command for MobileChannel and passes historyStart, which stays 0 in
     * this object, as the last-message marker.
     */
    private fun prepareSubscription(): String {
        val subscription = Subscription()
        subscription.command = "subscribe"
        val identifier = Identifier()
        identifier.channel = CHAT_CHANNEL
        identifier.lastMassage = historyStart
        subscription.identifier = identifier

        return ChatMessageMapper.mapSubscription(subscription)
    }

    /**
     * Requires message.data to be non-null, because the log line dereferences it with !!. Also
     * requires ws to be assigned; otherwise it throws before anything is sent.
     */
    fun sendMessage(message: ResponseOutgoing) {

        LogHelper.w(TAG, "sendMessage message ${message.data!!.type}")

        val stringMessage = ChatMessageMapper.mapOutgoingMessage(message)
        ws.send(stringMessage)

    }

    fun prepareConnectMessage(): ResponseOutgoing {
        return prepareMessage("Connect")
    }

    fun prepareDisconnectMessage(): ResponseOutgoing {
        return prepareMessage("Disconnect")
    }

    /**
     * Every message built here is a private post_message on MobileChannel with an empty admin name
     * and a fresh random UUID. Two calls with the same text therefore still get distinct
     * messageUUIDs.
     */
    fun prepareMessage(message: String): ResponseOutgoing {
        val outgoingMessage = ResponseOutgoing()
        val id = io.miralix.models.chatmessage.Identifier()

        outgoingMessage.command = CHAT_MESSAGE
        id.channel = CHAT_CHANNEL

        val dataItem = Data()

        dataItem.action = "post_message"
        dataItem.adminname = ""
        dataItem.type = CHAT_PRIVATE
        dataItem.message = message
        dataItem.messageUUID = UUID.randomUUID().toString()

        outgoingMessage.data = dataItem
        outgoingMessage.identifier = id

        return outgoingMessage
    }

    /**
     * Reads the current Los Angeles time as hhmm. On a Tuesday at 14:35 that is 1435, which lies
     * inside 600..2000, so the result is true. On a Saturday at 08:30 it is 830, below 900, so the
     * result is false. Both ends are inclusive, so 20:00 counts as open but 20:01 does not.
     */
    fun workingHours(): Boolean {
        val timeZone = TimeZone.getTimeZone("America/Los_Angeles")
        val now = Date()
        val currentTime = Calendar.getInstance(timeZone)
        currentTime.time = now // Local to America/Los_Angeles timezone conversion

        // Times are written as hhmm to compare with hour * 100 + minute
        val closeHour = 2000  // close time 8 PM
        var openHour = 900    // open time 9 AM

        // Any day other than Saturday or Sunday uses the earlier 6 AM opening.
        if (currentTime.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && currentTime.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
            openHour = 600 // On weekdays the open time is 6 AM
        }

        val currentHour = currentTime.get(Calendar.HOUR_OF_DAY) * 100

        val minutes = currentTime.get(Calendar.MINUTE)
        val sumTime = currentHour + minutes

        val workingHours: Boolean
        if (openHour < closeHour) {
            workingHours = sumTime in openHour..closeHour
        } else if (openHour > closeHour) {
            // Opening hours span midnight
            workingHours = sumTime >= openHour || sumTime <= closeHour
        } else {
            workingHours = false
        }

        return workingHours
    }

    /**
     * Convert the @param [data] list of [ChatThreadItem] to required [ChatThread] type.
     * Insert or update the converted list to realm database.
     * Post an EventBus Event to update the UI.
     */
    fun setChatThreads(data: Array<ChatThreadItem>) {
        val dbList = mutableListOf<ChatThread>()

        for (item in data) {
            val dbData = ChatThread(item.id).apply {
                avatar = item.avatar
                title = item.title
                text = item.text
                last_message_uuid = item.last_message_uuid
                date = item.date
                platform = item.platform
                // item.date must be non-null or this throws. dateValue is set only for dates
                // containing '/' and otherwise keeps its default, which affects the descending
                // sort in getChatThreads.
                if (item.date!!.contains("/")) {
                    dateValue = DateUtils.toDate(item.date)
                }
            }
            dbList.add(dbData)
        }

        // Runs insertOrUpdate on a background Realm, so entries with an existing id are
        // overwritten. On success it posts ChatHistorySuccessEvent with the unmanaged list; on
        // error it posts a failure event and reports RealmError to Firebase Analytics and Segment.
        realm.executeTransactionAsync({
            it.insertOrUpdate(dbList)
        }, {
            EventBus.getDefault().post(ChatHistorySuccessEvent(dbList))
        }, { ex: Throwable ->
            EventBus.getDefault().post(ChatHistoryFailureEvent())
            val bundle = Bundle().apply {
                putString("ChatManagerSetChatThreads", ex.message)
            }
            mFirebaseAnalytics.logEvent("RealmError", bundle)
            Analytics.with(Fuzzy.instance)
                    .track("RealmError", Properties().putValue("ChatManagerSetChatThreads", ex.message))
        })
    }

    /**
     * Return ChatThreadList after getting it from realm database.
     */
    fun getChatThreads(): MutableList<ChatThread> {
        val chatThreadsList = mutableListOf<ChatThread>()

        try {
            // Opens a new default instance and closes it in finally. copyFromRealm detaches the
            // results, so the returned list stays readable after the close.
            realm = Realm.getDefaultInstance()
            val dbChatList = realm.where(ChatThread::class.java)
                    .sort("dateValue", Sort.DESCENDING)
                    .findAll()

            val data = realm.copyFromRealm(dbChatList)

            chatThreadsList.addAll(data)
        } finally {
            realm.close()
        }

        return chatThreadsList
    }

    /**
     * Truncate old chat history data.
     */
    fun clearChatThreads() {
        // Deletes every ChatThread row in a background transaction. Success is silent; only errors
        // are reported, under the RealmError event.
        realm.executeTransactionAsync({ bgRealm ->
            val bgData = bgRealm.where(ChatThread::class.java).findAll()
            bgData.deleteAllFromRealm()
        }, {
            // do nothing
        }, { exception: Throwable ->
            val bundle = Bundle().apply {
                putString("ChatManagerClearChatThreads", exception.message)
            }
            mFirebaseAnalytics.logEvent("RealmError", bundle)
            Analytics.with(Fuzzy.instance)
                    .track("RealmError", Properties().putValue("ChatManagerClearChatThreads", exception.message))
        })
    }
}
