// Stand-in for the IM SDK (imkit): the kit's registry: message templates, group info provider, known users.
package io.rong.imkit;

import android.net.Uri;

import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class RongContext {
    private static RongContext instance = new RongContext();

    final Map<Class<?>, IContainerItemProvider.MessageProvider> templates = new HashMap<>();
    RongIM.GroupInfoProvider groupInfoProvider;
    private final Map<String, UserInfo> users = new HashMap<>();
    UserInfo currentUserInfo;
    boolean messageAttachedUserInfo;

    public static RongContext getInstance() {
        return instance;
    }

    static void reset() {
        instance = new RongContext();
    }

    /** The template registered for a message type, or null. */
    public IContainerItemProvider.MessageProvider getMessageTemplate(Class<? extends MessageContent> type) {
        return templates.get(type);
    }

    /** The current user's info when messages carry it (RongIM.setMessageAttachedUserInfo), else null. */
    public UserInfo getAttachedUserInfo() {
        return messageAttachedUserInfo ? currentUserInfo : null;
    }

    public void cacheUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            users.put(userInfo.getUserId(), userInfo);
        }
    }

    /**
     * Titles and portraits by target id: a group from the GroupInfoProvider, a user from the known users (the current
     * user, refreshUserInfoCache, and user info carried by received messages). Unknown: the id as title, no portrait.
     */
    public IContainerItemProvider.ConversationProvider getConversationTemplate(final String typeName) {
        return new IContainerItemProvider.ConversationProvider() {
            @Override
            public String getTitle(String targetId) {
                UserInfo target = target(typeName, targetId);
                return target == null ? targetId : target.getName();
            }

            @Override
            public Uri getPortraitUri(String targetId) {
                UserInfo target = target(typeName, targetId);
                return target == null ? null : target.getPortraitUri();
            }
        };
    }

    /** The group's name and portrait, or the known user; null when unknown. */
    private UserInfo target(String typeName, String targetId) {
        if (!Conversation.ConversationType.GROUP.getName().equals(typeName)) {
            return users.get(targetId);
        }
        Group group = groupInfoProvider == null ? null : groupInfoProvider.getGroupInfo(targetId);
        return group == null ? null : new UserInfo(targetId, group.getName(), group.getPortraitUri());
    }
}
