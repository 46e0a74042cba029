// Stand-in for the IM SDK (imkit): the conversation screen, built in code: the messages, the input and the plugin bar. Place it in the activity opened for rong://<package>/conversation/<private|group>?targetId=..
package io.rong.imkit.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtension;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.util.List;
import java.util.Locale;

public class ConversationFragment extends Fragment {
    private Conversation.ConversationType conversationType;
    private String targetId;
    private ScrollView scrollView;
    private LinearLayout messageList;
    private RongExtension extension;
    private final RongIMClient.OnReceiveMessageListener watcher = new RongIMClient.OnReceiveMessageListener() {
        @Override
        public boolean onReceived(Message message, int left) {
            if (message.getConversationType() == conversationType && message.getTargetId().equals(targetId)) {
                showMessages();
            }
            return false;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Uri uri = getActivity().getIntent().getData();
        targetId = uri.getQueryParameter("targetId");
        conversationType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        Context context = getActivity();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        scrollView = new ScrollView(context);
        messageList = new LinearLayout(context);
        messageList.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(messageList);
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        extension = new RongExtension(this, conversationType, targetId);
        root.addView(extension);
        RongIMClient.getInstance().addMessageWatcher(watcher);
        showMessages();
        return root;
    }

    @Override
    public void onDestroyView() {
        RongIMClient.getInstance().removeMessageWatcher(watcher);
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        extension.onActivityPluginResult(requestCode, resultCode, data);
    }

    /** Every message of the conversation, oldest first; showing them marks them read. */
    private void showMessages() {
        messageList.removeAllViews();
        // The whole conversation is reloaded on every call, unlike IMKit, which loads history a
        // page at a time as the user scrolls up.
        List<Message> messages = RongIMClient.getInstance().getMessages(conversationType, targetId);
        RongIMClient.getInstance().clearMessagesUnreadStatus(conversationType, targetId);
        for (int i = 0; i < messages.size(); i++) {
            messageList.addView(itemView(i, messages.get(i)));
        }
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    /** A registered message type through its template; text as text. Sent messages sit at the end side. */
    @SuppressWarnings("unchecked")
    private View itemView(final int position, Message message) {
        final MessageContent content = message.getContent();
        final UIMessage uiMessage = UIMessage.obtain(message);
        final IContainerItemProvider.MessageProvider template = RongContext.getInstance().getMessageTemplate(content.getClass());
        LinearLayout row = new LinearLayout(getActivity());
        // Rows show no portrait beside the message, unlike IMKit, which draws the sender's
        // portrait next to each one.
        row.setGravity(message.getMessageDirection() == Message.MessageDirection.SEND ? Gravity.END : Gravity.START);
        row.setPadding(16, 8, 16, 8);
        View view;
        if (template != null) {
            view = template.newView(getActivity(), row);
            template.bindView(view, position, content, uiMessage);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    template.onItemClick(v, position, content, uiMessage);
                }
            });
        } else {
            TextView text = new TextView(getActivity());
            // A type with no registered template shows as an empty row here, where IMKit falls
            // back to its own item for unknown messages.
            text.setText(content instanceof TextMessage ? ((TextMessage) content).getContent() : "");
            view = text;
        }
        row.addView(view);
        return row;
    }
}
