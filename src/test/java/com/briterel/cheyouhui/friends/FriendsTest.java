/*
 * Robolectric tests drive the app's screens for contacts, people search, member pages, friend
 * requests paid with a red packet, same-city lists, follows and visitors. A typical test seeds
 * rows in the server tables and member maps, logs a member in, launches an activity and clicks
 * through views. It then waits for text to appear and asserts both what the screen shows and which
 * rows changed. The private helpers at the end build seed rows, locate views by their text in the
 * view tree, turn picker wheels and work the pay popup.
 */
package com.briterel.cheyouhui.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.activity.MainActivity;
import com.briterel.cheyouhui.activity.club.ClubDetailActivity;
import com.briterel.cheyouhui.activity.communicate.AddFriendActivity;
import com.briterel.cheyouhui.activity.communicate.ConditionsSearchActivity;
import com.briterel.cheyouhui.activity.communicate.FriendInfoActivity;
import com.briterel.cheyouhui.activity.communicate.FriendInfoDetailActivity;
import com.briterel.cheyouhui.activity.communicate.FriendInfoJoinClubActivity;
import com.briterel.cheyouhui.activity.communicate.FriendRequestsActivity;
import com.briterel.cheyouhui.activity.communicate.LoveCarCertificationActivity;
import com.briterel.cheyouhui.activity.communicate.NewFriendActivity;
import com.briterel.cheyouhui.activity.communicate.PersonalDynamicActivity;
import com.briterel.cheyouhui.activity.communicate.PinPaiSearchActivity;
import com.briterel.cheyouhui.activity.communicate.RequestFriendActivity;
import com.briterel.cheyouhui.activity.communicate.SearchResultActivity;
import com.briterel.cheyouhui.activity.communicate.SearchUserOrFriendActivity;
import com.briterel.cheyouhui.activity.communicate.SetNoteActivity;
import com.briterel.cheyouhui.activity.mine.MineInfoActivity;
import com.briterel.cheyouhui.activity.mine.MineUsersListActivity;
import com.briterel.cheyouhui.activity.minecar.MineCarsDetailActivity;
import com.briterel.cheyouhui.activity.samecityfriend.ConditionsSearchSameFriendActivity;
import com.briterel.cheyouhui.activity.samecityfriend.SameCityFriendActivity;
import com.briterel.cheyouhui.activity.samecityfriend.SearchSameCityFriendActivity;
import com.briterel.cheyouhui.activity.samecityfriend.SearchSameFriendResultActivity;
import com.briterel.cheyouhui.activity.square.SquareLocationActivity;
import com.briterel.cheyouhui.fragment.index.CommunicateFragment;
import com.briterel.cheyouhui.square.DynamicsTestBase;
import com.briterel.cheyouhui.view.DisplayRedEnvelopeDialog;
import com.briterel.cheyouhui.view.InputPSWDialog;

import com.bigkoo.pickerview.lib.WheelView;
import com.bugzhu.thirdpay.paymodule.AlipayClientActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import static org.robolectric.Shadows.shadowOf;
import static standin.StandInServer.row;

/** The communicate tab and the same-city, follow and visitor lists. */
public class FriendsTest extends DynamicsTestBase {

    /**
     * Seeds one friend, one pending request from a third member and one private message from the
     * friend. It expects the friend's name, the new-friend prompt and a badge of "1" on the tab. A
     * tap on the row should open FriendInfoActivity with fcyhid, and delete should clear both
     * friend rows and the conversation.
     */
    @Test
    public void contactsListShowsFriendsBadgeAndDeletes() throws Exception {
        Map<String, Object> me = member("13900000001", "阿明");
        Map<String, Object> friend = member("13900000002", "老王");
        Map<String, Object> asker = member("13900000003", "小李");
        befriend(me, friend);
        request(asker, me);
        // Placed before login and launch so the tab's first load can see it; the last assertion
        // expects deletion to have emptied this same conversation.
        RongIMClient.receiveMessage(Conversation.ConversationType.PRIVATE, id(friend), id(friend), TextMessage.obtain("在吗"));
        logIn(me);
        MainActivity main = launch(MainActivity.class, new Intent());
        main.findViewById(R.id.rbtn_communicate).performClick();
        View tab = fragment(main, CommunicateFragment.class).getView();
        // The list fills after a server round trip, so the checks below only run once the friend's
        // name is on screen.
        waitFor(() -> texts(tab).contains("老王"));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.newfriendprompt).getVisibility());
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_communicate_show)).getText().toString());

        click(tab, "老王", R.id.ll_item);
        assertEquals(id(friend), nextStarted(FriendInfoActivity.class).getStringExtra("fcyhid"));
        click(tab, "删除", R.id.tv_delete);
        waitFor(() -> !texts(tab).contains("老王"));
        // Friend rows are stored once per direction, so the row keyed by each side must be gone.
        assertNull(server.find("friends", "cyhid", id(me)));
        assertNull(server.find("friends", "cyhid", id(friend)));
        assertTrue(RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, id(friend)).isEmpty());
    }

    /**
     * "小王" is part of only one nickname, so exactly that member should be listed and "路人" must not
     * be.
     */
    @Test
    public void findPeopleByKeyword() throws Exception {
        logIn(member("13900000001", "阿明"));
        Map<String, Object> other = member("13900000002", "车神小王");
        member("13900000003", "路人");
        AddFriendActivity add = launch(AddFriendActivity.class, new Intent());
        add.findViewById(R.id.ll_search).performClick();
        SearchUserOrFriendActivity search = next(SearchUserOrFriendActivity.class);
        go(search, "小王");
        SearchResultActivity result = next(SearchResultActivity.class);
        waitFor(() -> texts(result.getWindow().getDecorView()).contains("车神小王"));
        assertFalse(texts(result.getWindow().getDecorView()).contains("路人"));
        click(result.getWindow().getDecorView(), "车神小王", -1);
        assertEquals(id(other), next(FriendInfoActivity.class).getIntent().getStringExtra("fcyhid"));
        // The same search screen is reused; each search starts a new result screen, so next picks
        // up the second one, which must show the empty-result text.
        go(search, "无此人");
        View none = next(SearchResultActivity.class).getWindow().getDecorView();
        waitFor(() -> texts(none).contains("暂无结果"));
    }

    /**
     * A search started from the communicate tab is expected to look only among friends. "王五" is a
     * friend whose name lacks the keyword, and "老王二号" matches the keyword but is not a friend, so
     * only "老王" may appear.
     */
    @Test
    public void searchAmongMyFriends() throws Exception {
        Map<String, Object> me = member("13900000001", "阿明");
        befriend(me, member("13900000002", "老王"));
        befriend(me, member("13900000003", "王五"));
        member("13900000004", "老王二号");
        logIn(me);
        MainActivity main = launch(MainActivity.class, new Intent());
        main.findViewById(R.id.rbtn_communicate).performClick();
        fragment(main, CommunicateFragment.class).getView().findViewById(R.id.ll_search).performClick();
        go(next(SearchUserOrFriendActivity.class), "老王");
        SearchResultActivity result = next(SearchResultActivity.class);
        View root = result.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("老王"));
        // The screen text is passed as the failure message, so a failing run shows what was
        // listed.
        assertFalse(texts(root), texts(root).contains("王五") || texts(root).contains("老王二号"));
    }

    /**
     * Covers what a stranger's page shows, that opening it records a visit for the viewer, and
     * that one's own page hides the action buttons and records nothing.
     */
    @Test
    public void memberPageShowsProfileAndRecordsVisit() throws Exception {
        Map<String, Object> me = logIn(member("13900000001", "阿明"));
        Map<String, Object> other = member("13900000002", "老王");
        // The three region descriptions are expected to appear joined by four spaces at the start
        // of tv_inCity.
        other.putAll(row("sspDesc", "江苏省", "sssDesc", "苏州市", "ssqDesc", "姑苏区"));
        // rzzt "1" is the certified state, which the page shows as "已认证".
        car(other, "2", "1");
        // One dynamic seeded, so rv_dynamic should hold exactly one child.
        dynamic(other, "周末去太湖", "", "", "01", "lake.jpg");
        FriendInfoActivity page = profile(other);
        assertEquals("老王", text(page, R.id.tv_nickname));
        assertTrue(text(page, R.id.tv_inCity).startsWith("江苏省    苏州市    姑苏区"));
        assertEquals("已认证", text(page, R.id.tv_loveCarCertification));
        assertEquals("添加好友", text(page, R.id.btn_left));
        assertEquals("关注", text(page, R.id.btn_right));
        assertEquals(View.GONE, page.findViewById(R.id.ll_setnote).getVisibility());
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.rv_dynamic)).getChildCount());
        // The visit row points at the visited member through zycyhid and at the viewer through
        // cyhid.
        assertEquals(id(me), server.find("visits", "zycyhid", id(other)).get("cyhid"));
        assertEquals("1", other.get("fws"));

        // No visit row may exist with me as the visited member, so viewing one's own page must not
        // record a visit.
        FriendInfoActivity own = profile(me);
        assertEquals(View.GONE, own.findViewById(R.id.ll_btnbotoom).getVisibility());
        assertNull(server.find("visits", "zycyhid", id(me)));
    }

    /**
     * The same button toggles: its label flips between "关注" and "已关注", and a follows row from me
     * to other is added, then removed.
     */
    @Test
    public void followAndUnfollowFromMemberPage() throws Exception {
        Map<String, Object> me = logIn(member("13900000001", "阿明"));
        Map<String, Object> other = member("13900000002", "老王");
        FriendInfoActivity page = profile(other);
        page.findViewById(R.id.btn_right).performClick();
        waitFor(() -> "已关注".equals(text(page, R.id.btn_right)));
        assertEquals(id(other), server.find("follows", "cyhid", id(me)).get("gzcyhid"));
        page.findViewById(R.id.btn_right).performClick();
        waitFor(() -> "关注".equals(text(page, R.id.btn_right)));
        assertNull(server.find("follows", "cyhid", id(me)));
    }

    /**
     * No amount is typed, so no payment step runs and the request is sent directly.
     */
    @Test
    public void sendFriendRequestWithGreeting() throws Exception {
        Map<String, Object> me = logIn(member("13900000001", "阿明"));
        Map<String, Object> other = member("13900000002", "老王");
        RequestFriendActivity ask = askFriend(other, "我是阿明", "");
        waitFor(ask::isFinishing);
        assertEquals("好友申请已发送", toast());
        Map<String, Object> q = server.find("friendRequests", "cyhid", id(me));
        assertEquals("我是阿明", q.get("yzxx"));
        // pick keeps only the three compared keys, so the notice row's other fields don't affect
        // the equality.
        assertEquals(row("owner", id(other), "tzlx", "08", "ywbh", q.get("id")), pick(server.find("notices", "owner", id(other)), "owner", "tzlx", "ywbh"));
    }

    /**
     * Starts with a balance of "10.00". An amount of 20 is refused from the balance. A 6.5 packet
     * paid through the third-party route leaves an unpaid order and no request. The same packet
     * paid from the balance with the pay password then succeeds.
     */
    @Test
    public void redPacketRequestPaysFromBalanceAndOnlineEndsUnpaid() throws Exception {
        Map<String, Object> me = member("13900000001", "阿明");
        me.put("zhye", "10.00"); // test credit
        me.put("zfmm", "666666");
        logIn(me);
        Map<String, Object> other = member("13900000002", "老王");

        // 20 exceeds the seeded balance of 10.00, so the toast about insufficient balance is
        // expected.
        payWith(askFriend(other, "", "20"), R.id.ll_yue);
        waitFor(() -> "余额不足，请换种支付方式试试。".equals(toast()));
        RequestFriendActivity ask = askFriend(other, "", "6.5");
        payWith(ask, R.id.ll_alipay);
        assertEquals(824, payThrough(ask, AlipayClientActivity.class));
        assertEquals("红包支付失败，无法添加好友！", toast());
        // The typed "6.5" is expected to be stored with two decimals as "6.50"; zt "0" marks the
        // order as left unpaid.
        assertEquals(row("zffs", "02", "szxfl", "08", "je", "6.50", "fcyhid", id(other), "zt", "0"),
                pick(server.table("payOrders").get(0), "zffs", "szxfl", "je", "fcyhid", "zt"));
        // No friendRequests row may exist until the packet is paid.
        assertTrue(server.table("friendRequests").isEmpty());

        // The same request screen is reused; payWith presses send again if the pay popup is no
        // longer showing.
        payWith(ask, R.id.ll_yue);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof InputPSWDialog);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_psw)).setText("666666");
        waitFor(ask::isFinishing);
        // 10.00 − 6.50 = 3.50. The member map itself is read, so the balance change is expected to
        // land in that same map object.
        assertEquals("3.50", me.get("zhye"));
        assertEquals("6.50", server.find("friendRequests", "cyhid", id(me)).get("je"));
        assertEquals(row("cyhid", id(me), "szdfl", "02", "je", "6.50", "szxfl", "08"), pick(server.table("bills").get(0), "cyhid", "szdfl", "je", "szxfl"));
    }

    /**
     * A pending request carrying a 5.00 packet is accepted from the new-friend list. It should
     * create friend rows both ways, credit the receiver, notify the asker and show the
     * red-envelope dialog.
     */
    @Test
    public void acceptRequestMakesFriendsAndHandsOverRedPacket() throws Exception {
        Map<String, Object> me = member("13900000001", "阿明");
        Map<String, Object> asker = member("13900000002", "老王");
        request(asker, me).put("je", "5.00"); // held from the asker's balance when sent
        logIn(me);
        MainActivity main = launch(MainActivity.class, new Intent());
        main.findViewById(R.id.rbtn_communicate).performClick();
        View tab = fragment(main, CommunicateFragment.class).getView();
        // The tab's views are inflated asynchronously, so the test waits for the entry before
        // clicking it.
        waitFor(() -> tab.findViewById(R.id.ll_newfriend) != null);
        tab.findViewById(R.id.ll_newfriend).performClick();
        NewFriendActivity list = next(NewFriendActivity.class);
        click(list.getWindow().getDecorView(), "同意", R.id.tv_right);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DisplayRedEnvelopeDialog);
        assertEquals("已同意", text(list.getWindow().getDecorView(), R.id.tv_right));
        assertNotNull(friendRow(me, asker));
        assertNotNull(friendRow(asker, me));
        // me had no balance seeded, so "5.00" is the packet alone.
        assertEquals("5.00", me.get("zhye"));
        assertEquals("06", server.find("notices", "owner", id(asker)).get("tzlx"));

        // the accepted row's label is no button: tapping it sends no second decision
        ShadowDialog.getLatestDialog().dismiss();
        // After settle, no "already handled" toast may appear and the label must report itself as
        // not clickable.
        click(list.getWindow().getDecorView(), "已同意", R.id.tv_right);
        settle();
        assertNotEquals("该申请已处理", toast());
        assertFalse(list.findViewById(R.id.tv_right).isClickable());
    }

    /**
     * Here the request is opened from its detail screen and refused. The held 5.00 should go back
     * to the asker, a notice should be sent, and no friendship should be made.
     */
    @Test
    public void refuseRequestReturnsRedPacket() throws Exception {
        Map<String, Object> me = member("13900000001", "阿明");
        Map<String, Object> asker = member("13900000002", "老王");
        request(asker, me).put("je", "5.00"); // held from the asker's balance when sent
        logIn(me);
        NewFriendActivity list = launch(NewFriendActivity.class, new Intent());
        // -1 climbs from the name text to the nearest ancestor with a click listener, that is, the
        // list row.
        click(list.getWindow().getDecorView(), "老王", -1);
        FriendRequestsActivity detail = next(FriendRequestsActivity.class);
        assertEquals("¥5.00", text(detail, R.id.tv_money));
        detail.findViewById(R.id.tv_refuse).performClick();
        waitFor(() -> "已拒绝好友申请，红包已退回".equals(text(detail, R.id.tv_prompt)));
        assertEquals("5.00", asker.get("zhye"));
        assertEquals("05", server.find("notices", "owner", id(asker)).get("tzlx"));
        assertNull(friendRow(me, asker));
    }

    /**
     * The remark row shows the nickname until a remark is set. Saving "王哥 车队" (with a space)
     * should store it in the friend row's bz field. The page shows it only after the note screen's
     * result is handed back.
     */
    @Test
    public void remarkNameForFriend() throws Exception {
        Map<String, Object> me = logIn(member("13900000001", "阿明"));
        Map<String, Object> friend = member("13900000002", "老王");
        befriend(me, friend);
        FriendInfoActivity page = profile(friend);
        assertEquals("老王", text(page, R.id.tv_notename));
        page.findViewById(R.id.ll_setnote).performClick();
        SetNoteActivity note = next(SetNoteActivity.class);
        ((EditText) note.findViewById(R.id.et_name)).setText("王哥 车队");
        note.findViewById(R.id.titlebar_tv_right).performClick();
        waitFor(note::isFinishing);
        assertEquals("修改成功", toast());
        assertEquals("王哥 车队", friendRow(me, friend).get("bz"));
        // The result the note screen set is handed to the page explicitly with receiveResult,
        // rebuilt from the note screen's result code and intent.
        shadowOf(page).receiveResult(new Intent(page, SetNoteActivity.class), shadowOf(note).getResultCode(), shadowOf(note).getResultIntent());
        assertEquals("王哥 车队", text(page, R.id.tv_notename));
    }

    /**
     * Each row on a member's page opens its own sub-screen: details, certified cars, dynamics and
     * clubs. Each tap on a car or club must carry that item's id onward.
     */
    @Test
    public void memberDetailsCarsDynamicsAndClubs() throws Exception {
        logIn(member("13900000001", "阿明"));
        Map<String, Object> other = member("13900000002", "老王");
        other.putAll(row("nl", "32", "xz", "天蝎座", "hy", "12", "hyDesc", "互联网", "zw", "工程师", "ah", "自驾"));
        String carId = car(other, "2", "1");
        dynamic(other, "周末去太湖", "", "", "01", "lake.jpg");
        String clubId = club("太湖车队", "0", other);
        FriendInfoActivity page = profile(other);

        page.findViewById(R.id.ll_detailedinfo).performClick();
        View details = next(FriendInfoDetailActivity.class).getWindow().getDecorView();
        waitFor(() -> texts(details).contains("天蝎座"));
        // The five detail values are expected on one line, separated by " | ", in the order nl,
        // xz, hyDesc, zw, ah.
        assertTrue(texts(details), texts(details).contains("32 | 天蝎座 | 互联网 | 工程师 | 自驾"));

        page.findViewById(R.id.ll_loveCarCertification).performClick();
        View cars = next(LoveCarCertificationActivity.class).getWindow().getDecorView();
        click(cars, "宝马", -1);
        // The car detail screen receives a url whose end is the car id returned by car.
        assertTrue(next(MineCarsDetailActivity.class).getIntent().getStringExtra("url").endsWith(carId));

        page.findViewById(R.id.ll_personaldynamic).performClick();
        View dynamics = next(PersonalDynamicActivity.class).getWindow().getDecorView();
        waitFor(() -> texts(dynamics).contains("周末去太湖"));

        page.findViewById(R.id.ll_joinclubs).performClick();
        View clubs = next(FriendInfoJoinClubActivity.class).getWindow().getDecorView();
        click(clubs, "太湖车队", -1);
        assertEquals(clubId, next(ClubDetailActivity.class).getIntent().getStringExtra("clubId"));
    }

    /**
     * Four decoys each differ from 小美 in one seeded field: 小丽 in rzzt, 大刘 in xb, 阿芳 in city and 老周
     * in nl (45 against 28). The gender, age and area pickers plus the iv_switch toggle must leave
     * only 小美. The switch is the only step that can separate 小丽.
     */
    @Test
    public void findPeopleByConditionsWithArea() throws Exception {
        logIn(member("13900000001", "阿明"));
        Map<String, Object> wanted = person("小美", "1", "28", "苏州市", "1");
        person("小丽", "1", "28", "苏州市", "2");
        person("大刘", "0", "28", "苏州市", "1");
        person("阿芳", "1", "28", "南京市", "1");
        person("老周", "1", "45", "苏州市", "1");
        AddFriendActivity add = launch(AddFriendActivity.class, new Intent());
        add.findViewById(R.id.ll_search_conditions).performClick();
        ConditionsSearchActivity conditions = next(ConditionsSearchActivity.class);
        conditions.findViewById(R.id.ll_gender).performClick();
        pick(2);
        conditions.findViewById(R.id.ll_age).performClick();
        pick(3);
        conditions.findViewById(R.id.ll_city).performClick();
        // The area picker has three wheels, turned in order (province, city, district), and should
        // yield "江苏省苏州市姑苏区".
        pick(2, 2, 2);
        assertEquals("江苏省苏州市姑苏区", text(conditions, R.id.tv_city));
        conditions.findViewById(R.id.iv_switch).performClick();
        conditions.findViewById(R.id.tv_find).performClick();
        View result = next(SearchResultActivity.class).getWindow().getDecorView();
        click(result, "小美", -1);
        assertEquals(id(wanted), nextStarted(FriendInfoActivity.class).getStringExtra("fcyhid"));
        assertFalse(texts(result), texts(result).matches(".*(小丽|大刘|阿芳|老周).*"));
    }

    /**
     * The same brand search is run twice. From the add-friend screen it returns brand matches in
     * every city. From the same-city search it should also drop members outside the searcher's
     * city.
     */
    @Test
    public void brandSearchKeepsTheSameCityOnlyFromSameCity() throws Exception {
        Map<String, Object> me = member("13900000001", "阿明");
        me.putAll(row("sspDesc", "江苏省", "sssDesc", "苏州市"));
        logIn(me);
        // person already gives each member a car with brand "9". car inserts its row at index 0,
        // so the brand seeded here is the member's first car row.
        car(person("苏州宝马", "0", "30", "苏州市", "1"), "2", "1");
        car(person("南京宝马", "0", "30", "南京市", "1"), "2", "1");
        car(person("苏州奥迪", "0", "30", "苏州市", "1"), "1", "1");
        launch(AddFriendActivity.class, new Intent()).findViewById(R.id.ll_search_pinpai).performClick();
        click(next(PinPaiSearchActivity.class).getWindow().getDecorView(), "宝马", -1);
        View all = next(SearchResultActivity.class).getWindow().getDecorView();
        waitFor(() -> texts(all).contains("苏州宝马") && texts(all).contains("南京宝马"));
        assertFalse(texts(all).contains("苏州奥迪"));

        SameCityFriendActivity city = sameCity();
        city.findViewById(R.id.ll_search).performClick();
        next(SearchSameCityFriendActivity.class).findViewById(R.id.ll_search_pinpai).performClick();
        click(next(PinPaiSearchActivity.class).getWindow().getDecorView(), "宝马", -1);
        View mine = next(SearchSameFriendResultActivity.class).getWindow().getDecorView();
        waitFor(() -> texts(mine).contains("苏州宝马"));
        assertFalse(texts(mine).contains("南京宝马") || texts(mine).contains("苏州奥迪"));
    }

    @Test
    public void browseMembersInMyCity() throws Exception {
        Map<String, Object> me = member("13900000001", "阿明");
        // The member gets both region codes and region descriptions. Without a region,
        // sameCityAsksForAreaFirst shows the list asking for one first.
        me.putAll(row("ssp", "320000", "sss", "320500", "sspDesc", "江苏省", "sssDesc", "苏州市"));
        logIn(me);
        Map<String, Object> near = person("苏州车友", "0", "30", "苏州市", "2");
        person("南京车友", "0", "30", "南京市", "2");
        // Same city but a different district, so only the district picked on the map below can
        // exclude this member.
        person("吴中车友", "0", "30", "苏州市", "2").put("ssqDesc", "吴中区");
        SameCityFriendActivity city = sameCity();
        View root = city.getWindow().getDecorView();
        click(root, "苏州车友", -1);
        assertEquals(id(near), nextStarted(FriendInfoActivity.class).getStringExtra("fcyhid"));
        assertFalse(texts(root).contains("南京车友"));

        // the area picked on the map (姑苏区) narrows the list
        city.findViewById(R.id.iv_screening).performClick();
        // opened finds the map screen started by the list. The test waits for the map to fill
        // tv_location1 before confirming, then answer hands the map's result back to the list.
        SquareLocationActivity map = opened(city, SquareLocationActivity.class);
        waitFor(() -> text(map, R.id.tv_location1).length() > 0);
        map.findViewById(R.id.titlebar_tv_right).performClick();
        answer(city, map);
        settle();
        assertTrue(texts(root), texts(root).contains("苏州车友"));
        assertFalse(texts(root).contains("吴中车友"));
    }

    /**
     * The logged-in member has no region set, so the list is expected to show a dialog. Its md_tv3
     * option leads to MineInfoActivity, and the list stays empty.
     */
    @Test
    public void sameCityAsksForAreaFirst() throws Exception {
        logIn(member("13900000001", "阿明"));
        person("苏州车友", "0", "30", "苏州市", "2");
        SameCityFriendActivity city = launch(SameCityFriendActivity.class, new Intent());
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.md_tv3) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.md_tv3).performClick();
        assertNotNull(nextStarted(MineInfoActivity.class));
        assertFalse(texts(city.getWindow().getDecorView()).contains("苏州车友"));
    }

    /**
     * Only gender is picked. The city comes from the searcher's own region, so 南京小美 is excluded by
     * city and 苏州大刘 by xb.
     */
    @Test
    public void searchSameCityByConditions() throws Exception {
        Map<String, Object> me = member("13900000001", "阿明");
        me.putAll(row("sspDesc", "江苏省", "sssDesc", "苏州市"));
        logIn(me);
        person("苏州小美", "1", "28", "苏州市", "2");
        person("南京小美", "1", "28", "南京市", "2");
        person("苏州大刘", "0", "28", "苏州市", "2");
        sameCity().findViewById(R.id.ll_search).performClick();
        next(SearchSameCityFriendActivity.class).findViewById(R.id.ll_search_conditions).performClick();
        ConditionsSearchSameFriendActivity conditions = next(ConditionsSearchSameFriendActivity.class);
        conditions.findViewById(R.id.ll_gender).performClick();
        pick(2);
        conditions.findViewById(R.id.tv_find).performClick();
        View result = next(SearchSameFriendResultActivity.class).getWindow().getDecorView();
        waitFor(() -> texts(result).contains("苏州小美"));
        assertFalse(texts(result), texts(result).contains("南京小美") || texts(result).contains("苏州大刘"));
    }

    /**
     * Seeds one follow each way and one visit directly as rows. Unfollowing from the follows list
     * needs the dialog's md_tv3 confirm. Following a fan back turns the label into "已互粉". Without
     * sfcz set, the visitors entry only shows a toast and opens no list.
     */
    @Test
    public void followsFansAndVisitorsLists() throws Exception {
        Map<String, Object> me = member("13900000001", "阿明");
        Map<String, Object> idol = member("13900000002", "偶像");
        Map<String, Object> fan = member("13900000003", "粉丝甲");
        Map<String, Object> guest = member("13900000004", "访客乙");
        server.table("follows").add(row("cyhid", id(me), "gzcyhid", id(idol), "createtime", "2024-01-01 10:00:00"));
        server.table("follows").add(row("cyhid", id(fan), "gzcyhid", id(me), "createtime", "2024-01-01 10:00:00"));
        server.table("visits").add(row("cyhid", id(guest), "zycyhid", id(me), "createtime", "2024-01-01 10:00:00"));
        View tab = mineTab(me);

        tab.findViewById(R.id.ll_attentions).performClick();
        View follows = next(MineUsersListActivity.class).getWindow().getDecorView();
        click(follows, "已关注", R.id.tv_care);
        ShadowDialog.getLatestDialog().findViewById(R.id.md_tv3).performClick();
        waitFor(() -> !texts(follows).contains("偶像"));
        assertFalse(follows(me, idol));

        tab.findViewById(R.id.ll_fans).performClick();
        View fans = next(MineUsersListActivity.class).getWindow().getDecorView();
        click(fans, "关注", R.id.tv_care);
        waitFor(() -> texts(fans).contains("已互粉"));
        assertTrue(follows(me, fan));

        tab.findViewById(R.id.ll_visitors).performClick();
        assertEquals("请充值会员!", toast());
        assertNull(nextStarted(MineUsersListActivity.class));
    }

    /**
     * The guest logs in and opens my page, which records the visit the way
     * memberPageShowsProfileAndRecordsVisit shows. With sfcz "1" set on me, mineTab then opens a
     * visitors list that includes the guest.
     */
    @Test
    public void visitorsListForMembers() throws Exception {
        Map<String, Object> me = member("13900000001", "阿明");
        me.put("sfcz", "1"); // test sets paid membership
        Map<String, Object> guest = member("13900000004", "访客乙");
        logIn(guest);
        profile(me);
        View tab = mineTab(me);
        tab.findViewById(R.id.ll_visitors).performClick();
        View visitors = next(MineUsersListActivity.class).getWindow().getDecorView();
        click(visitors, "访客乙", -1);
        assertEquals(id(guest), nextStarted(FriendInfoActivity.class).getStringExtra("fcyhid"));
    }

    // ---- helpers

    private static String id(Map<String, Object> user) {
        // Every seeded member map carries its id under cyhid, and every table links members
        // through such ids.
        return (String) user.get("cyhid");
    }

    /** the friends row of a for b, or null */
    private Map<String, Object> friendRow(Map<String, Object> a, Map<String, Object> b) {
        // The relation is one-way: it matches only rows with a's id in cyhid and b's id in fcyhid.
        // A friendship therefore needs friendRow(a, b) and friendRow(b, a) to be checked
        // separately.
        return server.table("friends").stream().filter(f -> id(a).equals(f.get("cyhid")) && id(b).equals(f.get("fcyhid"))).findFirst().orElse(null);
    }

    private boolean follows(Map<String, Object> a, Map<String, Object> b) {
        // One-way: true only when a row has a as follower (cyhid) and b as followed (gzcyhid).
        return server.table("follows").stream().anyMatch(f -> id(a).equals(f.get("cyhid")) && id(b).equals(f.get("gzcyhid")));
    }

    /** a waiting friend request, as one sent by RequestFriendActivity */
    private Map<String, Object> request(Map<String, Object> from, Map<String, Object> to) {
        // yzzt "00" is the waiting state and je is empty, so there is no packet. The same map
        // object is added to the table and returned, so a test's later put of je changes the
        // stored row.
        Map<String, Object> q = row("id", server.newId(), "cyhid", id(from), "fcyhid", id(to), "yzxx", "我想添加你为好友",
                "je", "", "zffs", "", "yzzt", "00", "createtime", "2024-01-01 10:00:00");
        server.table("friendRequests").add(q);
        return q;
    }

    /** a member with gender, age, a city in 江苏省 and a car certified ("1") or not ("2") */
    private Map<String, Object> person(String nickname, String xb, String nl, String city, String rzzt) {
        // The phone number grows with the users table, for example a table of 3 users gives
        // "13910000003". Numbers stay distinct while users are only added, and they can't collide
        // with the hand-typed "13900…" ones.
        Map<String, Object> u = member("139" + (10000000 + server.table("users").size()), nickname);
        // The district follows the city: 苏州市 gets 姑苏区 and anything else gets 玄武区, which is what
        // the area filters rely on.
        u.putAll(row("xb", xb, "nl", nl, "sspDesc", "江苏省", "sssDesc", city, "ssqDesc", "苏州市".equals(city) ? "姑苏区" : "玄武区"));
        car(u, "9", rzzt);
        return u;
    }

    /** the same-city list, opened from the communicate tab */
    private SameCityFriendActivity sameCity() throws InterruptedException {
        // The same path a member takes: open the communicate tab, wait for its entry to be
        // inflated, then tap it.
        MainActivity main = launch(MainActivity.class, new Intent());
        main.findViewById(R.id.rbtn_communicate).performClick();
        View tab = fragment(main, CommunicateFragment.class).getView();
        waitFor(() -> tab.findViewById(R.id.ll_cityfriends) != null);
        tab.findViewById(R.id.ll_cityfriends).performClick();
        return next(SameCityFriendActivity.class);
    }

    /** chooses the rows of the shown picker's wheels and confirms */
    private void pick(int... rows) throws InterruptedException {
        // Waits for a showing dialog that holds at least one WheelView, since the picker is built
        // after the tap.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof WheelView) != null);
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<View> wheels = new ArrayList<>();
        // The predicate adds every WheelView and returns the negation of add, which is always
        // false. The search therefore never stops early and collects all wheels in depth-first
        // order.
        find(root, v -> v instanceof WheelView && !wheels.add(v));
        for (int i = 0; i < rows.length; i++) {
            ((WheelView) wheels.get(i)).performItemClick(null, rows[i], rows[i]);
        }
        // The confirm control is found by its "确定" label rather than an id.
        find(root, v -> v instanceof TextView && "确定".equals(((TextView) v).getText().toString())).performClick();
    }

    /** opens the member's page the way every list does: FriendInfoActivity with fcyhid */
    private FriendInfoActivity profile(Map<String, Object> user) throws InterruptedException {
        // Waits until the shown nickname equals the seeded hync and the certification label is
        // contained in the two labels joined. Asserts on the page therefore run only after its
        // data has loaded.
        FriendInfoActivity page = launch(FriendInfoActivity.class, new Intent().putExtra("fcyhid", id(user)));
        waitFor(() -> text(page, R.id.tv_nickname).equals(user.get("hync")) && "已认证未认证".contains(text(page, R.id.tv_loveCarCertification)));
        return page;
    }

    /** from the member's page: the friend request screen, greeting and amount typed, send pressed */
    private RequestFriendActivity askFriend(Map<String, Object> user, String greeting, String amount) throws InterruptedException {
        // btn_left is the add-friend button on a non-friend's page, as
        // memberPageShowsProfileAndRecordsVisit checks by its label.
        FriendInfoActivity page = profile(user);
        page.findViewById(R.id.btn_left).performClick();
        RequestFriendActivity ask = next(RequestFriendActivity.class);
        ((EditText) ask.findViewById(R.id.et_greetings)).setText(greeting);
        ((EditText) ask.findViewById(R.id.et_amount)).setText(amount);
        ask.findViewById(R.id.btn_send).performClick();
        return ask;
    }

    /** presses send again if needed and pays the red packet through the pay window's row */
    private void payWith(RequestFriendActivity ask, int row) {
        // A failed payment can leave the popup dismissed. If so, send is pressed again to reopen
        // it, and the newest popup is then used.
        PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (pay == null || !pay.isShowing()) {
            ask.findViewById(R.id.btn_send).performClick();
            pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        }
        // row selects the payment method inside the popup before pay is pressed.
        pay.getContentView().findViewById(row).performClick();
        pay.getContentView().findViewById(R.id.btn_pay).performClick();
    }

    /** a car as the add flow leaves it, certified ("1") or not ("2"); returns its id */
    private String car(Map<String, Object> user, String brand, String rzzt) {
        String carId = server.newId();
        // Inserted at index 0, so the newest car is first in the table, ahead of any car added
        // earlier for the same member.
        server.table("cars").add(0, row("id", carId, "cyhid", id(user), "pp", brand, "xh", brand + "01", "ys", "黑", "pl", "2.0",
                "bsx", "02", "gcsj", "2020-01-01", "cph", "", "cltpdz", "car.jpg", "clzmz", "", "xsz", "", "rzzt", rzzt,
                "rzjg", "", "acms", "", "acnc", "", "createtime", "2024-01-01 10:00:00"));
        return carId;
    }

    /**
     * Copies only the named keys into a fresh row, so assertEquals against a row(...) compares
     * just those fields.
     */
    private static Map<String, Object> pick(Map<String, Object> from, String... keys) {
        Map<String, Object> m = row();
        for (String key : keys) {
            m.put(key, from.get(key));
        }
        return m;
    }

    /** types the text and presses the keyboard's Go key */
    private static void go(Activity screen, String text) {
        // The keyword is submitted by the IME Go action on et_searchuser, not by a button.
        EditText input = screen.findViewById(R.id.et_searchuser);
        input.setText(text);
        input.onEditorAction(EditorInfo.IME_ACTION_GO);
    }

    /** clicks the view with this id (or, for -1, the nearest clickable) in the row that shows the text */
    private void click(View root, String text, int id) throws InterruptedException {
        // Matches only visible TextViews whose trimmed text equals the wanted text, and waits
        // until one is on screen.
        Predicate<View> shows = x -> x instanceof TextView && x.isShown() && text.equals(((TextView) x).getText().toString().trim());
        waitFor(() -> find(root, shows) != null);
        View v = find(root, shows);
        // Climbs the parents: for -1, until a view with a click listener; otherwise until the view
        // has the id or contains a descendant with it. For example, "删除" stops at once on
        // tv_delete.
        while (id == -1 ? !v.hasOnClickListeners() : v.getId() != id && find(v, x -> x.getId() == id) == null) {
            v = (View) v.getParent();
        }
        (id == -1 ? v : find(v, x -> x.getId() == id)).performClick();
    }

    /**
     * Depth-first and pre-order: the view is tested before its children, and the first match in
     * child order wins. A null result means nothing in the subtree matched.
     */
    private static View find(View v, Predicate<View> test) {
        if (test.test(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
