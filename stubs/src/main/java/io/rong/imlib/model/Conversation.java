// Stand-in for the IM SDK (imlib): a conversation as the list shows it, made from its stored messages.
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType {
        /**
         * Only PRIVATE and GROUP exist in this stub, so setValue maps every other value, including
         * those of the real enum's further types such as chat rooms, to PRIVATE.
         */
        PRIVATE(1, "private"), GROUP(3, "group");

        private final int value;
        private final String name;

        ConversationType(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        /** The type whose getValue() is the given value; PRIVATE for any other. */
        public static ConversationType setValue(int value) {
            for (ConversationType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return PRIVATE;
        }

        /** Lower-case name, as in the conversation Uri path and RongContext.getConversationTemplate. */
        public String getName() {
            return name;
        }
    }

    private final ConversationType conversationType;
    private final String targetId;
    private final String conversationTitle;
    private final String portraitUrl;
    private final String senderUserName;
    private final MessageContent latestMessage;
    private final long receivedTime;
    private final int unreadMessageCount;

    public Conversation(ConversationType conversationType, String targetId, String conversationTitle, String portraitUrl,
                        String senderUserName, MessageContent latestMessage, long receivedTime, int unreadMessageCount) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.conversationTitle = conversationTitle;
        this.portraitUrl = portraitUrl;
        this.senderUserName = senderUserName;
        this.latestMessage = latestMessage;
        this.receivedTime = receivedTime;
        this.unreadMessageCount = unreadMessageCount;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getConversationTitle() {
        return conversationTitle;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public String getSenderUserName() {
        return senderUserName;
    }

    public MessageContent getLatestMessage() {
        return latestMessage;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }
}
