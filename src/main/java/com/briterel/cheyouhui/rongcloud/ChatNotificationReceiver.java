/*
 * Receives RongCloud push callbacks for chat notifications. Arrivals are only logged, and a click
 * on a private-chat notification opens MainActivity with "type" 3.
 */
package com.briterel.cheyouhui.rongcloud;

import android.content.Context;
import android.content.Intent;

import com.briterel.cheyouhui.activity.MainActivity;
import com.briterel.cheyouhui.util.LogUtils;

import io.rong.push.RongPushClient;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class ChatNotificationReceiver extends PushMessageReceiver {
    /**
     * 推送通知到达时回调
     */
    @Override
    public boolean onNotificationMessageArrived(Context context, PushNotificationMessage pushNotificationMessage) {
        LogUtils.e("kkk", "...pushNotifiArrive:" + pushNotificationMessage.getConversationType() + "...id:" + pushNotificationMessage.getSenderId());
        // Returns true for every arrival; nothing beyond the log line is done with the message.
        return true;
    }

    /**
     * 推送通知被点击时回调
     */
    @Override
    public boolean onNotificationMessageClicked(Context context, PushNotificationMessage pushNotificationMessage) {
        LogUtils.e("kkk", "...pushNotifi:" + pushNotificationMessage.getConversationType() + "...id:" + pushNotificationMessage.getSenderId());
        boolean isLogin = false;
        if (pushNotificationMessage.getConversationType() == RongPushClient.ConversationType.PRIVATE) {
            //私聊处理
            Intent intent = new Intent(context, MainActivity.class);
            // The receiver's context is not an Activity, so Android requires NEW_TASK to start one
            // from it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("type", 3);
            context.startActivity(intent);
            isLogin = true;
        }
        // True only for private conversations, after MainActivity has been started. All other
        // conversation types return false.
        return isLogin;
    }
}
