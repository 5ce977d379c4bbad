/*
 * Receives Firebase Cloud Messaging pushes and routes each one by its data keys. Chat pushes
 * become a system notification when the app is in the background, or are posted to EventBus as a
 * domain notification when it is in the foreground. Reward-point pushes show a snackbar and
 * refresh the points graph, but only in the foreground. Any other data push goes to Iterable.
 * checkSource also sets fromSmoochNotification, and for chat pushes setMessageData must run before
 * showNotification because it fills the fields that showNotification reads. New tokens are passed
 * to Smooch, Iterable and AppsFlyer.
 */
package io.miralix.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.appsflyer.AppsFlyerLib
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.iterable.iterableapi.IterableFirebaseMessagingService
import com.segment.generated.PushNotificationReceived
import com.segment.generated.TypewriterAnalytics
import io.smooch.core.Smooch
import io.miralix.R
import io.miralix.activity.login.PreloadingScreenActivity
import io.miralix.activity.main.MainActivity
import io.miralix.app.Fuzzy
import io.miralix.chat.data.pushToDomainNotification
import io.miralix.common.isNotBlankOrEmpty
import io.miralix.helper.LogHelper
import io.miralix.utils.RewardSnackBar
import io.miralix.utils.SnackBarUtils
import java.lang.reflect.Type
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class FirebasePushService : FirebaseMessagingService() {

    private val TAG = "Firebase Service"
    /**
     * Assigned only in setMessageData, so reading it before a chat push has been parsed throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var conversationId: String
    @Suppress("PrivatePropertyName")
    val type: Type = object : TypeToken<HashMap<String, Any?>>() {}.type
    /**
     * Set by checkSource for each chat push and read by setUpChannel to choose the channel
     * importance.
     */
    private var fromSmoochNotification = false

    lateinit var message: String
    lateinit var adminName: String
    lateinit var messageData: String

    companion object {
        /**
         * Added to 400 to form the PendingIntent request code; while it stays 0 every chat
         * notification shares request code 400.
         */
        var uniqueId: Int = 0
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        LogHelper.i(TAG, "Message Received")
        // AppsFlyer uninstall-tracking pushes are silent, so returning early keeps them from being
        // routed or shown.
        if (remoteMessage.data.containsKey("af-uinstall-tracking")) {
            LogHelper.i(TAG, "AppsFlyer uninstall event")
            return
        }
        // Messages that carry only a notification payload and no data are ignored.
        if (remoteMessage.data.isNotEmpty()) {
            val pushData: Map<String, String> = remoteMessage.data.toMap()
            val messageType = checkSource(pushData)
            when (messageType) {
                MESSAGE_TYPE_UNKNOWN -> {
                    // Pushes with neither the chat key nor the reward key fall through to
                    // Iterable's handler.
                    IterableFirebaseMessagingService.handleMessageReceived(
                        this,
                        remoteMessage
                    )
                }
                MESSAGE_TYPE_SMOOCH -> {    //smooch notification
                    //check if app is open
                    if (!Fuzzy.isInForeground) {    //not open, show notification
                        // Must come before showNotification, which reads conversationId, message
                        // and adminName set here.
                        setMessageData(pushData)
                        showNotification(
                            String.format(getString(R.string.chat_notification_title), adminName),
                            message,
                            isVideoConsult(pushData)
                        )
                    } else {                        //open, forward as domain notification via EventBus
                        // In the foreground no system notification is built, and subscribers
                        // receive the converted data map instead.
                        EventBus.getDefault().post(pushData.pushToDomainNotification())
                    }
                }
                MESSAGE_TYPE_REWARD -> {    //reward points notification
                    //check if app is open
                    if (Fuzzy.isInForeground) {
                        try {
                            // The string map is turned into JSON and mapped onto RewardSnackBar,
                            // so the push keys must match that class's fields.
                            val jObject = JSONObject(pushData)
                            val pushNotification = Gson().fromJson(jObject.toString(), RewardSnackBar::class.java)

                            // A reward push without message text shows no snackbar and skips the
                            // graph update.
                            if (pushNotification.message.isNotBlankOrEmpty()) {
                                Fuzzy.currentActivity?.let {
                                    with(SnackBarUtils) {
                                        it.showRewardSnackBar(pushNotification)
                                    }
                                }

                                // The cast below runs only when this name comparison matches.
                                if (Fuzzy.currentActivity?.localClassName == MainActivity::class.java.name) {
                                    (Fuzzy.currentActivity as MainActivity).updatePointsGraph(
                                        pushNotification
                                    )
                                }
                            }
                        } catch (e: Exception) {
                            // Any parse or UI failure is only logged with the raw data, so a
                            // malformed reward push is dropped.
                            Log.d(TAG, "remoteMessage: ${remoteMessage.data}")
                        }
                    }
                }
            }
        }
    }

    /**
     * The same token is registered with three SDKs; Smooch reports the result asynchronously
     * through the callback.
     */
    override fun onNewToken(pushToken: String) {
        LogHelper.i(TAG, "New token: $pushToken")

        Smooch.setFirebaseCloudMessagingToken(pushToken) {
            Log.d("Smooch", "Set push token status: ${it.status}")
        }
        IterableFirebaseMessagingService.handleTokenRefresh()

        AppsFlyerLib.getInstance().updateServerUninstallToken(applicationContext, pushToken)
    }

    private fun showNotification(title: String, body: String, isVideoChatNotification: Boolean) {
        LogHelper.i(TAG, "Show notification")
        try {

            Log.i(TAG, "Push Notification Received")
            // Analytics failure is logged as a warning and does not stop the notification from
            // being shown.
            TypewriterAnalytics.with(applicationContext).pushNotificationReceived(
                PushNotificationReceived.Builder().build()
            )

        } catch (e: Exception) {
            Log.w(TAG, e.message.orEmpty())
        }

        val pendingIntent: PendingIntent
        val intent = Intent(applicationContext, PreloadingScreenActivity::class.java)
        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        // Marks the launch intent as coming from a chat push and carries the conversation to open.
        intent.putExtra(CHAT_PUSH, true)
        intent.putExtra(CONVERSATION_ID, conversationId)
        if (isVideoChatNotification) {
            intent.putExtra(VIDEO_CHAT_NOTIFICATION, true)
        }
        //region Setting up the channel for the messages
        setUpChannel(notificationManager)

        intent.putExtra("opened_from_push_flag_key", true)

        // FLAG_IMMUTABLE is only added from API 23. FLAG_UPDATE_CURRENT overwrites the extras of
        // an existing PendingIntent with the same request code, so the latest conversationId wins.
        pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            PendingIntent.getActivity(
                applicationContext,
                uniqueId + 400,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        else
            PendingIntent.getActivity(
                applicationContext,
                uniqueId + 400,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )

        // This channel id must match the one created in setUpChannel.
        val notification = NotificationCompat.Builder(
            this,
            getString(R.string.app_notifications_channel)
        )
            .setContentTitle(title)
            .setContentIntent(pendingIntent)
            .setContentText(body)
            .setSmallIcon(R.mipmap.small_icon_transparent)
            .setColor(ContextCompat.getColor(baseContext, R.color.accent_forest))
            .setLargeIcon(
                BitmapFactory.decodeResource(
                    baseContext.resources,
                    R.mipmap.notification_icon
                )
            )
            .build()

        // Replaces the builder's flags. Auto-cancel dismisses the notification on tap, and
        // only-alert-once avoids re-alerting when the same notification is updated.
        notification.flags = NotificationCompat.FLAG_ONLY_ALERT_ONCE or NotificationCompat.FLAG_AUTO_CANCEL
        // With a fixed id of 400, each new chat notification replaces the previous one instead of
        // stacking.
        notificationManager.notify(400, notification)

        //endregion
    }

    private fun setUpChannel(mNotificationManager: NotificationManager) {
        //region Making the channel for the notification
        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // High importance only when the smoochNotification value parsed as true, otherwise
            // default importance.
            val myNotificationChannel = if (fromSmoochNotification)
                NotificationChannel(
                    getString(R.string.app_notifications_channel),
                    NOTIFICATION_ID,
                    NotificationManager.IMPORTANCE_HIGH
                )
            else
                NotificationChannel(
                    getString(R.string.app_notifications_channel),
                    NOTIFICATION_ID,
                    NotificationManager.IMPORTANCE_DEFAULT
                )

            myNotificationChannel.enableVibration(true)
            myNotificationChannel.enableLights(true)

            myNotificationChannel.lightColor = ContextCompat.getColor(this, R.color.accent_forest)

            mNotificationManager.createNotificationChannel(myNotificationChannel)
            //endregion
        }
    }

    //region get type of push notification
    private fun checkSource(pushData: Map<String, String>): Int =
        when {
            pushData.containsKey(SMOOCH_NOTIFICATION) -> {
                // Presence of the key alone routes the push to chat, and toBoolean only turns the
                // value into the channel flag. For example, "false" still takes the chat path with
                // default importance.
                fromSmoochNotification = pushData[SMOOCH_NOTIFICATION].toBoolean()
                MESSAGE_TYPE_SMOOCH
            }
            // The chat key is checked first, so a payload carrying both keys is treated as chat.
            pushData.containsKey(REWARD_NOTIFICATION) -> MESSAGE_TYPE_REWARD
            else -> MESSAGE_TYPE_UNKNOWN
        }

    private fun setMessageData(pushData: Map<String, String>) {
        // The CHAT_MESSAGE value is itself a JSON string, parsed here into a loosely typed map.
        val map: HashMap<String, Any?> = Gson().fromJson(JsonParser.parseString(pushData[CHAT_MESSAGE]), type)
        conversationId = pushData[CONVERSATION_ID].toString()
        // toString on a missing entry yields the text "null" rather than throwing, and the same
        // holds for conversationId and adminName.
        message = map[TEXT].toString()
        adminName = map[NAME].toString()
    }

    /**
     * The check is a substring match on the raw message JSON, so "video_consult" anywhere in it
     * marks a video consult. A missing key gives false.
     */
    private fun isVideoConsult(pushNotificationMetaData: Map<String, String>) =
        if (pushNotificationMetaData.isEmpty()) false else pushNotificationMetaData[CHAT_MESSAGE]
            ?.contains(VIDEO_CHAT_NOTIFICATION) ?: false
    //endregion

}
