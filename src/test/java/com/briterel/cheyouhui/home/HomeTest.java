/*
 * Robolectric tests drive the main screen's home tab and the city, search and club-recommendation
 * screens it opens, against server rows seeded through the base class's member and club helpers.
 * Each test seeds data, opens a screen with home() or launch, then polls with until(), which idles
 * the main looper in 20 ms steps until a condition holds. find and in locate views by their shown
 * text and then climb to the nearest enclosing row that holds a wanted id. started() pops the next
 * activity intent the shadow application recorded, so each call consumes one start. The chat tests
 * inject group and private messages through RongIMClient.receiveMessage and read them back with
 * chatLines().
 */
package com.briterel.cheyouhui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.briterel.cheyouhui.AppStart;
import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.ServerTestBase;
import com.briterel.cheyouhui.activity.MainActivity;
import com.briterel.cheyouhui.activity.browser.BrowserActivity;
import com.briterel.cheyouhui.activity.club.ClubDetailActivity;
import com.briterel.cheyouhui.activity.club.ClubRecommendActivity;
import com.briterel.cheyouhui.activity.communicate.FriendInfoActivity;
import com.briterel.cheyouhui.activity.home.HomeCityActivity;
import com.briterel.cheyouhui.activity.home.HomeSearchActivity;
import com.briterel.cheyouhui.activity.login.LoginActivity;
import com.briterel.cheyouhui.activity.splashad.SplashAdvertisingActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.bean.HomeCarouselBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;
import standin.LoginApi;

/** The home tab: ads and recommendations, city, search, members, clubs, members' chat lines. */
public class HomeTest extends ServerTestBase {
    /**
     * Set by home() and reassigned by the chat-history test; chatLines() reads its flipper, so one
     * of those must run first.
     */
    private MainActivity main;

    /** the main screen on its home tab, once the home tab's first replies are in; the user has allowed its permissions */
    private View home() throws Exception {
        // Granting before launch means the screen finds its permissions already held, whereas
        // refusedPermissionsAreAskedOnceNotOnEveryResume launches without grants and sees one
        // permission request started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        main = launch(MainActivity.class, new Intent());
        settle();
        // The condition is true from the start; the point is the looper idling done inside until,
        // which lets posted work from the first replies run.
        until(() -> true);
        return main.findViewById(R.id.home_root);
    }

    /** runs the main looper, advancing its clock (layout, posted work), until the condition holds */
    private void until(BooleanSupplier condition) throws Exception {
        waitFor(() -> {
            // idleFor moves the looper clock forward, so work posted with a delay becomes due; a
            // plain idle() would run only what is due now.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    /** the view with this id in the row or card that shows this text */
    private static View in(View root, String text, int id) {
        // find returns the first TextView whose whole text equals the string, so a partial match
        // such as the first character alone is not found.
        View v = find(root, text);
        assertNotNull("no \"" + text + "\" shown", v);
        // findViewById also searches a view's own subtree, so the climb stops at the smallest
        // ancestor holding the id, normally the row or card of that text; if no ancestor holds it,
        // the climb runs past the view tree and fails with an exception instead of an assertion
        // message.
        while (v.findViewById(id) == null) {
            v = (View) v.getParent();
        }
        return v.findViewById(id);
    }

    private static View find(View v, String text) {
        // Depth-first, parent before children, first hit wins; a view that is not a TextView still
        // has its children searched.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        // The instanceof test in the loop condition makes leaf views skip the loop without a cast.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View hit = find(((ViewGroup) v).getChildAt(i), text);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    /** types the text and presses the keyboard's action key (the layout's imeOptions), the box having focus */
    private static void search(Activity screen, String text) {
        EditText box = screen.findViewById(R.id.et_search);
        box.setText(text);
        // Focus is set on the shadow activity before the action fires, so any handler that looks
        // up the current focus sees the search box.
        shadowOf(screen).setCurrentFocus(box);
        // The mask keeps only the action bits of imeOptions and drops flag bits; for example
        // IME_ACTION_SEARCH (3) combined with flags still yields 3, the id the editor listener
        // receives.
        box.onEditorAction(box.getImeOptions() & EditorInfo.IME_MASK_ACTION);
    }

    private static int count(View list) {
        // Counts the child views laid out in the list, not the adapter's item count.
        return ((ViewGroup) list).getChildCount();
    }

    private Intent started() {
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call sees
        // the next start or null.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        return intent;
    }

    /** the lines on the home flipper, in order */
    private List<String> chatLines() {
        List<String> lines = new ArrayList<>();
        ViewGroup flipper = main.findViewById(R.id.flipperview);
        for (int i = 0; i < flipper.getChildCount(); i++) {
            // Each flipper child always contributes its tv text, and a second line from tv1 only
            // while ll_text1 is visible, so the list counts lines rather than children.
            lines.add(((TextView) flipper.getChildAt(i).findViewById(R.id.tv)).getText().toString());
            if (flipper.getChildAt(i).findViewById(R.id.ll_text1).getVisibility() == View.VISIBLE) {
                lines.add(((TextView) flipper.getChildAt(i).findViewById(R.id.tv1)).getText().toString());
            }
        }
        return lines;
    }

    // ---- ads and recommendations

    @Test
    public void homeShowsAdsClubsAndMembersAndABannerOpensItsAd() throws Exception {
        Map<String, Object> li = member("13900000201", "李雷");
        Map<String, Object> han = member("13900000202", "韩梅梅");
        club("吴中车友会", "0", han);
        club("姑苏奥迪俱乐部", "0", li, han);

        home();
        // Both cards must be laid out before their texts are compared; the expected string is the
        // cards' texts joined with " | " in display order.
        until(() -> count(main.findViewById(R.id.gv_club_img)) == 2);
        assertEquals("姑苏奥迪俱乐部 | 吴中车友会", texts(main.findViewById(R.id.gv_club_img)));
        assertTrue(texts(main.findViewById(R.id.gv_vip)).contains("韩梅梅"));
        // The banner's first child is cast to the support ViewPager, whose adapter reports the
        // number of ad pages.
        ViewGroup pager = (ViewGroup) ((ViewGroup) main.findViewById(R.id.bn_banner)).getChildAt(0);
        assertEquals(3, ((android.support.v4.view.ViewPager) pager).getAdapter().getCount());

        // Pages are added to the pager only after layout, so the test waits for a child before
        // clicking the first page.
        until(() -> pager.getChildCount() > 0);
        pager.getChildAt(0).performClick();
        Intent ad = started();
        assertEquals(BrowserActivity.class.getName(), ad.getComponent().getClassName());
        // The opened browser intent carries the clicked ad's record as a serializable extra under
        // "advertising", with its name and link.
        HomeCarouselBean.Records record = (HomeCarouselBean.Records) ad.getSerializableExtra("advertising");
        assertEquals("夏季自驾游报名", record.getGgmc());
        assertEquals(standin.StandInServer.BASE + "/view/ggxx/ggxx.html?id=2", record.getLjdz());
    }

    @Test
    public void aGuestIsSentToLogInFromAClubCardAFollowAndTheMembersChat() throws Exception {
        club("吴中车友会", "0", member("13900000203", "韩梅梅"));
        View home = home();
        // Waits for both the club card and the recommended member, since the two sections fill
        // from separate replies.
        until(() -> count(main.findViewById(R.id.gv_club_img)) == 1 && find(home, "韩梅梅") != null);

        in(home, "吴中车友会", R.id.rl_img).performClick();
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        home.findViewById(R.id.iv_home_info).performClick();
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        in(home, "韩梅梅", R.id.iv_guanzhu).performClick();
        // The follow tap starts the login screen only after posted work runs, unlike the card and
        // chat taps, which start it at once.
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        // An empty follows table shows that a guest's tap stored no follow.
        assertTrue(server.table("follows").isEmpty());
    }

    // ---- city

    @Test
    public void pickACityFromTheFilteredList() throws Exception {
        View home = home();
        assertEquals("苏州市", ((TextView) home.findViewById(R.id.tv_home_city)).getText().toString());

        home.findViewById(R.id.ll_home_location).performClick();
        // Robolectric records the start without creating the screen, so the test launches
        // HomeCityActivity itself with that same intent.
        Intent request = started();
        HomeCityActivity city = launch(HomeCityActivity.class, request);
        until(() -> find(city.findViewById(R.id.rv_city), "杭州市") != null);
        // The current city is listed first, ahead of the other cities.
        assertTrue(texts(city.findViewById(R.id.rv_city)).startsWith("苏州市"));

        ((EditText) city.findViewById(R.id.et_search)).setText("杭");
        // Setting the text filters the list; waiting for another city to vanish shows the filter
        // has run.
        until(() -> find(city.findViewById(R.id.rv_city), "北京市") == null);
        assertEquals("杭州市", texts(city.findViewById(R.id.rv_city)));
        find(city.findViewById(R.id.rv_city), "杭州市").performClick();

        assertTrue(city.isFinishing());
        // Handing the city screen's result back with the original request intent lets the main
        // screen match its request code and apply the pick, which here sets the city and leaves
        // the province empty.
        shadowOf(main).receiveResult(request, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        assertEquals("杭州市", ((TextView) home.findViewById(R.id.tv_home_city)).getText().toString());
        assertEquals("杭州市", MyApplication.getInstance().getCity());
        assertEquals("", MyApplication.getInstance().getProvince());
    }

    @Test
    public void refusedPermissionsAreAskedOnceNotOnEveryResume() throws Exception {
        // setup() runs create, start and resume; with no permissions granted exactly one request
        // screen is started.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        assertEquals(1, permissionRequests());
        // the dialog closes with everything refused and the screen comes back
        screen.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, permissionRequests());
    }

    private static int permissionRequests() {
        int count = 0;
        // Drains every started intent, counting only permission requests; other starts are
        // discarded so later calls count only new ones.
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.getAction())) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void laterFixesStillReachHomeAfterTheCityScreen() throws Exception {
        View home = home();
        home.findViewById(R.id.ll_home_location).performClick();
        // next opens the city screen, and the back tap closes it before any location fix arrives.
        HomeCityActivity city = next(HomeCityActivity.class);
        until(() -> find(city.findViewById(R.id.rv_city), "杭州市") != null);
        city.findViewById(R.id.iv_back).performClick();

        // The test expects the home city to follow this property once location results arrive;
        // clearing it in finally keeps it from reaching other tests.
        System.setProperty("baidu.location.city", "上海市");
        try {
            // location allowed, phone state refused: the location answers decide
            main.onRequestPermissionsResult(100, new String[]{Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                    new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
            until(() -> "上海市".equals(((TextView) home.findViewById(R.id.tv_home_city)).getText().toString()));
        } finally {
            System.clearProperty("baidu.location.city");
        }
        assertEquals("上海市", MyApplication.getInstance().getCity());
    }

    @Test
    public void aClosedCityScreenIsLetGoByTheLocationHelper() throws Exception {
        // A one-element array lets the lambda reach the controller while the test can still clear
        // its own reference afterwards.
        @SuppressWarnings("unchecked")
        ActivityController<HomeCityActivity>[] screen = new ActivityController[]{Robolectric.buildActivity(HomeCityActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeCityActivity.class)).setup()};
        until(() -> find(screen[0].get().findViewById(R.id.rv_city), "杭州市") != null);
        WeakReference<HomeCityActivity> closed = new WeakReference<>(screen[0].get());
        screen[0].pause().stop().destroy();
        // Dropping the test's last strong reference leaves only the weak one, so the activity can
        // be collected only if nothing else still holds it.
        screen[0] = null;

        // At most 20 rounds of idle, gc and a 50 ms sleep, about one second, before asserting the
        // closed screen was collected.
        for (int i = 0; i < 20 && closed.get() != null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            System.gc();
            Thread.sleep(50);
        }
        assertNull(closed.get());
    }

    // ---- search

    @Test
    public void searchUsersThenClubsAndOpenThem() throws Exception {
        Map<String, Object> li = member("13900000301", "李雷");
        Map<String, Object> han = member("13900000302", "韩梅梅");
        String club = club("姑苏奥迪俱乐部", "0", li);
        club("吴中车友会", "0", han);
        home().findViewById(R.id.iv_home_search).performClick();
        HomeSearchActivity search = next(HomeSearchActivity.class);
        View users = search.findViewById(R.id.lv_userList);
        // The user list fills with every member before any text is typed.
        until(() -> find(users, "李雷") != null && find(users, "韩梅梅") != null);

        search(search, "韩");
        // Waiting for the non-matching member to disappear shows the search reply has replaced the
        // list.
        until(() -> find(users, "李雷") == null);
        in(users, "韩梅梅", R.id.root_view).performClick();
        Intent profile = started();
        assertEquals(FriendInfoActivity.class.getName(), profile.getComponent().getClassName());
        // The profile intent carries the member's cyhid under "fcyhid".
        assertEquals(han.get("cyhid"), profile.getStringExtra("fcyhid"));

        ((EditText) search.findViewById(R.id.et_search)).setText("奥迪");
        // The sort control opens a popup whose club entry switches the search to clubs and runs it
        // with the text already typed.
        search.findViewById(R.id.ll_sort_search).performClick();
        popup().findViewById(R.id.tv_search_club).performClick();
        View clubs = search.findViewById(R.id.lv_clubList);
        until(() -> find(clubs, "姑苏奥迪俱乐部") != null);
        // Only the club whose name contains the typed text is listed.
        assertTrue(find(clubs, "吴中车友会") == null);
        in(clubs, "姑苏奥迪俱乐部", R.id.root_view).performClick();
        Intent detail = started();
        assertEquals(ClubDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(club, detail.getStringExtra("clubId"));
    }

    @Test
    public void aSearchWithNoMatchSaysSo() throws Exception {
        member("13900000303", "李雷");
        HomeSearchActivity search = launch(HomeSearchActivity.class, new Intent());
        until(() -> find(search.findViewById(R.id.lv_userList), "李雷") != null);

        search(search, "没有这个人");
        until(() -> search.findViewById(R.id.ll_empty).isShown());
        // With no match the list is hidden and the empty panel with its message is shown in its
        // place.
        assertFalse(search.findViewById(R.id.lv_userList).isShown());
        assertEquals("搜索没有结果", ((TextView) search.findViewById(R.id.tv_empty)).getText().toString());
    }

    // ---- members

    @Test
    public void followARecommendedMemberAndOpenAnother() throws Exception {
        Map<String, Object> me = logIn(member("13900000401", "我"));
        Map<String, Object> han = member("13900000402", "韩梅梅");
        Map<String, Object> li = member("13900000403", "李雷");
        View home = home();
        until(() -> find(home, "韩梅梅") != null);

        in(home, "韩梅梅", R.id.iv_guanzhu).performClick();
        // A followed member leaves the recommended list.
        until(() -> find(home, "韩梅梅") == null);
        assertEquals("关注成功", toast());
        // The member() maps are read after the tap and show the updated counters as strings, so
        // they track the stored rows.
        assertEquals("1", han.get("fss"));
        assertEquals("1", me.get("gzs"));
        assertEquals(han.get("cyhid"), server.find("follows", "cyhid", me.get("cyhid")).get("gzcyhid"));

        in(home, "李雷", R.id.ll_item).performClick();
        Intent profile = started();
        assertEquals(FriendInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(li.get("cyhid"), profile.getStringExtra("fcyhid"));
    }

    @Test
    public void anotherBatchGoesThroughThePagesAndWrapsAround() throws Exception {
        for (int i = 10; i < 23; i++) {
            // Thirteen members, 13900000510 to 13900000522, fill one page of 12 and a second page
            // of 1.
            member("139000005" + i, "车友" + i);
        }
        View home = home();
        View grid = main.findViewById(R.id.gv_vip);
        until(() -> count(grid) == 12);

        home.findViewById(R.id.iv_vip_refresh).performClick();
        // Pressing refresh again goes past the last page back to the first, so the count goes 12,
        // 1, 12.
        until(() -> count(grid) == 1);
        home.findViewById(R.id.iv_vip_refresh).performClick();
        until(() -> count(grid) == 12);
    }

    // ---- clubs

    @Test
    public void recommendedClubsOpenTheirDetailWhenLoggedIn() throws Exception {
        Map<String, Object> me = logIn(member("13900000601", "老王"));
        String club = club("姑苏奥迪俱乐部", "0", me, member("13900000602", "韩梅梅"));
        club("吴中车友会", "0", me);
        home().findViewById(R.id.tv_club_more).performClick();
        ClubRecommendActivity list = next(ClubRecommendActivity.class);
        // The list is read from the decor view because find needs a root that holds the whole
        // screen.
        until(() -> find(list.getWindow().getDecorView(), "吴中车友会") != null);

        in(list.getWindow().getDecorView(), "姑苏奥迪俱乐部", R.id.root_view).performClick();
        Intent detail = started();
        assertEquals(ClubDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(club, detail.getStringExtra("clubId"));
    }

    @Test
    public void aGuestTappingARecommendedClubLogsInAndComesBack() throws Exception {
        club("吴中车友会", "0", member("13900000603", "王五"));
        ClubRecommendActivity list = launch(ClubRecommendActivity.class, new Intent());
        until(() -> find(list.getWindow().getDecorView(), "吴中车友会") != null);

        in(list.getWindow().getDecorView(), "吴中车友会", R.id.root_view).performClick();
        Intent login = started();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login intent is marked with innerLoginType 1 for this screen; 0 is only the default
        // if the extra is missing.
        assertEquals(1, login.getIntExtra("innerLoginType", 0));
    }

    // ---- members' chat lines

    @Test
    public void membersChatLinesShowOnHomeAndOpenTheMembersChat() throws Exception {
        Map<String, Object> me = logIn(member("13900000701", "阿明"));
        String other = member("13900000702", "阿强").get("cyhid").toString();
        View home = home();
        // The current IM user equals the logged-in member once the IM client has connected, which
        // must happen before messages are injected.
        until(() -> me.get("cyhid").equals(RongIMClient.getInstance().getCurrentUserId()));

        for (String line : new String[]{"周六太湖见", "几点集合", "九点服务区", "收到"}) {
            RongIMClient.receiveMessage(Conversation.ConversationType.GROUP, LoginApi.MEMBER_GROUP_ID, other, TextMessage.obtain(line));
        }
        RongIMClient.receiveMessage(Conversation.ConversationType.PRIVATE, other, other, TextMessage.obtain("私聊不上墙"));
        // Only group messages for the member group reach the flipper; of four group lines all four
        // show, newest first, and the private line is left out.
        until(() -> chatLines().size() == 4);
        assertEquals("收到", chatLines().get(0));
        assertFalse(chatLines().contains("私聊不上墙"));

        home.findViewById(R.id.rl_chat_laba).performClick();
        Intent chat = started();
        assertEquals(LoginApi.MEMBER_GROUP_ID, chat.getData().getQueryParameter("targetId"));
        // The chat is opened through a URI whose query carries the group id and the title shown.
        assertEquals("世界之窗", chat.getData().getQueryParameter("title"));
    }

    @Test
    public void membersChatHistoryShowsOnHomeWhenTheImConnects() throws Exception {
        Map<String, Object> me = logIn(member("13900000703", "阿明"));
        // This first launch connects the IM client and receives five group lines; destroying it
        // tests what the next launch reads back.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        until(() -> me.get("cyhid").equals(RongIMClient.getInstance().getCurrentUserId()));
        for (String line : new String[]{"一", "二", "三", "四", "五"}) {
            RongIMClient.receiveMessage(Conversation.ConversationType.GROUP, LoginApi.MEMBER_GROUP_ID, "1", TextMessage.obtain(line));
        }
        until(() -> true);
        first.pause().stop().destroy();

        // The app is restarted from its launcher entry; on the splash screen the ll_time view is
        // clicked to move on, and the 1000 is passed to AppStart.follow.
        Activity reopened = AppStart.follow(AppStart.launcher(), screen -> {
            if (screen instanceof SplashAdvertisingActivity) {
                screen.findViewById(R.id.ll_time).performClick();
            }
        }, 1000);
        main = (MainActivity) reopened;
        until(() -> chatLines().size() == 4);
        // Of the five stored lines only the newest four show, newest first, so one is dropped.
        assertEquals("[五, 四, 三, 二]", chatLines().toString());
        // a new line joins the history instead of replacing it
        RongIMClient.receiveMessage(Conversation.ConversationType.GROUP, LoginApi.MEMBER_GROUP_ID, "1", TextMessage.obtain("六"));
        until(() -> chatLines().contains("六"));
        // A live line goes in front of the history and pushes the oldest shown line out, keeping
        // four.
        assertEquals("[六, 五, 四, 三]", chatLines().toString());
    }
}
