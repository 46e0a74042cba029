/*
 * Drives the square feed through the running app. Each test seeds members and posts into the
 * server's tables, opens the square tab or a detail screen, and taps views. It then checks both
 * what the screens show and what the server stored. A screen started by a tap is taken with next;
 * a screen opened for a result is taken with opened and answered back with answer, so these calls
 * follow the order in which the app starts screens. The tall screen qualifier gives the activities
 * more height, so more rows lay out at once.
 */
package com.briterel.cheyouhui.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.StandInServer.pick;
import static standin.StandInServer.row;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.activity.MainActivity;
import com.briterel.cheyouhui.activity.communicate.ReportActivity;
import com.briterel.cheyouhui.activity.login.LoginActivity;
import com.briterel.cheyouhui.activity.square.DynamicCommentActivity;
import com.briterel.cheyouhui.activity.square.DynamicDetailActivity;
import com.briterel.cheyouhui.activity.square.RewardPayActivity;
import com.briterel.cheyouhui.activity.square.SquareLocationActivity;
import com.briterel.cheyouhui.activity.square.SquareLocationSearchActivity;
import com.briterel.cheyouhui.activity.square.SquareReleaseActivity;
import com.briterel.cheyouhui.activity.square.SquareTypeActivity;
import com.briterel.cheyouhui.view.SlideImagePopupWindow;
import com.bugzhu.thirdpay.paymodule.AlipayClientActivity;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.PictureVideoPlayActivity;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

/** The square, through the square tab and the screens it opens. */
@Config(qualifiers = "h1600dp")
public class SquareTest extends DynamicsTestBase {

    /**
     * With nobody logged in, the feed row's texts joined with " | " must hold the author, the
     * stored creation time, the label shown for category "1", the text, three zero counters and a
     * 0.00 reward sum.
     */
    @Test
    public void guestBrowsesSquareFeed() throws Exception {
        dynamic(member("13900000001", "老王"), "周末去太湖", "1", "");
        MainActivity main = square().get();
        // The creation time is read back from the stored post rather than written as a fixed
        // string, so the check does not depend on when the test runs.
        assertTrue(texts(main.getWindow().getDecorView()).contains("老王 | " + server.table("dynamics").get(0).get("createtime")
                + " | 自驾游 | 周末去太湖 | 0 | 0 | 0.00"));
    }

    /**
     * Two posts of categories "1" and "2" are seeded. The "#改装" tag page must show the "2" post
     * but not the "1" post. A post released from that page must be stored with category "2" even
     * though no type is picked on the release screen.
     */
    @Test
    public void categoryPageListsItsPostsAndPostsInItsCategory() throws Exception {
        Map<String, Object> wang = member("13900000001", "老王");
        dynamic(wang, "太湖一日游", "1", "");
        dynamic(wang, "新装的尾翼", "2", "");
        logIn(member("13900000002", "小李"));
        MainActivity main = square().get();
        in(main.getWindow().getDecorView(), "#改装", R.id.root_view).performClick();
        SquareTypeActivity type = next(SquareTypeActivity.class);
        // The wait lets the category page load first; only then does the absence of the other post
        // mean something, since an empty page would also lack it.
        waitFor(() -> texts(type.getWindow().getDecorView()).contains("新装的尾翼"));
        assertFalse(texts(type.getWindow().getDecorView()).contains("太湖一日游"));

        type.findViewById(R.id.tv_release).performClick();
        SquareReleaseActivity release = next(SquareReleaseActivity.class);
        ((EditText) release.findViewById(R.id.et_edit)).setText("排气也换了");
        release.findViewById(R.id.square_release_release).performClick();
        waitFor(() -> "发布成功".equals(toast()));
        assertEquals("2", server.table("dynamics").get(0).get("gclx"));
    }

    /**
     * A guest's tap on like sends them to login with a toast. Once logged in, the same tap adds
     * the liker to the post, shows a count of 1 and leaves a notice of type "01" for the author. A
     * second tap removes the like.
     */
    @Test
    public void likeAndUnlikeFromTheFeed() throws Exception {
        Map<String, Object> wang = member("13900000001", "老王");
        Map<String, Object> post = dynamic(wang, "周末去太湖", "1", "");
        View guestFeed = square().get().getWindow().getDecorView();
        in(guestFeed, "周末去太湖", R.id.friends_dianzan).performClick();
        waitFor(() -> nextStarted(LoginActivity.class) != null);
        assertEquals("请先登录", toast());

        // A fresh square screen is opened after login so its rows carry the logged-in state; the
        // guest feed view is not reused.
        Map<String, Object> li = logIn(member("13900000002", "小李"));
        View feed = square().get().getWindow().getDecorView();
        in(feed, "周末去太湖", R.id.friends_dianzan).performClick();
        waitFor(() -> "点赞成功".equals(toast()));
        // post is the server's row for the dynamic, so its likers list shows the server's change
        // without a new read.
        assertEquals(li.get("cyhid"), ((List<?>) post.get("likers")).get(0));
        assertEquals("1", ((TextView) in(feed, "周末去太湖", R.id.friends_zan_num)).getText().toString());
        // The notice is looked up by the author's id as owner, so a notice addressed to anyone
        // else would not match.
        assertEquals("01", server.find("notices", "owner", wang.get("cyhid")).get("tzlx"));

        // The same button on the same row now toggles the like off, and the likers list must be
        // empty again.
        in(feed, "周末去太湖", R.id.friends_dianzan).performClick();
        waitFor(() -> "取消点赞成功".equals(toast()));
        assertTrue(((List<?>) post.get("likers")).isEmpty());
    }

    /**
     * The first post carries two photo attachments of type "01" and the second carries one video
     * of type "02". Attachments are passed as type and name pairs.
     */
    @Test
    public void photosOpenInSliderAndVideoInPlayer() throws Exception {
        Map<String, Object> wang = member("13900000001", "老王");
        dynamic(wang, "两张照片", "1", "", "01", "a.jpg", "01", "b.jpg");
        dynamic(wang, "一段视频", "1", "", "02", "c.mp4");
        View feed = square().get().getWindow().getDecorView();
        // Tapping the second photo (index 1) must open the sliding image popup, read as the
        // application's latest popup window through Robolectric's shadow.
        photo(feed, "两张照片", 1).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof SlideImagePopupWindow && popup.isShowing());

        photo(feed, "一段视频", 0).performClick();
        // A video cell starts the video player instead, and its intent must carry the file URL the
        // server gives for c.mp4.
        assertEquals(StandInServer.fileUrl("c.mp4"), next(PictureVideoPlayActivity.class).getIntent().getStringExtra("video_path"));
    }

    /**
     * Runs two releases in a row. The first posts two gallery images in the 聚会 category and must
     * show up in the feed after the main screen resumes. The second is refused without text, then
     * posts a picked video whose stored attachment has a cover image.
     */
    @Test
    public void publishPhotosPickedFromTheGallery() throws Exception {
        logIn(member("13900000002", "小李"));
        ActivityController<MainActivity> main = square();
        main.get().findViewById(R.id.iv_release).performClick();
        SquareReleaseActivity release = next(SquareReleaseActivity.class);
        gallery("one.jpg", "two.png");
        RecyclerView images = release.findViewById(R.id.rv_release_image);
        // The first cell of the image list opens the picker; after two picks the adapter holds
        // three items, the two images plus that cell.
        images.getChildAt(0).performClick();
        // opened returns the picker the release screen started for a result, and answer hands the
        // picker's result back to the release screen.
        answer(release, opened(release, PictureSelectorActivity.class));
        waitFor(() -> images.getAdapter().getItemCount() == 3);
        in(release.getWindow().getDecorView(), "聚会", R.id.square_type).performClick();
        ((EditText) release.findViewById(R.id.et_edit)).setText("车友聚会照片");
        release.findViewById(R.id.square_release_release).performClick();
        waitFor(() -> "发布成功".equals(toast()));
        assertTrue(release.isFinishing());

        Map<String, Object> stored = server.table("dynamics").get(0);
        // Picking 聚会 stores category "4".
        assertEquals("4", stored.get("gclx"));
        List<?> atts = (List<?>) stored.get("fjxxList");
        assertEquals(2, atts.size());
        // Each attachment's ystpdz must lie under the server's files path, which shows the images
        // were uploaded and linked to the post.
        assertTrue(((Map<?, ?>) atts.get(0)).get("ystpdz").toString().startsWith(StandInServer.BASE + "/files/"));
        // Pausing and resuming the main activity is expected to reload the feed, so the new post
        // appears without reopening the tab.
        main.pause().resume();
        waitFor(() -> texts(main.get().getWindow().getDecorView()).contains("车友聚会照片"));

        main.get().findViewById(R.id.iv_release).performClick();
        SquareReleaseActivity video = next(SquareReleaseActivity.class);
        // Releasing with neither text nor media is refused with a toast before anything is sent.
        video.findViewById(R.id.square_release_release).performClick();
        assertEquals("请填写内容", toast());
        pickVideo(video);
        ((EditText) video.findViewById(R.id.et_edit)).setText("试驾视频");
        video.findViewById(R.id.square_release_release).performClick();
        waitFor(() -> "发布成功".equals(toast()));
        // For a video, the stored attachment has type "02", ystpdz names the .mp4 file, and tpdz
        // names a .jpg cover.
        Map<?, ?> att = (Map<?, ?>) ((List<?>) server.table("dynamics").get(0).get("fjxxList")).get(0);
        assertEquals("02", att.get("fjlx"));
        assertTrue(att.get("ystpdz").toString().endsWith(".mp4") && att.get("tpdz").toString().endsWith(".jpg"));
    }

    /** A picked video from which no cover frame can be taken is refused with a toast; nothing is published. */
    @Test
    public void videoWithoutACoverFrameIsRefused() throws Exception {
        logIn(member("13900000002", "小李"));
        square().get().findViewById(R.id.iv_release).performClick();
        SquareReleaseActivity release = next(SquareReleaseActivity.class);
        gallery("clip.mp4");
        ((RecyclerView) release.findViewById(R.id.rv_release_image)).getChildAt(0).performClick();
        answer(release, opened(release, PictureSelectorActivity.class));
        assertEquals("视频封面获取失败,请重试！", toast());
        // settle lets pending work finish, so the empty dynamics table also shows that no post was
        // sent late.
        settle();
        assertTrue(server.table("dynamics").isEmpty());
        assertFalse(release.isFinishing());
    }

    /**
     * The location flow nests two result screens: the release screen opens the map, and the map
     * opens the search. Each answer must go back to the screen that opened it, innermost first.
     */
    @Test
    public void pickLocationBySearchAndKeepItWhenReopened() throws Exception {
        logIn(member("13900000002", "小李"));
        square().get().findViewById(R.id.iv_release).performClick();
        SquareReleaseActivity release = next(SquareReleaseActivity.class);
        release.findViewById(R.id.square_release_location).performClick();
        SquareLocationActivity map = opened(release, SquareLocationActivity.class);
        TextView place = map.findViewById(R.id.tv_location1);
        // The map fills its first address line once it has a place, so the wait makes sure a
        // starting place shows before searching.
        waitFor(() -> place.getText().length() > 0);

        map.findViewById(R.id.ll_search).performClick();
        // asked holds the intent of the latest screen opened for a result. Opening the search
        // replaces it, so the map's intent is saved here and put back before the map is answered
        // to the release screen.
        Intent mapAsked = asked;
        SquareLocationSearchActivity search = opened(map, SquareLocationSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_input)).setText("拙政园");
        waitFor(() -> ((RecyclerView) search.findViewById(R.id.rv_search_result)).getChildCount() > 0);
        ((RecyclerView) search.findViewById(R.id.rv_search_result)).getChildAt(0).findViewById(R.id.ll_content).performClick();
        // The chosen search result is answered to the map, which must then show that place's
        // street address.
        answer(map, search);
        waitFor(() -> "东北街178号".equals(place.getText().toString()));
        // The title bar's right button confirms the place and finishes the map with its result.
        map.findViewById(R.id.titlebar_tv_right).performClick();
        asked = mapAsked;
        answer(release, map);
        // The release screen shows the district name, while the map showed the street address;
        // both come from the chosen place.
        assertEquals("江苏省苏州市姑苏区", ((TextView) release.findViewById(R.id.tv_location)).getText().toString());

        // Reopening the map must start at the place already picked, not at a new location.
        release.findViewById(R.id.square_release_location).performClick();
        SquareLocationActivity reopened = opened(release, SquareLocationActivity.class);
        waitFor(() -> "东北街178号".equals(((TextView) reopened.findViewById(R.id.tv_location1)).getText().toString()));

        ((EditText) release.findViewById(R.id.et_edit)).setText("在拙政园");
        release.findViewById(R.id.square_release_release).performClick();
        waitFor(() -> "发布成功".equals(toast()));
        // The picked place's coordinates and district name must both reach the stored post.
        assertEquals("120.6358,31.3301", server.table("dynamics").get(0).get("dwzb"));
        assertEquals("江苏省苏州市姑苏区", server.table("dynamics").get(0).get("dwmc"));
    }

    /**
     * A logged-in member comments on someone else's post through the emotion keyboard. The author
     * then replies to that comment from the comment row, and the reply leaves a notice of type
     * "03".
     */
    @Test
    public void commentWithEmotionKeyboardThenAuthorReplies() throws Exception {
        Map<String, Object> wang = member("13900000001", "老王");
        Map<String, Object> post = dynamic(wang, "周末去太湖", "1", "");
        logIn(member("13900000002", "小李"));
        in(square().get().getWindow().getDecorView(), "周末去太湖", R.id.root_view).performClick();
        DynamicDetailActivity detail = next(DynamicDetailActivity.class);
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("周末去太湖"));

        detail.findViewById(R.id.friends_comment).performClick();
        DynamicCommentActivity comment = opened(detail, DynamicCommentActivity.class);
        comment.findViewById(R.id.tv_emotion_send).performClick();
        // An empty comment is refused with a toast before anything is sent.
        assertEquals("内容不可为空", toast());
        View panel = comment.findViewById(R.id.ll_emotion_panel);
        comment.findViewById(R.id.iv_emotion_button).performClick();
        // The wait checks that the panel is shown and that its pager holds a grid of emotions
        // before the test goes on.
        waitFor(() -> panel.isShown() && comment.findViewById(R.id.vp_emotion_pager) != null
                && find(comment.findViewById(R.id.vp_emotion_pager), GridView.class) != null);
        // Back while the panel is open only closes the panel; the comment screen must stay open.
        comment.onBackPressed();
        assertFalse(panel.isShown());
        assertFalse(comment.isFinishing());

        EditText bar = comment.findViewById(R.id.et_emotion_bar);
        bar.setText("同去");
        // The cursor sits after 同去 so the emotion is inserted behind it; the check below only
        // needs the text to start with 同去 and grow longer.
        bar.setSelection(2);
        comment.findViewById(R.id.iv_emotion_button).performClick();
        // Idling the main looper lets the panel's pages lay out before the grid is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        GridView emotions = find(comment.findViewById(R.id.vp_emotion_pager), GridView.class);
        // Clicking item 0 inserts the first emotion at the cursor. Its characters are not checked,
        // only that the text got longer.
        emotions.performItemClick(null, 0, 0);
        String text = bar.getText().toString();
        assertTrue(text, text.startsWith("同去") && text.length() > 2);
        comment.findViewById(R.id.tv_emotion_send).performClick();
        // The comment screen finishes for its result, which is answered to the detail screen so it
        // shows the new comment.
        answer(detail, comment);
        waitFor(() -> "评论成功".equals(toast()));
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains(text));
        // pls on the server row counts the post's comments and must now be 1.
        assertEquals(1, post.get("pls"));

        logIn(wang);
        // The author opens the detail screen directly with the post's id as the dynamicId extra,
        // not through the feed.
        DynamicDetailActivity own = launch(DynamicDetailActivity.class, new Intent().putExtra("dynamicId", (String) post.get("id")));
        waitFor(() -> texts(own.getWindow().getDecorView()).contains(text));
        // Tapping the comment row, rather than the comment button, opens the comment screen as a
        // reply to that comment.
        in(own.getWindow().getDecorView(), text, R.id.ll_comment).performClick();
        DynamicCommentActivity reply = opened(own, DynamicCommentActivity.class);
        ((EditText) reply.findViewById(R.id.et_emotion_bar)).setText("好啊");
        reply.findViewById(R.id.tv_emotion_send).performClick();
        answer(own, reply);
        waitFor(() -> "回复成功".equals(toast()));
        waitFor(() -> texts(own.getWindow().getDecorView()).contains("好啊"));
        // The first notices row must be of type "03", the reply notice.
        assertEquals("03", server.table("notices").get(0).get("tzlx"));
    }

    /** A comment posted after the second page of comments was loaded reloads the first page: it leads, with no duplicates. */
    @Test
    public void commentAfterLoadingMoreCommentsShowsTheFirstPage() throws Exception {
        Map<String, Object> wang = member("13900000001", "老王");
        Map<String, Object> post = dynamic(wang, "周末去太湖", "1", "");
        // Twelve comments are put at the front of the comments table, two more than the ten the
        // first page shows, so that a second page exists.
        for (int i = 0; i < 12; i++) {
            server.table("comments").add(0, row("plid", server.newId(), "dtbh", post.get("id"), "cyhid", wang.get("cyhid"),
                    "xwnr", "评论" + i, "plsj", StandInServer.now(), "replies", new ArrayList<Map<String, Object>>()));
        }
        logIn(member("13900000002", "小李"));
        DynamicDetailActivity detail = launch(DynamicDetailActivity.class, new Intent().putExtra("dynamicId", (String) post.get("id")));
        RecyclerView list = detail.findViewById(R.id.rv_comment);
        // rows of the list: the post, the comments and the load-more footer
        waitFor(() -> list.getAdapter().getItemCount() == 1 + 10 + 1);
        list.scrollBy(0, 100000); // to the end of the list, which loads more
        // After loading more, all twelve comments sit between the post row and the footer.
        waitFor(() -> list.getAdapter().getItemCount() == 1 + 12 + 1);

        detail.findViewById(R.id.friends_comment).performClick();
        DynamicCommentActivity comment = opened(detail, DynamicCommentActivity.class);
        ((EditText) comment.findViewById(R.id.et_emotion_bar)).setText("同去");
        comment.findViewById(R.id.tv_emotion_send).performClick();
        answer(detail, comment);
        waitFor(() -> "评论成功".equals(toast()));
        // settle lets the reload finish before the count is taken, so rows added late would show
        // as extra items.
        settle();
        // The list is back to one page: 1 post + 10 comments + 1 footer = 12 items. Appending the
        // new comment to the twelve loaded ones would give 15 items instead.
        assertEquals(1 + 10 + 1, list.getAdapter().getItemCount());
        list.scrollToPosition(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Child 1 is the first comment row below the post and must hold the new comment once the
        // list is at the top; texts(list) is the failure message.
        assertTrue(texts(list), texts(list.getChildAt(1)).contains("同去"));
    }

    /**
     * A reward paid from the balance moves the amount je from the payer to the author, adds it to
     * the post's reward total dsze, and leaves a notice of type "04" for the author.
     */
    @Test
    public void rewardPaysTheAuthorFromTheBalance() throws Exception {
        Map<String, Object> wang = member("13900000001", "老王");
        Map<String, Object> post = dynamic(wang, "周末去太湖", "1", "");
        Map<String, Object> li = member("13900000002", "小李");
        li.put("zhye", "20.00"); // test credit
        li.put("zfmm", "135790");
        logIn(li);
        RewardPayActivity pay = openReward();
        // je is read from the pay screen's intent, so the checks hold whatever amount the popup
        // passed on.
        String je = pay.getIntent().getStringExtra("je");
        pay.findViewById(R.id.ll_yue).performClick();
        // With the balance chosen, btn_do opens the password dialog; typing the six digits there
        // is enough to submit, with no further tap.
        pay.findViewById(R.id.btn_do).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_psw)).setText("135790");
        waitFor(() -> "打赏成功！".equals(toast()));
        assertTrue(pay.isFinishing());
        // BigDecimal keeps the expected balance exact. For example, 20.00 minus a je of 5.00 gives
        // "15.00", the two-decimal form the server stores.
        assertEquals(new java.math.BigDecimal("20.00").subtract(new java.math.BigDecimal(je)).toPlainString(), li.get("zhye"));
        assertEquals(je, wang.get("zhye"));
        assertEquals(je, post.get("dsze"));
        assertEquals("04", server.find("notices", "owner", wang.get("cyhid")).get("tzlx"));
    }

    /**
     * One pay screen is used for three tries. A wrong password is refused. The right password is
     * refused for lack of balance, since the payer's balance stays 0.00. The Alipay path ends
     * unpaid, leaving an order with zt "0" and no bill.
     */
    @Test
    public void rewardRefusesWrongPasswordAndShortBalanceAndOnlinePayEndsUnpaid() throws Exception {
        dynamic(member("13900000001", "老王"), "周末去太湖", "1", "");
        Map<String, Object> li = member("13900000002", "小李");
        li.put("zfmm", "135790");
        logIn(li);
        RewardPayActivity pay = openReward();
        pay.findViewById(R.id.ll_yue).performClick();
        pay.findViewById(R.id.btn_do).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_psw)).setText("000000");
        waitFor(() -> "密码输入有误，请重新输入".equals(toast()));
        // Each btn_do tap opens a new password dialog, so the latest dialog is looked up again.
        pay.findViewById(R.id.btn_do).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_psw)).setText("135790");
        waitFor(() -> "余额不足请选择其他支付方式".equals(toast()));

        pay.findViewById(R.id.ll_alipay).performClick();
        pay.findViewById(R.id.btn_do).performClick();
        // payThrough passes the payment through the Alipay client screen and returns a result
        // code, which the test expects to be 824.
        assertEquals(824, payThrough(pay, AlipayClientActivity.class));
        assertTrue(pay.isFinishing());
        // pick keeps only the named keys of the stored order, so the whole map can be compared
        // with a row built from those keys.
        assertEquals(row("zffs", "02", "szxfl", "01", "zt", "0"), pick(server.table("payOrders").get(0), "zffs", "szxfl", "zt"));
        assertEquals("0.00", li.get("zhye"));
        assertTrue(server.table("bills").isEmpty());
    }

    /**
     * The detail screen's menu hides delete from a viewer who is not the author and shows it to
     * the author. Confirming the delete finishes the screen and empties the server's posts.
     */
    @Test
    public void authorDeletesOwnPostOthersSeeNoDelete() throws Exception {
        Map<String, Object> wang = member("13900000001", "老王");
        Map<String, Object> post = dynamic(wang, "周末去太湖", "1", "");
        logIn(member("13900000002", "小李"));
        DynamicDetailActivity other = launch(DynamicDetailActivity.class, new Intent().putExtra("dynamicId", (String) post.get("id")));
        waitFor(() -> texts(other.getWindow().getDecorView()).contains("周末去太湖"));
        other.findViewById(R.id.titlebar_img_right).performClick();
        // popup() returns the menu the title bar's right image opened.
        assertEquals(View.GONE, popup().findViewById(R.id.tv_delete).getVisibility());

        logIn(wang);
        in(square().get().getWindow().getDecorView(), "周末去太湖", R.id.root_view).performClick();
        DynamicDetailActivity own = next(DynamicDetailActivity.class);
        waitFor(() -> texts(own.getWindow().getDecorView()).contains("周末去太湖"));
        own.findViewById(R.id.titlebar_img_right).performClick();
        View delete = popup().findViewById(R.id.tv_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        // md_tv3 is the dialog button that goes on with the delete, after which the success toast
        // is awaited.
        ShadowDialog.getLatestDialog().findViewById(R.id.md_tv3).performClick();
        waitFor(() -> "删除成功!".equals(toast()));
        assertTrue(own.isFinishing());
        assertTrue(server.table("dynamics").isEmpty());
    }

    /**
     * Submitting an empty report is refused. With type 广告, text and one proof image, the report is
     * stored with the reporter's id, jblx "02", ywlx "02", the post's id as ywbh, and one
     * attachment.
     */
    @Test
    public void reportADynamicWithTypeTextAndImage() throws Exception {
        Map<String, Object> post = dynamic(member("13900000001", "老王"), "卖假货", "6", "");
        Map<String, Object> li = logIn(member("13900000002", "小李"));
        DynamicDetailActivity detail = launch(DynamicDetailActivity.class, new Intent().putExtra("dynamicId", (String) post.get("id")));
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("卖假货"));
        detail.findViewById(R.id.titlebar_img_right).performClick();
        // tv_search_user is the menu entry that opens the report screen here.
        popup().findViewById(R.id.tv_search_user).performClick();
        ReportActivity report = next(ReportActivity.class);
        report.findViewById(R.id.et_submit).performClick();
        assertEquals("请输入举报内容", toast());

        in(report.getWindow().getDecorView(), "广告", R.id.ll_item).performClick();
        ((EditText) report.findViewById(R.id.et_reportcontent)).setText("发广告");
        gallery("proof.jpg");
        ((RecyclerView) report.findViewById(R.id.rv_release_image)).getChildAt(0).performClick();
        // The report screen picks images through ImageGridActivity, not the picture selector the
        // release screen uses. Two items after the pick are the image plus the add cell.
        answer(report, opened(report, ImageGridActivity.class));
        waitFor(() -> ((RecyclerView) report.findViewById(R.id.rv_release_image)).getAdapter().getItemCount() == 2);
        report.findViewById(R.id.et_submit).performClick();
        waitFor(() -> "举报成功".equals(toast()));
        Map<String, Object> stored = server.table("reports").get(0);
        assertEquals(li.get("cyhid"), stored.get("cyhid"));
        assertEquals("02", stored.get("jblx"));
        assertEquals("02", stored.get("ywlx"));
        assertEquals(post.get("id"), stored.get("ywbh"));
        assertEquals(1, ((List<?>) stored.get("fjxxList")).size());
    }

    /**
     * Opens the reward pay screen for the seeded post. It waits for the feed row, taps its reward
     * button, confirms the popup, and waits until the balance text is filled, so callers can tap
     * the pay buttons at once.
     */
    private RewardPayActivity openReward() throws Exception {
        View feed = square().get().getWindow().getDecorView();
        waitFor(() -> texts(feed).contains("周末去太湖"));
        in(feed, "周末去太湖", R.id.friends_dashang).performClick();
        popup().findViewById(R.id.tv_commit).performClick();
        RewardPayActivity pay = next(RewardPayActivity.class);
        waitFor(() -> ((TextView) pay.findViewById(R.id.tv_yue)).getText().length() > 0);
        return pay;
    }

    /** the index-th photo of the feed row showing this text */
    private View photo(View feed, String text, int index) {
        // The row's photo grid holds one cell per attachment in seeded order, and iv_photo inside
        // a cell is the image that takes the tap.
        GridView grid = (GridView) in(feed, text, R.id.friends_comment_img);
        return grid.getChildAt(index).findViewById(R.id.iv_photo);
    }
}
