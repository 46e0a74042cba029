/*
 * Tests the club feed, the friends circle and my dynamics against the server: members, clubs and
 * dynamics rows are seeded, and then the test reads what each feed shows. It relies on
 * DynamicsTestBase: dynamic() inserts rows at index 0, so get(0) is the newest; in() reaches a
 * button inside a post through the post's text; and pickVideo carries a gallery video through the
 * picture selector. Likes and publishes are checked on the server's maps, which it updates in
 * place. The h1600dp qualifier makes the screen tall, so more feed rows are laid out at once.
 */
package com.briterel.cheyouhui.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.activity.MainActivity;
import com.briterel.cheyouhui.activity.club.ClubDynamicActivity;
import com.briterel.cheyouhui.activity.club.ClubReleaseActivity;
import com.briterel.cheyouhui.activity.mine.MineDynamicActivity;
import com.briterel.cheyouhui.activity.mine.MineFriendsQuanActivity;
import com.briterel.cheyouhui.activity.square.DynamicDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;


/** Club dynamics, my dynamics and my friends circle. */
@Config(qualifiers = "h1600dp")
public class FeedsTest extends DynamicsTestBase {

    @Test
    public void clubFeedShowsClubAndSyncedPostsAndLikesThePost() throws Exception {
        Map<String, Object> wang = member("13900000001", "老王");
        Map<String, Object> li = member("13900000002", "小李");
        // wang and li are passed to club as its members; the stranger logged in later is not
        // passed.
        String club = club("太湖车友会", "0", wang, li);
        // A post with jlbid set belongs to the club. A post with sftbjlb "1" also shows in the
        // club feed without a jlbid, while a post with neither does not show.
        Map<String, Object> post = dynamic(wang, "俱乐部周末活动", "", club);
        dynamic(wang, "同步到俱乐部", "1", "").put("sftbjlb", "1");
        dynamic(wang, "只在广场", "1", "");
        logIn(li);
        ClubDynamicActivity feed = launch(ClubDynamicActivity.class, clubIntent(club));
        View root = feed.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("俱乐部周末活动") && texts(root).contains("同步到俱乐部"));
        assertFalse(texts(root).contains("只在广场"));

        // in() climbs from the post's text to the nearest ancestor that holds friends_dianzan, so
        // the like lands on that post.
        in(root, "俱乐部周末活动", R.id.friends_dianzan).performClick();
        waitFor(() -> "点赞成功".equals(toast()));
        // The server adds the liker's cyhid to the post's likers list.
        assertEquals(li.get("cyhid"), ((List<?>) post.get("likers")).get(0));

        // A member outside the club gets 数据异常 and the empty view instead of the feed.
        logIn(member("13900000003", "路人"));
        ClubDynamicActivity stranger = launch(ClubDynamicActivity.class, clubIntent(club));
        waitFor(() -> "数据异常".equals(toast()));
        assertEquals(View.VISIBLE, stranger.findViewById(R.id.ll_empty).getVisibility());
    }

    @Test
    public void publishClubVideoFromClubFeed() throws Exception {
        Map<String, Object> li = member("13900000002", "小李");
        String club = club("太湖车友会", "0", member("13900000001", "老王"), li);
        logIn(li);
        // A controller is kept so the feed can be taken through stop and restart after publishing.
        ActivityController<ClubDynamicActivity> feed = Robolectric.buildActivity(ClubDynamicActivity.class,
                clubIntent(club).setClass(RuntimeEnvironment.getApplication(), ClubDynamicActivity.class)).setup();
        feed.get().findViewById(R.id.titlebar_tv_right).performClick();
        ClubReleaseActivity release = next(ClubReleaseActivity.class);
        release.findViewById(R.id.square_release_release).performClick();
        // Publishing with nothing entered is refused before any video is picked.
        assertEquals("请填写内容", toast());

        pickVideo(release);
        ((EditText) release.findViewById(R.id.et_edit)).setText("俱乐部试驾视频");
        release.findViewById(R.id.square_release_release).performClick();
        waitFor(() -> "发布成功".equals(toast()));

        // The newest row is at index 0, so this is the dynamic just published.
        Map<String, Object> stored = server.table("dynamics").get(0);
        assertEquals(club, stored.get("jlbid"));
        Map<?, ?> att = (Map<?, ?>) ((List<?>) stored.get("fjxxList")).get(0);
        // A video is stored with fjlx 02, the video file in ystpdz and a jpg cover in tpdz.
        assertEquals("02", att.get("fjlx"));
        assertTrue(att.get("ystpdz").toString().endsWith(".mp4"));
        assertTrue(att.get("tpdz").toString().endsWith(".jpg"));
        // This lifecycle round trip makes the feed reload and show the new post.
        feed.pause().stop().restart().start().resume();
        waitFor(() -> texts(feed.get().getWindow().getDecorView()).contains("俱乐部试驾视频"));
    }

    @Test
    public void friendsCircleShowsMyAndFriendsPosts() throws Exception {
        Map<String, Object> li = member("13900000002", "小李");
        Map<String, Object> wang = member("13900000001", "老王");
        // Only li and wang are friends, so the third member's post must stay out of the circle.
        befriend(li, wang);
        dynamic(li, "我的爱车", "", "");
        Map<String, Object> friends = dynamic(wang, "好友的游记", "1", "");
        dynamic(member("13900000003", "路人"), "陌生人的动态", "1", "");
        logIn(li);
        MainActivity main = launch(MainActivity.class, new Intent());
        main.findViewById(R.id.rbtn_mine).performClick();
        main.findViewById(R.id.ll_friends).performClick();
        MineFriendsQuanActivity circle = next(MineFriendsQuanActivity.class);
        View root = circle.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("我的爱车") && texts(root).contains("好友的游记") && texts(root).contains("小李"));
        assertFalse(texts(root).contains("陌生人的动态"));

        in(root, "好友的游记", R.id.friends_dianzan).performClick();
        waitFor(() -> "点赞成功".equals(toast()));
        // The like is checked on wang's post, which the tap in the circle reached through in().
        assertEquals(li.get("cyhid"), ((List<?>) friends.get("likers")).get(0));
    }

    @Test
    public void myDynamicsListAndPublishAPersonalDynamic() throws Exception {
        Map<String, Object> li = member("13900000002", "小李");
        dynamic(li, "我的爱车", "", "");
        dynamic(member("13900000001", "老王"), "好友的游记", "1", "");
        logIn(li);
        MineFriendsQuanActivity circle = launch(MineFriendsQuanActivity.class, new Intent());
        // rl_head starts MineDynamicActivity. Its Intent is taken from nextStarted and built into
        // a controller so the screen can be resumed later.
        circle.findViewById(R.id.rl_head).performClick();
        ActivityController<MineDynamicActivity> mine = Robolectric.buildActivity(MineDynamicActivity.class,
                nextStarted(MineDynamicActivity.class)).setup();
        View root = mine.get().getWindow().getDecorView();
        waitFor(() -> texts(root).contains("我的爱车"));
        // My dynamics lists only the logged-in member's posts, so wang's post is absent.
        assertFalse(texts(root).contains("好友的游记"));

        mine.get().findViewById(R.id.titlebar_tv_right).performClick();
        ClubReleaseActivity release = next(ClubReleaseActivity.class);
        ((EditText) release.findViewById(R.id.et_edit)).setText("今天洗车了");
        release.findViewById(R.id.square_release_release).performClick();
        waitFor(() -> "发布成功".equals(toast()));
        // A personal dynamic is stored with an empty gclx.
        assertEquals("", server.table("dynamics").get(0).get("gclx"));
        // Pausing and resuming reloads the list, which then includes the new post.
        mine.pause().resume();
        waitFor(() -> texts(root).contains("今天洗车了"));

        in(root, "今天洗车了", R.id.ll_item).performClick();
        // Tapping the post opens the detail screen with the post's id passed as dynamicId.
        assertEquals(server.table("dynamics").get(0).get("id"), next(DynamicDetailActivity.class).getIntent().getStringExtra("dynamicId"));
    }

    /** what ClubDetailActivity's club-dynamics row sends */
    private static Intent clubIntent(String club) {
        // The club feed loads the club named by clubId.
        return new Intent().putExtra("clubId", club).putExtra("type", 1);
    }
}
