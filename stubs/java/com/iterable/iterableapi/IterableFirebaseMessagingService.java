// Stand-in for the Iterable SDK's IterableFirebaseMessagingService (com.iterable:iterableapi, needs Iterable's service): shows Iterable pushes as notifications.
package com.iterable.iterableapi;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class IterableFirebaseMessagingService extends FirebaseMessagingService {
    private static final String CHANNEL_ID = "iterable_channel";
    private static final AtomicInteger nextNotificationId = new AtomicInteger(1);

    /**
     * Iterable pushes carry an "itbl" entry; anything else is not Iterable's and returns false.
     * One with a body is shown as a notification that opens the app; one without is silent.
     */
    public static boolean handleMessageReceived(Context context, RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        if (!data.containsKey("itbl")) {
            return false;
        }
        String body = data.get("body");
        if (body == null || body.isEmpty()) {
            return true;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(data.get("title"))
                .setContentText(body)
                .setAutoCancel(true);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(nextNotificationId.getAndIncrement(), builder.build());
        return true;
    }

    /** A new messaging token is registered again for the current user. */
    public static void handleTokenRefresh() {
        IterableApi.getInstance().registerForPush();
    }
}
