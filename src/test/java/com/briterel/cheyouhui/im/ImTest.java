/*
 * Runs the IM screens under Robolectric from start to finish: conversation list, chat, notices,
 * red packets, and JPush and IM pushes. Each test gets member rows from member(), opens the main
 * screen as one member, and then works the views by their visible text through find and click. It
 * follows the activities the app starts through the shadow application's queue. receive() feeds
 * messages in through RongIMClient.receiveMessage. The maps from member() and the server tables
 * are changed directly to set up state and read directly to check it, so a balance put into a map
 * is the balance the app sees. shown() lays views out before it reads their texts, so only
 * laid-out, visible views are found.
 */
package com.briterel.cheyouhui.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.StandInServer.pick;
import static standin.StandInServer.row;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.ServerTestBase;
import com.briterel.cheyouhui.activity.MainActivity;
import com.briterel.cheyouhui.activity.browser.BrowserActivity;
import com.bugzhu.thirdpay.paymodule.WechatPayActivity;
import com.briterel.cheyouhui.activity.im.ChatActivity;
import com.briterel.cheyouhui.activity.im.RedPackageRefundActivity;
import com.briterel.cheyouhui.activity.redpackage.RedPackageReceiveDetailActivity;
import com.briterel.cheyouhui.activity.redpackage.SendRedPackageActivity;
import com.briterel.cheyouhui.activity.square.DynamicDetailActivity;
import com.briterel.cheyouhui.fragment.im.ImMessageFragment;
import com.briterel.cheyouhui.fragment.im.ImNoticeFragment;
import com.briterel.cheyouhui.fragment.index.ImFragment;
import com.briterel.cheyouhui.rongcloud.CustomMessage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;
import standin.LoginApi;
import standin.StandInServer;

/** Conversations, chat, notices and red packets, through the app's screens and the IM stand-in. */
public class ImTest extends ServerTestBase {
    /**
     * The application context sends the push broadcasts and gives the package manager and the
     * notification service.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /** An incoming message lists its conversation; its row opens the chat, where a reply is sent. */
    @Test
    public void conversationListOpensChat() throws Exception {
        Map<String, Object> a = member("13800000001", "阿甲");
        Map<String, Object> b = member("13800000002", "老乙");
        MainActivity main = openMain(a);
        // Before any message arrives, the message tab shows its empty-list text.
        main.findViewById(R.id.rbtn_message).performClick();
        View list = child(main, ImMessageFragment.class).getView();
        assertShown(list, "暂无消息");

        // In a private conversation the target is the sender, so b is passed twice.
        receive(Conversation.ConversationType.PRIVATE, b, b, TextMessage.obtain("周末去跑山吗"));
        waitFor(() -> shown(list).contains("周末去跑山吗"));
        assertShown(list, "老乙");

        click(list, "老乙");
        ChatActivity chat = chat();
        // The expected string relies on texts() joining the views' texts with " | " in view order,
        // so the title must come before the message.
        assertShown(chat, "老乙 | 周末去跑山吗");
        ((EditText) find(chat.getWindow().getDecorView(), "请输入消息")).setText("好啊");
        find(chat.getWindow().getDecorView(), "发送").performClick();
        // The sent reply must appear after the incoming message.
        waitFor(() -> shown(chat).contains("周末去跑山吗 | 好啊"));

        // the members' group (qzid from the login) is listed as 世界之窗 and opens a group chat without the red packet
        receive(Conversation.ConversationType.GROUP, row("cyhid", LoginApi.MEMBER_GROUP_ID), b, TextMessage.obtain("大家好"));
        waitFor(() -> shown(list).contains("世界之窗"));
        click(list, "世界之窗");
        ChatActivity group = chat();
        assertShown(group, "大家好");
        // In a group chat the red packet button starts no send screen and leaves the chat open. In
        // sendRedPacketFromBalance, the same tap in a private chat closes the chat.
        find(group.getWindow().getDecorView(), "红包").performClick();
        assertNull(nextStarted(SendRedPackageActivity.class));
        assertFalse(group.isFinishing());

        find(list, "删除").performClick(); // the first row: the group
        waitFor(() -> !shown(list).contains("世界之窗"));
        assertShown(list, "老乙");
    }

    /** My notices are listed; opening an unread one marks it read and opens its dynamic; delete removes it. */
    @Test
    public void noticesReadOpenDelete() throws Exception {
        Map<String, Object> a = member("13800000001", "阿甲");
        Map<String, Object> b = member("13800000002", "老乙");
        // Two notices go to a and one goes to b. Only a's notices may be listed, so b's comment
        // text must be absent.
        server.notice((String) a.get("cyhid"), "08", "", "", b);
        Map<String, Object> like = server.notice((String) a.get("cyhid"), "01", "2001", "", b);
        server.notice((String) b.get("cyhid"), "02", "2002", "", a);
        MainActivity main = openMain(a);
        main.findViewById(R.id.rbtn_message).performClick();
        main.findViewById(R.id.ll_notice).performClick();
        View notices = child(main, ImNoticeFragment.class).getView();
        waitFor(() -> shown(notices).contains("赞了你的动态"));
        assertShown(notices, "老乙");
        assertShown(notices, "申请加你为好友");
        assertFalse(shown(notices).contains("评论了你的动态"));

        click(notices, "赞了你的动态");
        Intent detail = nextStarted(DynamicDetailActivity.class);
        assertEquals("2001", detail.getStringExtra("dynamicId"));
        // like is the server's own row, so sfyd turning "1" shows that the app reported the notice
        // as read.
        waitFor(() -> "1".equals(like.get("sfyd")));

        // find returns the first visible match in depth-first order, which is the first row's
        // delete button.
        find(notices, "删除").performClick();
        waitFor(() -> !shown(notices).contains("赞了你的动态"));
        assertNull(server.find("notices", "id", like.get("id")));
        assertShown(notices, "申请加你为好友");

        // a notice already gone from the server stays listed with a message
        server.table("notices").clear();
        find(notices, "删除").performClick();
        waitFor(() -> "删除失败，请重试".equals(toast()));
        assertShown(notices, "申请加你为好友");
    }

    /** The chat's 红包 plugin sends a packet from the balance (pay password checked); it shows in the chat. */
    @Test
    public void sendRedPacketFromBalance() throws Exception {
        Map<String, Object> a = member("13800000001", "阿甲");
        Map<String, Object> b = member("13800000002", "老乙");
        a.put("zhye", "50.00"); // test credit
        a.put("zfmm", "654321");
        MainActivity main = openMain(a);
        // This opens the private chat with b directly through RongIM, without going through the
        // conversation list.
        RongIM.getInstance().startPrivateChat(main, (String) b.get("cyhid"), "老乙");
        ChatActivity chat = chat();
        find(chat.getWindow().getDecorView(), "红包").performClick();
        // In a private chat the red packet button closes the chat and opens the send screen.
        assertTrue(chat.isFinishing());
        SendRedPackageActivity send = next(SendRedPackageActivity.class);
        // "50" edited down to "0" leaves no amount to send
        ((EditText) send.findViewById(R.id.et_redpackage_amount)).setText("50");
        ((EditText) send.findViewById(R.id.et_redpackage_amount)).setText("0");
        send.findViewById(R.id.btn_redpackage_send).performClick();
        assertEquals("请输入红包金额", toast());
        // pay() also fills in the tips text "路上加油", which the chat and the detail screen show
        // later.
        pay(send, "5", "654321");

        waitFor(() -> server.table("redPackets").size() == 1);
        Map<String, Object> packet = server.table("redPackets").get(0);
        assertEquals(b.get("cyhid"), packet.get("jsrid"));
        assertEquals("5.00", packet.get("zje"));
        // The balance drops by the packet's total: 50.00 - 5.00 = 45.00. The server stores zje
        // with two decimals.
        assertEquals("45.00", a.get("zhye"));
        // After sending, the app starts another activity, the chat reopened with the packet
        // message.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ChatActivity back = chat();
        assertShown(back, "路上加油 | 查看红包");

        // the sender's own packet opens its detail: not yet claimed
        click(back.getWindow().getDecorView(), "查看红包");
        RedPackageReceiveDetailActivity detail = next(RedPackageReceiveDetailActivity.class);
        waitFor(() -> shown(detail).contains("尚未领取"));
        assertShown(detail, "阿甲的红包 | 路上加油");
        assertShown(detail, "5.00");
    }

    /** The receiver opens the packet, gets its amount and sees the detail. */
    @Test
    public void claimRedPacket() throws Exception {
        Map<String, Object> a = member("13800000001", "阿甲");
        Map<String, Object> b = member("13800000002", "老乙");
        // The packet is dated now, so it is still within a day and can be claimed.
        String hbid = packet(a, b, "8.80", "新年快乐", StandInServer.now());
        MainActivity main = openMain(b);
        main.findViewById(R.id.rbtn_message).performClick();
        // The custom message carries the tips text, the packet id and the amount.
        receive(Conversation.ConversationType.PRIVATE, a, a, CustomMessage.obtain("新年快乐", hbid, "8.80"));
        View list = child(main, ImMessageFragment.class).getView();
        waitFor(() -> shown(list).contains("阿甲"));
        click(list, "阿甲");
        ChatActivity chat = chat();

        click(chat.getWindow().getDecorView(), "新年快乐");
        View popup = popup();
        assertTrue(texts(popup).contains("新年快乐"));
        // The open button is in the popup window that the packet tap showed.
        popup.findViewById(R.id.iv_open).performClick();
        waitFor(() -> "领取成功".equals(toast()));
        // b's balance goes from 0.00 to the packet's 8.80, and hbzt becomes "1", the state
        // claimRefusals sets for a packet already claimed.
        assertEquals("8.80", b.get("zhye"));
        assertEquals("1", server.find("redPackets", "hbid", hbid).get("hbzt"));

        RedPackageReceiveDetailActivity detail = next(RedPackageReceiveDetailActivity.class);
        waitFor(() -> shown(detail).contains("已存入余额，可直接提现"));
        assertShown(detail, "阿甲的红包 | 新年快乐");
        assertShown(detail, "8.80");
    }

    /** A packet left unclaimed for a day goes back to the sender, whose refund notice shows its detail. */
    @Test
    public void refundNoticeShowsRefund() throws Exception {
        Map<String, Object> a = member("13800000001", "阿甲");
        Map<String, Object> b = member("13800000002", "老乙");
        a.put("zhye", "10.00"); // test credit
        // The packet is dated 25 hours back, past the one-day limit.
        String hbid = packet(a, b, "6.60", "", dayAgo());
        MainActivity main = openMain(a);
        main.findViewById(R.id.rbtn_message).performClick();
        main.findViewById(R.id.ll_notice).performClick();
        View notices = child(main, ImNoticeFragment.class).getView();
        waitFor(() -> shown(notices).contains("红包退回"));
        // By the time the refund notice is listed, the amount is back in a's balance: 10.00 + 6.60
        // = 16.60.
        assertEquals("16.60", a.get("zhye"));

        click(notices, "红包未领取，已退回到余额");
        RedPackageRefundActivity refund = next(RedPackageRefundActivity.class);
        assertEquals(hbid, refund.getIntent().getStringExtra("redPackageId"));
        waitFor(() -> shown(refund).contains("6.60"));
        // The refund's bill row; the refund screen shows its id as the trade number.
        Map<String, Object> bill = server.table("bills").get(0);
        assertEquals("05", bill.get("szxfl"));
        assertShown(refund, "交易单号:" + bill.get("id"));
    }

    /** Sending refuses an empty amount, a wrong pay password and an amount above the balance; online pay ends unpaid. */
    @Test
    public void sendRefusals() throws Exception {
        Map<String, Object> a = member("13800000001", "阿甲");
        Map<String, Object> b = member("13800000002", "老乙");
        a.put("zhye", "3.00"); // test credit
        a.put("zfmm", "654321");
        openMain(a);
        // This opens the send screen directly, with the receiver in the targetId extra.
        SendRedPackageActivity send = launch(SendRedPackageActivity.class, new Intent().putExtra("targetId", (String) b.get("cyhid")));
        // No amount has been typed yet.
        send.findViewById(R.id.btn_redpackage_send).performClick();
        assertEquals("请输入红包金额", toast());

        // The first attempt has a wrong pay password. The second has the right password, but 5 is
        // more than the 3.00 balance.
        pay(send, "5", "111111");
        waitFor(() -> "密码输入有误，请重新输入".equals(toast()));
        pay(send, "5", "654321");
        waitFor(() -> "余额不足".equals(toast()));

        // The amount field still holds 5, so the pay window opens again.
        send.findViewById(R.id.btn_redpackage_send).performClick();
        popup().findViewById(R.id.btn_pay).performClick(); // WeChat, the default
        assertEquals(816, payThrough(send, WechatPayActivity.class));
        assertTrue(send.isFinishing()); // back to the chat
        // The online payment is recorded as an order with zt "0". No packet row is made and the
        // balance is unchanged.
        assertEquals(row("zffs", "03", "szxfl", "02", "je", "5.00", "jsrid", b.get("cyhid"), "zt", "0"),
                pick(server.table("payOrders").get(0), "zffs", "szxfl", "je", "jsrid", "zt"));
        assertTrue(server.table("redPackets").isEmpty());
        assertEquals("3.00", a.get("zhye"));
    }

    /** A packet already claimed is not paid again; one refunded after a day can't be claimed. */
    @Test
    public void claimRefusals() throws Exception {
        Map<String, Object> a = member("13800000001", "阿甲");
        Map<String, Object> b = member("13800000002", "老乙");
        String claimed = packet(a, b, "2.00", "第一个", StandInServer.now());
        // Setting hbzt on the server row marks the first packet as already claimed.
        server.find("redPackets", "hbid", claimed).put("hbzt", "1");
        String old = packet(a, b, "3.00", "第二个", dayAgo());
        openMain(b);
        receive(Conversation.ConversationType.PRIVATE, a, a, CustomMessage.obtain("第一个", claimed, "2.00"));
        receive(Conversation.ConversationType.PRIVATE, a, a, CustomMessage.obtain("第二个", old, "3.00"));
        // This opens the chat from the application context instead of an activity.
        RongIM.getInstance().startPrivateChat(app, (String) a.get("cyhid"), "阿甲");
        ChatActivity chat = chat();

        click(chat.getWindow().getDecorView(), "第一个");
        popup().findViewById(R.id.iv_open).performClick();
        waitFor(() -> "已领取".equals(toast()));
        click(chat.getWindow().getDecorView(), "第二个");
        popup().findViewById(R.id.iv_open).performClick();
        waitFor(() -> "领取失败".equals(toast()));
        assertEquals("0.00", b.get("zhye"));
        // Neither refused claim paid b anything. a's 3.00 is the older packet's amount.
        assertEquals("3.00", a.get("zhye"));
        assertNull(nextStarted(RedPackageReceiveDetailActivity.class));
    }

    /** A custom push message shows a notification; its tap opens the notices page of the IM tab. */
    @Test
    public void pushMessageTapOpensNotices() throws Exception {
        MainActivity main = openMain(member("13800000001", "阿甲"));
        // A message push with a title and opt_type 1.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "俱乐部通知", "{\"opt_type\":\"1\"}");
        // The app posts the notification under id 1.
        Notification shown = shadowOf(notifications()).getNotification(1);
        assertEquals("俱乐部通知", shown.extras.getString(Notification.EXTRA_TITLE));
        shown.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping it asks MainActivity to open with type 1.
        Intent open = nextStarted(MainActivity.class);
        assertEquals(1, open.getIntExtra("type", 0));
        // No new activity instance is started here, so the intent is handed to the running screen
        // as a new intent.
        new Instrumentation().callActivityOnNewIntent(main, open);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((RadioButton) main.findViewById(R.id.rbtn_message)).isChecked());
        assertFalse(child(main, ImNoticeFragment.class).isHidden());
    }

    /** Push branches: an opened notification of opt_type 5 shows its page; a message without a title opens nothing. */
    @Test
    public void pushBranches() throws Exception {
        openMain(member("13800000001", "阿甲"));
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "活动", "{\"opt_type\":\"5\",\"opt_url\":\"http://app-server.example/app/view/share/share.html\"}");
        Intent page = nextStarted(BrowserActivity.class);
        assertEquals("活动", page.getStringExtra("title"));
        assertEquals("http://app-server.example/app/view/share/share.html", page.getStringExtra("url"));

        // A title of only a space still posts notification 1, but tapping it starts nothing.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, " ", "{\"opt_type\":\"1\"}");
        shadowOf(notifications()).getNotification(1).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    /** A private message while the IM is offline comes as a push; its tap opens the IM tab; a group push tap doesn't. */
    @Test
    public void chatPushTapOpensImTab() throws Exception {
        Map<String, Object> b = member("13800000002", "老乙");
        // The main screen opens with no member logged in, so the IM is offline and incoming
        // messages turn into notifications.
        MainActivity main = launch(MainActivity.class, new Intent());
        // getNextStartedActivity removes each intent it returns, so this loop empties the queue
        // before the pushes.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the permission request of the main screen
        }
        receive(Conversation.ConversationType.GROUP, row("cyhid", LoginApi.MEMBER_GROUP_ID), b, TextMessage.obtain("大家好"));
        receive(Conversation.ConversationType.PRIVATE, b, b, TextMessage.obtain("在吗"));
        // Both notifications are tapped. Only the private one starts MainActivity, with type 3,
        // and nothing else is left queued.
        for (Notification n : shadowOf(notifications()).getAllNotifications()) {
            n.contentIntent.send();
        }
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = nextStarted(MainActivity.class);
        assertEquals(3, open.getIntExtra("type", 0));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        new Instrumentation().callActivityOnNewIntent(main, open);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((RadioButton) main.findViewById(R.id.rbtn_message)).isChecked());
    }

    // ---- helpers

    /** a JPush broadcast as Android delivers it to the app */
    private void push(String action, String title, String extra) {
        // The action, category and package match the app, so its own receiver gets the broadcast.
        // The message text is the same for every push.
        app.sendBroadcast(new Intent(action).addCategory(app.getPackageName()).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_TITLE, title).putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, title)
                .putExtra(JPushInterface.EXTRA_MESSAGE, "老乙申请加入俱乐部").putExtra(JPushInterface.EXTRA_EXTRA, extra));
        // Idling the main looper runs the receiver and any work it posts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** amount, then balance pay with the pay password, on the send screen */
    private void pay(SendRedPackageActivity send, String amount, String password) {
        ((EditText) send.findViewById(R.id.et_redpackage_amount)).setText(amount);
        ((EditText) send.findViewById(R.id.et_redpackage_tips)).setText("路上加油");
        // This tap opens the pay window popup.
        send.findViewById(R.id.btn_redpackage_send).performClick();
        View payWindow = popup();
        // This picks balance payment instead of the default WeChat payment.
        payWindow.findViewById(R.id.ll_yue).performClick();
        payWindow.findViewById(R.id.btn_pay).performClick();
        // The pay password dialog is the newest dialog. pay() ends by typing the password into it,
        // with no further click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_psw)).setText(password);
    }

    /** a red packet from `from` to `to` (as /hbxx/fhb stores it), sent at `time`; its id */
    private String packet(Map<String, Object> from, Map<String, Object> to, String amount, String hbly, String time) {
        String hbid = server.newId();
        // Inserting at index 0 puts the newest packet first, and the packet starts unclaimed with
        // hbzt "0".
        server.table("redPackets").add(0, StandInServer.row("hbid", hbid, "cyhid", from.get("cyhid"), "jsrid", to.get("cyhid"),
                "hblx", "01", "hbsl", 1, "zje", amount, "hbly", hbly, "hbzt", "0", "createtime", time, "lqsj", "", "tksj", "", "tkdh", ""));
        return hbid;
    }

    private static String dayAgo() {
        // The time is 25 hours before now, written in the same format as the server's createtime.
        // For example, if now is 12:00, the result is 11:00 on the day before yesterday.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(System.currentTimeMillis() - 25 * 3600 * 1000L));
    }

    /** a page (message or notice list) of the IM tab */
    private <T extends android.support.v4.app.Fragment> T child(MainActivity main, Class<T> type) {
        // This looks only among the IM tab's child fragments and throws AssertionError when the
        // page isn't there.
        for (android.support.v4.app.Fragment f : fragment(main, ImFragment.class).getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** A message from member `from` in the conversation with `target` (for a private chat, the sender). */
    private static void receive(Conversation.ConversationType type, Map<String, Object> target, Map<String, Object> from,
                                MessageContent content) {
        // The sender's nickname and avatar go into the content, so the list and the chat can show
        // who sent it.
        content.setUserInfo(new UserInfo((String) from.get("cyhid"), (String) from.get("hync"), Uri.parse((String) from.get("hytx"))));
        // The target's cyhid is the conversation id. For a group it is a row holding the group id.
        RongIMClient.receiveMessage(type, (String) target.get("cyhid"), (String) from.get("cyhid"), content);
    }

    /** The chat screen the app just opened by its conversation Uri (resolved through the manifest). */
    private ChatActivity chat() {
        // The app opens the chat by a conversation Uri, not by class name, so the intent is
        // resolved through the manifest. Taking the intent also removes it from the queue.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no chat was opened", intent);
        assertEquals(ChatActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return launch(ChatActivity.class, intent);
    }

    private static void assertShown(Object screen, String part) {
        // screen must be a View or an Activity. Anything else fails the cast.
        String shown = screen instanceof View ? shown((View) screen) : shown((Activity) screen);
        assertTrue("not shown: " + part + " in " + shown, shown.contains(part));
    }

    /** texts shown by the activity, after a layout pass */
    private static String shown(Activity activity) {
        return shown(activity.getWindow().getDecorView());
    }

    private static String shown(View root) {
        // The width is exactly 1080 px and the height is at most 5000, so lists lay out their rows
        // before the texts are read.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        return texts(root);
    }

    /** the shown view whose text (or hint) is this text */
    private static View find(View root, String text) {
        shown(root);
        return search(root, text);
    }

    private static View search(View root, String text) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The shown text is trimmed before comparing. The hint goes through String.valueOf, so a
        // missing hint becomes "null".
        if (root instanceof TextView && (text.equals(((TextView) root).getText().toString().trim())
                || text.equals(String.valueOf(((TextView) root).getHint())))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            // Children are searched in order, and the first match found depth-first wins.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = search(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** taps the list row (its clickable ancestor) that shows this text */
    private static void click(View root, String text) {
        View v = find(root, text);
        assertNotNull("not shown: " + text, v);
        // This climbs the parents until a view with a click listener is found, such as the list
        // row around the text.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        // Idling runs the work the click posted before the test checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
