// Stand-in for the IM SDK (push): receives the push broadcasts (RongPushClient) and hands them to the app's callbacks.
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.rong.push.RongPushClient;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    /** MESSAGE_ARRIVED / MESSAGE_CLICKED, and their MI_ forms. */
    @Override
    public void onReceive(Context context, Intent intent) {
        PushNotificationMessage message = new PushNotificationMessage(
                RongPushClient.ConversationType.valueOf(intent.getStringExtra(RongPushClient.EXTRA_CONVERSATION_TYPE)),
                intent.getStringExtra(RongPushClient.EXTRA_SENDER_ID));
        if (intent.getAction().endsWith("MESSAGE_ARRIVED")) {
            onNotificationMessageArrived(context, message);
        } else if (intent.getAction().endsWith("MESSAGE_CLICKED")) {
            onNotificationMessageClicked(context, message);
        }
    }

    public abstract boolean onNotificationMessageArrived(Context context, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushNotificationMessage message);
}
