// Stand-in for the IM SDK (imkit): the templates of the conversation screen and the conversation list.
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.MessageContent;

public interface IContainerItemProvider {
    /** Renders one message type (named by its @ProviderTag) in the conversation screen; see RongIM.registerMessageTemplate. */
    abstract class MessageProvider<K extends MessageContent> {
        public abstract View newView(Context context, ViewGroup group);

        public abstract void bindView(View v, int position, K content, UIMessage message);

        public abstract Spannable getContentSummary(K data);

        public abstract void onItemClick(View view, int position, K content, UIMessage message);
    }

    /** Title and portrait of a conversation target; see RongContext.getConversationTemplate. */
    interface ConversationProvider {
        String getTitle(String targetId);

        Uri getPortraitUri(String targetId);
    }
}
