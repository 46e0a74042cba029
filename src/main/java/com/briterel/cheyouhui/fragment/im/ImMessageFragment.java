/*
 * Shows the RongIM conversation list as ImNoticeBean rows in an LFRecyclerView, and shows an empty
 * view when there is no login token, no conversations, or a first load that fails. loadChatData
 * rebuilds the rows in place. It runs on setup, pull-to-refresh, onShow, each received message,
 * and onResume while AppConfig.isImMessageRefresh is set. Group rows take their names and head
 * images from club data parsed out of MyApplication's stored group info. Private rows take theirs
 * from the RongContext conversation template and from the sender of the latest message. Tapping a
 * row opens a private or group chat; deleting removes the conversation through RongIM and then
 * drops the matching row. Each received message is also forwarded to one static RongCloudMessage
 * listener shared by every instance.
 */
package com.briterel.cheyouhui.fragment.im;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.adapter.ImMessageAdapter;
import com.briterel.cheyouhui.base.BaseFragment;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.bean.ImNoticeBean;
import com.briterel.cheyouhui.bean.TotalClubListBean;
import com.briterel.cheyouhui.constant.AppConfig;
import com.briterel.cheyouhui.helper.LoginHelper;
import com.briterel.cheyouhui.util.LogUtils;
import com.briterel.cheyouhui.util.SomeUtil;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.lfrecyclerview.LFRecyclerView;

//融云消息的碎片
public class ImMessageFragment extends BaseFragment {

    private String TAG = "imMessageFragment";
    /**
     * Set in onAttach from the host context and used to start chats, build the layout manager and
     * adapter, and read the package and process names.
     */
    private Activity context;
    @BindView(R.id.rv_message)
    LFRecyclerView rvMessage;
    /**
     * Backing list handed to imNoticeAdapter in initView; loadChatData clears and refills this
     * same instance instead of reassigning it, then calls notifyDataSetChanged on that adapter.
     */
    private List<ImNoticeBean> imNoticeData = new ArrayList<>();
    private ImMessageAdapter imNoticeAdapter;
    private String rongyunToken = "YOUR_RONGCLOUD_TOKEN";
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    /**
     * After a reload this holds what the last private conversation processed left in it: its
     * stripped portrait URL, or "2" when the template gave no portrait, which asks for a retry.
     */
    private String headRefresh = "1";//1 正常填充数据，2：头像加载失败
    /**
     * Only ever incremented in this class and never reset, so automatic head-image retries stop
     * after three over the fragment's lifetime.
     */
    private int headRefreshCount = 0;//头像加载失败重新刷新列表次数
    //本地总会列表数据
    private List<TotalClubListBean.DataBean> totalClubData;
    /**
     * Club ids kept in the same order as totalClubData, so an index found here picks the matching
     * club's jlbtx and jlbmc.
     */
    private List<String> totalClubIdData = new ArrayList<>();
    /**
     * Static, so a single listener is shared by all instances of this fragment and is not tied to
     * any one of them; set through setRongCloudMessage.
     */
    private static RongCloudMessage rongCloudCon;
    ImMessageAdapter.DoActionInterface imNoticeAdapterListener = new ImMessageAdapter.DoActionInterface() {

        @Override
        public void doItemAction(int item) {
            // chatType holds ConversationType.getValue() as stored by loadChatData; only 1 and 3
            // open a chat, so a tap on a row of any other type does nothing.
            if (imNoticeData.get(item).getChatType() == 1) {
                //进行私聊
                RongIM.getInstance().startPrivateChat(context, imNoticeData.get(item).getUserId(), imNoticeData
                        .get(item).getName());
            } else if (imNoticeData.get(item).getChatType() == 3) {
                //进行群聊
                RongIM.getInstance().startGroupChat(context, imNoticeData.get(item).getUserId(), imNoticeData
                        .get(item).getName());
            }
        }

        @Override
        public void doDelete(int item) {
            // The clicked position is recorded here but replaced in the success callback by a
            // fresh lookup, because loadChatData may rebuild the list while the remove request is
            // pending.
            deleteItem = item;
            // Id and type are captured now so the later callback can find the row by identity
            // rather than by a position that may have shifted.
            final String deleteUserId = imNoticeData.get(item).getUserId();
            final int deleteChatType = imNoticeData.get(item).getChatType();
            // The conversation type is rebuilt from the stored chatType value.
            RongIM.getInstance().removeConversation(Conversation.ConversationType.setValue(deleteChatType), deleteUserId,
                    new RongIMClient.ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    LogUtils.e("kkk", "...aBoolean:" + aBoolean);
                    // The row is removed only when the server reports true, looking up the row
                    // that matches the deleted conversation in the current list.
                    if (aBoolean) {
                        deleteItem = -1;
                        for (int i = 0; i < imNoticeData.size(); i++) {
                            if (imNoticeData.get(i).getChatType() == deleteChatType && deleteUserId.equals(imNoticeData.get(i).getUserId())) {
                                deleteItem = i;
                                break;
                            }
                        }
                        // If no row matches, for example because a reload already left this
                        // conversation out, the list is not touched.
                        if (deleteItem >= 0) {
                            imNoticeData.remove(deleteItem);
                            imNoticeAdapter.notifyItemRemoved(deleteItem);
                            imNoticeAdapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    // A failed remove only logs, so the row stays in the list.
                    LogUtils.e("kkk", "...errorCode:" + errorCode);
                }
            });
        }
    };
    /**
     * -1 means no row is matched; doDelete overwrites it before any use.
     */
    private int deleteItem = -1;
    LFRecyclerView.LFRecyclerViewListener rvMessageListener = new LFRecyclerView.LFRecyclerViewListener() {
        @Override
        public void onRefresh() {
            // Pull-to-refresh reloads the whole list; load-more is switched off in initView, so
            // onLoadMore does nothing.
            loadChatData();
        }

        @Override
        public void onLoadMore() {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_im_message;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to a context that is not
        // an Activity.
        this.context = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initView creates imNoticeAdapter, which the load callback and
        // initListener both use, and initEmpty shows the empty view until a load returns rows.
        initView();
        initEmpty();
        initData();
        initListener();

    }

    private void initData() {
        loadChatData();
    }

    /**
     * Public hook for the host to force a reload, for example when this page is shown.
     */
    public void onShow() {
        LogUtils.e("portraitUrl", "...刷新2");
        loadChatData();
    }

    private void getTotalClubInfo() {
        String clubList = MyApplication.getInstance().getGroupInfo();
        totalClubIdData.clear();
        if (!SomeUtil.isBlank(clubList)) {
            // The ids are cleared first, so when the stored group info is rejected by isBlank,
            // no group gets a club name or head image. totalClubData then keeps its last parsed
            // value.
            totalClubData = new Gson().fromJson(clubList, new TypeToken<List<TotalClubListBean.DataBean>>() {
            }.getType());
            // A null or empty parse leaves totalClubIdData empty, so no group gets club data on
            // this load.
            if (totalClubData != null && totalClubData.size() > 0) {
                for (int i = 0; i < totalClubData.size(); i++) {
                    // Ids are appended in totalClubData order, keeping both lists index-aligned.
                    totalClubIdData.add(totalClubData.get(i).getJlbid());
                }
            }
        }
        LogUtils.e("kkk", "...clubList：" + clubList);
    }

    /**
     * Loads only when SomeUtil.isBlank returns false for the stored token; otherwise the empty
     * view is shown and no request is made.
     */
    private void loadChatData() {
        if (!SomeUtil.isBlank(MyApplication.getInstance().getToken())) {
            getTotalClubInfo();
            //获取会话列表
            RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
                @Override
                public void onSuccess(List<Conversation> conversations) {
                    // For a null or empty result imNoticeData is not cleared, so the list keeps
                    // its previous rows behind the empty view.
                    if (conversations != null && conversations.size() > 0) {
                        llEmpty.setVisibility(View.GONE);
                        rvMessage.setVisibility(View.VISIBLE);
                        rvMessage.stopRefresh(true);
                        LogUtils.e(TAG, "...conversations:" + conversations.size());
                        // Clearing and then adding exactly one bean per conversation keeps
                        // imNoticeData index i aligned with conversation i, which every get(i)
                        // below depends on.
                        imNoticeData.clear();
                        for (int i = 0; i < conversations.size(); i++) {
                            if (conversations.get(i).getConversationType() == Conversation.ConversationType.GROUP) {
                                //群聊
                                imNoticeData.add(new ImNoticeBean());
                                // Only a TextMessage gives a preview; any other message type, or
                                // no latest message, stores an empty string.
                                if (conversations.get(i).getLatestMessage() != null && conversations.get(i).getLatestMessage() instanceof TextMessage) {
                                    imNoticeData.get(i).setLastMessage(((TextMessage) conversations.get(i).getLatestMessage()).getContent());
                                } else {
                                    imNoticeData.get(i).setLastMessage("");
                                }
                                // The received time is stored as its decimal string, made by
                                // concatenating with an empty string.
                                imNoticeData.get(i).setTime(conversations.get(i).getReceivedTime() + "");
                                imNoticeData.get(i).setNewMessageNum(conversations.get(i).getUnreadMessageCount());
                                imNoticeData.get(i).setChatType(conversations.get(i).getConversationType().getValue());
                                imNoticeData.get(i).setUserId(conversations.get(i).getTargetId());
                                imNoticeData.get(i).setHeadImgUrl("");
                                // The group whose id equals the stored VIP id gets a fixed title
                                // and no head image; other groups start from the conversation
                                // title and an empty head URL.
                                if (!SomeUtil.isBlank(MyApplication.getInstance().getVipQzId()) && MyApplication.getInstance().getVipQzId().equals(conversations.get(i).getTargetId())) {
                                    imNoticeData.get(i).setName("世界之窗");
                                } else {
                                    imNoticeData.get(i).setName(conversations.get(i).getConversationTitle());
                                    //对群组进行特殊处理
                                    if (totalClubData != null && totalClubData.size() > 0) {
                                        LogUtils.e(TAG, "...totalClubData:" + conversations.get(i).getTargetId());
                                        LogUtils.e(TAG, "...totalClubData.index:" + totalClubIdData.indexOf(conversations.get(i).getTargetId()));
                                        // contains and the size check guard the lookup; e.g. with
                                        // club ids [a, b] and target b, index 1 is read for jlbtx
                                        // and jlbmc, while an unknown target keeps the
                                        // conversation title and the empty head URL.
                                        if (totalClubIdData.contains(conversations.get(i).getTargetId()) && totalClubData.size() > totalClubIdData.indexOf(conversations.get(i).getTargetId())) {
                                            imNoticeData.get(i).setHeadImgUrl(totalClubData.get(totalClubIdData.indexOf(conversations.get(i).getTargetId())).getJlbtx());
                                            imNoticeData.get(i).setName(totalClubData.get(totalClubIdData.indexOf(conversations.get(i).getTargetId())).getJlbmc());
                                        }
                                    }
                                }
                                LogUtils.e(TAG, "...群组id:" + conversations.get(i).getTargetId() + "...群组head" + conversations.get(i)
                                        .getPortraitUrl());
                            } else {
                                //私聊
                                imNoticeData.add(new ImNoticeBean());
                                // In this branch the name is set three times: sender user name,
                                // then the template title below, then the latest sender's name
                                // when allowed; the last assignment made wins.
                                imNoticeData.get(i).setName(conversations.get(i).getSenderUserName());
                                if (conversations.get(i).getLatestMessage() != null && conversations.get(i).getLatestMessage() instanceof TextMessage) {
                                    LogUtils.e("kkk", "...pppp:" + ((TextMessage) conversations.get(i).getLatestMessage()).getContent());
                                    imNoticeData.get(i).setLastMessage(((TextMessage) conversations.get(i).getLatestMessage()).getContent());
                                } else {
                                    imNoticeData.get(i).setLastMessage("");
                                }
                                // Portrait from the RongContext conversation template for this
                                // type; a null result marks headRefresh for a retry, and a
                                // non-null one has its query stripped by getHeadUrl.
                                Uri headUrl = RongContext.getInstance().getConversationTemplate(conversations.get(i).getConversationType().getName()).getPortraitUri(conversations.get(i).getTargetId());
                                String headStr = "";
                                if (headUrl != null) {
                                    headStr = getHeadUrl(headUrl.toString());
                                    headRefresh = headStr;
                                } else {
                                    headRefresh = "2";
                                }
                                LogUtils.e("kkk", "...portraitUrl..head:" + headStr);
                                // Title from the same template replaces the sender user name set
                                // above.
                                String title = RongContext.getInstance().getConversationTemplate(conversations.get(i)
                                        .getConversationType().getName()).getTitle(conversations.get(i).getTargetId());
                                LogUtils.e("kkk", "...portraitUrl..title:" + title);
                                imNoticeData.get(i).setTime(conversations.get(i).getReceivedTime() + "");
                                imNoticeData.get(i).setNewMessageNum(conversations.get(i).getUnreadMessageCount());
                                imNoticeData.get(i).setChatType(conversations.get(i).getConversationType().getValue());
                                imNoticeData.get(i).setUserId(conversations.get(i).getTargetId());
                                imNoticeData.get(i).setName(title);
                                imNoticeData.get(i).setHeadImgUrl(headStr);
                                // The latest sender overrides name and head image only when a user
                                // is logged in and the sender id differs from the logged-in cyhid,
                                // so rows whose last message is the user's own keep the template
                                // values; blank names or portraits are skipped.
                                if (conversations.get(i).getLatestMessage() != null && conversations.get(i).getLatestMessage().getUserInfo() != null) {
                                    LogUtils.e(TAG, "...latestMessage:" + conversations.get(i).getLatestMessage().getUserInfo().getName());
                                    if (LoginHelper.getUserInfo() != null && !conversations.get(i).getLatestMessage()
                                            .getUserInfo().getUserId().equals(LoginHelper.getUserInfo().getCyhid())) {
                                        if (!SomeUtil.isBlank(conversations.get(i).getLatestMessage().getUserInfo().getName())) {
                                            imNoticeData.get(i).setName(conversations.get(i).getLatestMessage().getUserInfo().getName());
                                        }
                                        LogUtils.e(TAG, "...latestMessage2:" + String.valueOf(conversations.get(i).getLatestMessage()
                                                .getUserInfo().getPortraitUri()));
                                        if (conversations.get(i).getLatestMessage().getUserInfo().getPortraitUri() != null
                                                && !SomeUtil.isBlank(conversations.get(i).getLatestMessage().getUserInfo().getPortraitUri()
                                                .toString())) {
                                            imNoticeData.get(i).setHeadImgUrl(conversations.get(i).getLatestMessage().getUserInfo().getPortraitUri().toString());
                                        }
                                    }
                                }
                            }
                            LogUtils.e(TAG, "...targetId:" + conversations.get(i).getTargetId() + "...conversationTitle:" +
                                    conversations.get(i).getConversationTitle() + "...senderUserName:" + conversations
                                    .get(i).getSenderUserName() + "...未读:" + conversations.get(i).getUnreadMessageCount());
                        }
                        // One full notify after rebuilding, since every row may have changed.
                        imNoticeAdapter.notifyDataSetChanged();
                        // Reloads again when the last private conversation had no template
                        // portrait, at most three times; headRefresh is reset first so the retry
                        // records its own result.
                        if ("2".equals(headRefresh) && headRefreshCount < 3) {
                            headRefreshCount++;
                            headRefresh = "1";
                            loadChatData();
                        }
                    } else {
                        llEmpty.setVisibility(View.VISIBLE);
                        rvMessage.setVisibility(View.GONE);
                        LogUtils.e(TAG, "...conversations为空:" + conversations);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    // An error keeps any rows already shown; the empty view appears only when
                    // nothing has been loaded yet.
                    if (imNoticeData == null || imNoticeData.size() <= 0) {
                        llEmpty.setVisibility(View.VISIBLE);
                        rvMessage.setVisibility(View.GONE);
                    }
                    LogUtils.e(TAG, "...conversations..errorCode:" + errorCode);
                }
            });
        } else {
            // No token means no request, so the list is hidden.
            llEmpty.setVisibility(View.VISIBLE);
            rvMessage.setVisibility(View.GONE);
        }
    }

    /*消息需要获取用户信息返回的头像是空白的url需要处理
    去掉？符号及后面的参数*/
    private String getHeadUrl(String url) {
        // The "?" is escaped because split takes a regex; e.g. "a.png?v=2" splits into ["a.png",
        // "v=2"] and returns "a.png", while a blank URL or one without "?" is returned unchanged.
        if (!SomeUtil.isBlank(url) && url.contains("?")) {
            String[] markSplit = url.split("\\?");
            if (markSplit != null && markSplit.length > 0) {
                return markSplit[0];
            }
        }
        return url;
    }

    private void initView() {
        // A one-column grid lays the rows out as a vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 1);
        rvMessage.setLayoutManager(layoutManager);
        // Only pull-to-refresh is enabled; there is no paging.
        rvMessage.setLoadMore(false);
        rvMessage.setRefresh(true);
        imNoticeAdapter = new ImMessageAdapter(context, imNoticeData);
        rvMessage.setAdapter(imNoticeAdapter);

    }

    /*空页面初始化*/
    private void initEmpty() {
        ivEmpty.setImageResource(R.mipmap.icon_wuxiaoxi);
        tvEmpty.setText("暂无消息");
        llEmpty.setVisibility(View.VISIBLE);
        rvMessage.setVisibility(View.GONE);
    }

    private void initListener() {
        // The adapter's row actions go to imNoticeAdapterListener, which needs imNoticeData and
        // imNoticeAdapter already in place.
        imNoticeAdapter.setDoActionInterface(imNoticeAdapterListener);
        rvMessage.setLFRecyclerViewListener(rvMessageListener);
        //设置接收消息的监听器
        RongIM.getInstance().setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int i) {
                // Each incoming message triggers a full reload of the list before being forwarded
                // to the static listener, if one is set.
                loadChatData();
                if (rongCloudCon != null) {
                    rongCloudCon.onMessage(message, i);
                }
                return false;
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void connect(String token) {

        // Connects only in the process whose name equals the package name, which is the app's main
        // process by Android default; other processes of the app skip connecting.
        String packageName = context.getPackageName();
        if (packageName.equals(MyApplication.getCurProcessName(context.getApplicationContext()))) {

            RongIM.connect(token, new RongIMClient.ConnectCallback() {

                @Override
                public void onTokenIncorrect() {
                    // Every connect outcome, including a rejected token, is only logged; no retry
                    // or UI change follows.
                    LogUtils.e(TAG, "--onTokenIncorrect");
                }

                /**
                 * 连接融云成功
                 * @param userid 当前用户 id
                 */
                @Override
                public void onSuccess(String userid) {

                    LogUtils.e(TAG, "--onSuccess" + userid);

                }

                /**
                 * 连接融云失败
                 * @param errorCode 错误码
                 */
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                    LogUtils.e(TAG, "--errorCode" + errorCode);

                }
            });
        }
    }

    /**
     * Lets other components see each message this fragment's receive listener gets; i is passed
     * through unchanged from onReceived.
     */
    public interface RongCloudMessage {
        void onMessage(Message message, int i);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared after reloading, so each time it is set it causes only one reload on
        // the next resume.
        if (AppConfig.isImMessageRefresh) {
            loadChatData();
            AppConfig.isImMessageRefresh = false;
        }
    }

    /**
     * Replaces the single static listener for all instances; passing null stops forwarding.
     */
    public static void setRongCloudMessage(RongCloudMessage rongCloudConn) {
        rongCloudCon = rongCloudConn;
    }
}
