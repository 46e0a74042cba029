// Stand-in for the IM SDK (imlib): a local in-memory IM with no server. Messages are kept per connected user; every callback comes on the main looper.
package io.rong.imlib;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import io.rong.imkit.RongContext;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;
import io.rong.push.RongPushClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RongIMClient {
    /**
     * Only two error codes exist in this stub; the real ErrorCode enum has many more, such as
     * those for network and connection failures.
     */
    public enum ErrorCode { NOT_CONNECTED, MESSAGE_TYPE_NOT_REGISTERED }

    public abstract static class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    private static RongIMClient instance = new RongIMClient();

    private Context context;
    /** The connected user, null when disconnected. */
    private String userId;
    private final Map<String, Class<? extends MessageContent>> messageTypes = new HashMap<>();
    /** Connected user id -> that user's messages, oldest first. */
    private final Map<String, List<Message>> store = new HashMap<>();
    private final Set<Message> unread = new HashSet<>();
    private OnReceiveMessageListener receiveListener;
    private final List<OnReceiveMessageListener> watchers = new ArrayList<>();

    private RongIMClient() {
        messageTypes.put("RC:TxtMsg", TextMessage.class);
    }

    public static RongIMClient getInstance() {
        return instance;
    }

    /** Process start: the memory of the IM starts empty. */
    public static void init(Context context) {
        instance = new RongIMClient();
        instance.context = context.getApplicationContext();
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        instance.messageTypes.put(type.getAnnotation(MessageTag.class).value(), type);
    }

    /** The token's user is the text before its first '@' (the whole token when it has none). */
    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                // Only a null or empty token is rejected here; the real client has the server
                // check the token and calls onTokenIncorrect for any token it refuses, so any
                // other text connects in this stub.
                if (token == null || token.isEmpty()) {
                    callback.onTokenIncorrect();
                    return;
                }
                int at = token.indexOf('@');
                instance.userId = at < 0 ? token : token.substring(0, at);
                callback.onSuccess(instance.userId);
            }
        });
        return instance;
    }

    public void disconnect() {
        userId = null;
    }

    public String getCurrentUserId() {
        return userId;
    }

    public void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    /** Used by the stand-in's conversation screen: told of every message stored, sent or received. */
    public void addMessageWatcher(OnReceiveMessageListener watcher) {
        watchers.add(watcher);
    }

    public void removeMessageWatcher(OnReceiveMessageListener watcher) {
        watchers.remove(watcher);
    }

    /**
     * pushContent and pushData are ignored in this stub; in the real client they set the push
     * notification shown to a receiver who is offline.
     */
    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content, String pushContent,
                            String pushData, final IRongCallback.ISendMessageCallback callback) {
        final Message message = Message.obtain(targetId, type, content);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentTime(System.currentTimeMillis());
        if (content.getUserInfo() == null) {
            content.setUserInfo(RongContext.getInstance().getAttachedUserInfo());
        }
        final MessageContent stored = decoded(content);
        post(new Runnable() {
            @Override
            public void run() {
                if (userId == null || stored == null) {
                    callback.onError(message, userId == null ? ErrorCode.NOT_CONNECTED : ErrorCode.MESSAGE_TYPE_NOT_REGISTERED);
                    return;
                }
                message.setContent(stored);
                keep(message);
                callback.onAttached(message);
                for (OnReceiveMessageListener watcher : new ArrayList<>(watchers)) {
                    watcher.onReceived(message, 0);
                }
                callback.onSuccess(message);
            }
        });
    }

    /**
     * Test/dev entry (there is no IM server): an incoming message from senderUserId in the conversation
     * (type, targetId; for PRIVATE the targetId is the sender). While a user is connected it is stored, counted unread
     * and handed to the OnReceiveMessageListener on the main looper; while none is, it arrives as a push (the
     * io.rong.push broadcasts) and is not stored. The content's type must be registered.
     */
    public static Message receiveMessage(Conversation.ConversationType type, String targetId, String senderUserId, MessageContent content) {
        MessageContent stored = instance.decoded(content);
        if (stored == null) {
            throw new IllegalArgumentException("message type not registered: " + content.getClass());
        }
        if (instance.userId == null) {
            RongPushClient.notifyArrived(instance.context, type.name(), senderUserId);
            return null;
        }
        final Message message = Message.obtain(targetId, type, stored);
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setSentTime(System.currentTimeMillis());
        RongContext.getInstance().cacheUserInfo(stored.getUserInfo());
        instance.keep(message);
        if ((flag(stored) & MessageTag.ISCOUNTED) == MessageTag.ISCOUNTED) {
            instance.unread.add(message);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (instance.receiveListener != null) {
                    instance.receiveListener.onReceived(message, 0);
                }
                for (OnReceiveMessageListener watcher : new ArrayList<>(instance.watchers)) {
                    watcher.onReceived(message, 0);
                }
            }
        });
        return message;
    }

    /** The connected user's conversations, latest first, each made from its messages. */
    public void getConversationList(final ResultCallback<List<Conversation>> callback) {
        post(new Runnable() {
            @Override
            public void run() {
                Map<String, Conversation> conversations = new LinkedHashMap<>();
                List<Message> messages = mine();
                for (int i = messages.size() - 1; i >= 0; i--) {
                    Message latest = messages.get(i);
                    String key = latest.getConversationType() + "/" + latest.getTargetId();
                    if (!conversations.containsKey(key)) {
                        conversations.put(key, conversationOf(latest));
                    }
                }
                callback.onSuccess(new ArrayList<>(conversations.values()));
            }
        });
    }

    /** The latest count messages of the conversation, newest first. */
    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count, final ResultCallback<List<Message>> callback) {
        final List<Message> latest = new ArrayList<>();
        List<Message> messages = getMessages(type, targetId);
        for (int i = messages.size() - 1; i >= 0 && latest.size() < count; i--) {
            latest.add(messages.get(i));
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(latest);
            }
        });
    }

    /** The conversation's messages, oldest first (used by the stand-in's conversation screen). */
    public List<Message> getMessages(Conversation.ConversationType type, String targetId) {
        List<Message> found = new ArrayList<>();
        for (Message message : mine()) {
            if (inConversation(message, type, targetId)) {
                found.add(message);
            }
        }
        return found;
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        unread.removeAll(getMessages(type, targetId));
    }

    /** Removes the conversation's messages, and with them the conversation. */
    public void removeConversation(Conversation.ConversationType type, String targetId, final ResultCallback<Boolean> callback) {
        for (Iterator<Message> it = mine().iterator(); it.hasNext(); ) {
            Message message = it.next();
            if (inConversation(message, type, targetId)) {
                it.remove();
                unread.remove(message);
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(true);
            }
        });
    }

    private Conversation conversationOf(Message latest) {
        int unreadCount = 0;
        for (Message message : getMessages(latest.getConversationType(), latest.getTargetId())) {
            if (unread.contains(message)) {
                unreadCount++;
            }
        }
        IContainerItemProvider.ConversationProvider template =
                RongContext.getInstance().getConversationTemplate(latest.getConversationType().getName());
        Uri portrait = template.getPortraitUri(latest.getTargetId());
        MessageContent content = latest.getContent();
        return new Conversation(latest.getConversationType(), latest.getTargetId(), template.getTitle(latest.getTargetId()),
                portrait == null ? null : portrait.toString(), content.getUserInfo() == null ? "" : content.getUserInfo().getName(),
                content, latest.getSentTime(), unreadCount);
    }

    private static boolean inConversation(Message message, Conversation.ConversationType type, String targetId) {
        return message.getConversationType() == type && message.getTargetId().equals(targetId);
    }

    private List<Message> mine() {
        List<Message> messages = store.get(String.valueOf(userId));
        if (messages == null) {
            messages = new ArrayList<>();
            store.put(String.valueOf(userId), messages);
        }
        return messages;
    }

    private void keep(Message message) {
        if ((flag(message.getContent()) & MessageTag.ISPERSISTED) != 0) {
            mine().add(message);
        }
    }

    private static int flag(MessageContent content) {
        return content.getClass().getAnnotation(MessageTag.class).flag();
    }

    /** What the other side reads: the content sent as encode() and rebuilt by its registered type; null if unregistered. */
    private MessageContent decoded(MessageContent content) {
        Class<? extends MessageContent> type = messageTypes.get(content.getClass().getAnnotation(MessageTag.class).value());
        if (type == null) {
            return null;
        }
        try {
            return type.getConstructor(byte[].class).newInstance((Object) content.encode());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot rebuild " + type + " from its bytes", e);
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
