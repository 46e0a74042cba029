// Stand-in for the IM SDK (push): no push server; a message that comes while the IM is disconnected arrives as the broadcasts below.
package io.rong.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class RongPushClient {
    public enum ConversationType { PRIVATE, GROUP }

    /** Actions of the push broadcasts (the app's PushMessageReceiver filters on them), and their extras. */
    public static final String ACTION_MESSAGE_ARRIVED = "io.rong.push.intent.MESSAGE_ARRIVED";
    public static final String ACTION_MESSAGE_CLICKED = "io.rong.push.intent.MESSAGE_CLICKED";
    /** ConversationType name */
    public static final String EXTRA_CONVERSATION_TYPE = "conversationType";
    public static final String EXTRA_SENDER_ID = "senderId";

    /** Sends MESSAGE_ARRIVED and shows a notification whose tap sends MESSAGE_CLICKED. */
    public static void notifyArrived(Context context, String conversationType, String senderId) {
        if (context == null) {
            return;
        }
        context.sendBroadcast(push(context, ACTION_MESSAGE_ARRIVED, conversationType, senderId));
        int id = senderId == null ? 0 : senderId.hashCode();
        PendingIntent tap = PendingIntent.getBroadcast(context, id,
                push(context, ACTION_MESSAGE_CLICKED, conversationType, senderId),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel("rong_push", "聊天消息", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "rong_push");
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.stat_notify_chat).setContentTitle("新消息").setContentIntent(tap).setAutoCancel(true);
        manager.notify(id, builder.build());
    }

    private static Intent push(Context context, String action, String conversationType, String senderId) {
        return new Intent(action).setPackage(context.getPackageName())
                .putExtra(EXTRA_CONVERSATION_TYPE, conversationType).putExtra(EXTRA_SENDER_ID, senderId);
    }
}
