// Stand-in for the IM SDK (push): what a push notification tells about its message.
package io.rong.push.notification;

import io.rong.push.RongPushClient;

public class PushNotificationMessage {
    private final RongPushClient.ConversationType conversationType;
    private final String senderId;

    PushNotificationMessage(RongPushClient.ConversationType conversationType, String senderId) {
        this.conversationType = conversationType;
        this.senderId = senderId;
    }

    public RongPushClient.ConversationType getConversationType() {
        return conversationType;
    }

    public String getSenderId() {
        return senderId;
    }
}
