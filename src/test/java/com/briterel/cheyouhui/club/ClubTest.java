/*
 * Drives the club screens of the app against the test server. It covers the club list and its
 * filters, the club page for members and non-members, join requests and their review, group chat,
 * member management, leaving, and creating a club. Fixtures come from DynamicsTestBase helpers:
 * member, club(name, type, owner, members...), join(club, user, role) and gallery, and the
 * outcomes are read back from server tables such as clubMembers, clubs and notices. Role codes as
 * the tests use them are "01" for the creator, "02" after being made admin and "03" for a plain
 * member. Notice types seen are "09" for a join request, "10" once it is approved and "11" once it
 * is refused. Screens started for a result are opened with opened() and have their result passed
 * back with answer() before the calling screen is checked.
 */
package com.briterel.cheyouhui.club;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.StandInServer.now;
import static standin.StandInServer.row;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.activity.club.ClubActivity;
import com.briterel.cheyouhui.activity.club.ClubApplyJoinActivity;
import com.briterel.cheyouhui.activity.club.ClubDetailActivity;
import com.briterel.cheyouhui.activity.club.ClubMemberActivity;
import com.briterel.cheyouhui.activity.club.ClubMemberSearchActivity;
import com.briterel.cheyouhui.activity.club.ClubReleaseActivity;
import com.briterel.cheyouhui.activity.club.ClubRequestsActivity;
import com.briterel.cheyouhui.activity.club.ClubScreeningActivity;
import com.briterel.cheyouhui.activity.club.CreatClubActivity;
import com.briterel.cheyouhui.activity.club.CreatClubLabelActivity;
import com.briterel.cheyouhui.activity.club.CreatClubTwoActivity;
import com.briterel.cheyouhui.activity.communicate.FriendInfoActivity;
import com.briterel.cheyouhui.activity.communicate.PinPaiSearchActivity;
import com.briterel.cheyouhui.activity.im.ChatActivity;
import com.briterel.cheyouhui.activity.mine.MineClubsListActivity;
import com.briterel.cheyouhui.constant.AppConfig;
import com.briterel.cheyouhui.square.DynamicsTestBase;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;
import standin.StandInServer;

/** Clubs: browse, view, apply, group chat, members, leave, create, review requests, my clubs. */
public class ClubTest extends DynamicsTestBase {

    /** the member's role in the club, null when not a member */
    private Object role(String jlbid, Map<String, Object> user) {
        // Scans every clubMembers row for one that matches both the club id and the member's
        // cyhid. A member who was removed or never joined has no row, so role returns null.
        for (Map<String, Object> m : server.table("clubMembers")) {
            if (m.get("jlbid").equals(jlbid) && m.get("cyhid").equals(user.get("cyhid"))) {
                return m.get("js");
            }
        }
        return null;
    }

    /** the club page as the club list opens it, once loaded */
    private ClubDetailActivity detail(String jlbid) throws Exception {
        ClubDetailActivity d = launch(ClubDetailActivity.class, new Intent().putExtra("clubId", jlbid));
        // The club page is treated as loaded once ll_load_set becomes visible. The checks made
        // before that would see the default text.
        waitFor(() -> d.findViewById(R.id.ll_load_set).getVisibility() == View.VISIBLE);
        return d;
    }

    private static View window(Activity a) {
        return a.getWindow().getDecorView();
    }

    @Test
    public void browseSearchAndFilterClubs() throws Exception {
        Map<String, Object> wang = member("13700000001", "老王");
        // club takes a name, a type code and an owner followed by any further members, and returns
        // the new club's id. The three type codes used here are "2", "1" and "0".
        club("苏州超跑会", "2", wang);
        String gz = club("姑苏改装会", "1", wang);
        club("南京车友会", "0", wang);
        ClubActivity list = launch(ClubActivity.class, new Intent());
        waitFor(() -> texts(window(list)).contains("南京车友会"));

        EditText name = list.findViewById(R.id.et_search);
        name.setText("苏");
        // Sending the GO editor action on the search field starts the name search. Both clubs
        // containing the typed character must stay listed.
        name.onEditorAction(EditorInfo.IME_ACTION_GO);
        waitFor(() -> !texts(window(list)).contains("南京车友会"));
        assertTrue(texts(window(list)).contains("苏州超跑会"));

        list.findViewById(R.id.iv_screening).performClick();
        // The screening screen is opened for a result. After btn_locomotive and btn_ok, answer
        // passes that result back to the list.
        ClubScreeningActivity screening = opened(list, ClubScreeningActivity.class);
        screening.findViewById(R.id.btn_locomotive).performClick();
        screening.findViewById(R.id.btn_ok).performClick();
        answer(list, screening);
        // After the filter the type "2" club drops out. The remaining type "1" club is then
        // tapped, and its id must reach ClubDetailActivity as "clubId".
        waitFor(() -> !texts(window(list)).contains("苏州超跑会"));
        tap(window(list), "姑苏改装会");
        assertEquals(gz, next(ClubDetailActivity.class).getIntent().getStringExtra("clubId"));
    }

    /** A region chosen down to the area stays the filter when another province is only browsed and backed out of. */
    @Test
    public void regionStaysAfterBrowsingAnotherProvince() throws Exception {
        ClubScreeningActivity screening = launch(ClubScreeningActivity.class, new Intent());
        ListView rows = screening.findViewById(R.id.lv);
        screening.findViewById(R.id.ll_region).performClick();
        waitFor(() -> rows.getVisibility() == View.VISIBLE);
        // Each pass taps a row, then tv_right to go one level down. Positions 2, 2, 0 pick the
        // province, the city and the area in turn.
        for (int row : new int[] {2, 2, 0}) { // 江苏省, 苏州市, 虎丘区
            rows.performItemClick(null, row, row);
            screening.findViewById(R.id.tv_right).performClick();
        }
        assertEquals("江苏省 苏州市 虎丘区", text(screening, R.id.tv_region));
        screening.findViewById(R.id.ll_region).performClick();
        // Browse into another province and leave it with two Back taps. Nothing chosen there may
        // replace the earlier region.
        rows.performItemClick(null, 3, 3); // 浙江省
        screening.findViewById(R.id.tv_right).performClick();
        screening.findViewById(R.id.iv_back).performClick();
        screening.findViewById(R.id.iv_back).performClick();
        screening.findViewById(R.id.btn_ok).performClick();
        // The result sent back to the caller still carries the city picked earlier as "citystr".
        assertEquals("苏州市", shadowOf(screening).getResultIntent().getStringExtra("citystr"));
    }

    @Test
    public void viewAClubAsNonMember() throws Exception {
        Map<String, Object> wang = member("13700000001", "老王");
        // The owner plus one other member, so the page shows the count 2. The owner is the member
        // whose name and profile are linked from the owner row.
        String id = club("苏州超跑会", "2", wang, member("13700000002", "阿强"));
        logIn(member("13700000003", "小李"));
        ClubDetailActivity d = detail(id);
        assertEquals("苏州超跑会", text(d, R.id.tv_club_name));
        assertEquals("2名", text(d, R.id.tv_club_member_num));
        assertEquals("老王", text(d, R.id.tv_club_qunzhu_name));
        assertEquals("改装 | 公益", text(d, R.id.tv_club_label1) + " | " + text(d, R.id.tv_club_label2));
        // A non-member sees the apply-to-join label on the main button; a member sees the enter
        // label instead, as memberEntersTheClubGroupChat checks.
        assertEquals("申请加入", text(d, R.id.tv_enterOrJoin_club));

        d.findViewById(R.id.ll_club_member).performClick();
        // The member list is refused to non-members with a toast shown at once, while the owner's
        // profile stays open to them.
        assertEquals("对不起，您不是该俱乐部成员，无法查看", toast());
        d.findViewById(R.id.ll_club_qunzhu).performClick();
        assertEquals(wang.get("cyhid"), next(FriendInfoActivity.class).getIntent().getStringExtra("fcyhid"));
    }

    @Test
    public void applyToJoinNotifiesOwnerAndAdmins() throws Exception {
        Map<String, Object> wang = member("13700000001", "老王");
        Map<String, Object> qiang = member("13700000002", "阿强");
        String id = club("苏州超跑会", "2", wang, qiang);
        // A third member is added with role "02". They and the owner should receive the request
        // notice, but the plain member should not.
        join(id, member("13700000004", "管理员小张"), "02");
        logIn(member("13700000003", "小李"));
        detail(id).findViewById(R.id.tv_enterOrJoin_club).performClick();
        ClubApplyJoinActivity apply = next(ClubApplyJoinActivity.class);
        ((EditText) apply.findViewById(R.id.et_content)).setText("我有一台911");
        apply.findViewById(R.id.titlebar_tv_right).performClick();
        waitFor(() -> "发送成功，请耐心等待".equals(toast()));
        assertTrue(apply.isFinishing());

        // Two notices: one for the owner and one for the admin. The loop checks that each has type
        // "09", points at this club by id and name, and is not addressed to the plain member.
        assertEquals(2, server.table("notices").size());
        for (Map<String, Object> n : server.table("notices")) {
            assertEquals("09", n.get("tzlx"));
            assertEquals(id, n.get("ywbh"));
            assertEquals("苏州超跑会", n.get("ywmc"));
            assertFalse(qiang.get("cyhid").equals(n.get("owner")));
        }
    }

    @Test
    public void applyRefusesEmptyAndRepeatedRequests() throws Exception {
        String id = club("苏州超跑会", "2", member("13700000001", "老王"));
        logIn(member("13700000003", "小李"));
        ClubApplyJoinActivity apply = launch(ClubApplyJoinActivity.class, new Intent().putExtra("clubId", id));
        apply.findViewById(R.id.titlebar_tv_right).performClick();
        assertEquals("内容不能为空", toast());

        ((EditText) apply.findViewById(R.id.et_content)).setText("想加入");
        apply.findViewById(R.id.titlebar_tv_right).performClick();
        // The first request must finish before the second screen is launched; otherwise the server
        // would not yet hold the pending application.
        waitFor(() -> "发送成功，请耐心等待".equals(toast()));
        ClubApplyJoinActivity again = launch(ClubApplyJoinActivity.class, new Intent().putExtra("clubId", id));
        ((EditText) again.findViewById(R.id.et_content)).setText("再次申请");
        again.findViewById(R.id.titlebar_tv_right).performClick();
        waitFor(() -> "您已申请加入该俱乐部，请耐心等待".equals(toast()));
        // A repeated request keeps the screen open and creates no second notice.
        assertFalse(again.isFinishing());
        assertEquals(1, server.table("notices").size());
    }

    @Test
    public void memberEntersTheClubGroupChat() throws Exception {
        Map<String, Object> qiang = member("13700000002", "阿强");
        String id = club("苏州超跑会", "2", member("13700000001", "老王"), qiang);
        openMain(qiang);
        ClubDetailActivity d = detail(id);
        assertEquals("进入俱乐部", text(d, R.id.tv_enterOrJoin_club));
        d.findViewById(R.id.tv_enterOrJoin_club).performClick();
        // The group chat is started with a URI intent. Its query carries the club id as targetId
        // and a title made of the club name with the member count in parentheses, here 2.
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(id, chat.getData().getQueryParameter("targetId"));
        assertEquals("苏州超跑会(2)", chat.getData().getQueryParameter("title"));
        ChatActivity room = launch(ChatActivity.class, chat);

        find(window(room), EditText.class).setText("周六跑山");
        tap(window(room), "发送");
        // Polls the RongIM GROUP conversation keyed by the club id until the sent message shows
        // up. get(0) is then the only message in it.
        waitFor(() -> !RongIMClient.getInstance().getMessages(Conversation.ConversationType.GROUP, id).isEmpty());
        assertEquals("周六跑山", ((TextMessage) RongIMClient.getInstance()
                .getMessages(Conversation.ConversationType.GROUP, id).get(0).getContent()).getContent());
    }

    @Test
    public void ownerManagesMembers() throws Exception {
        Map<String, Object> wang = member("13700000001", "老王");
        Map<String, Object> qiang = member("13700000002", "阿强");
        Map<String, Object> ming = member("13700000005", "小明");
        String id = club("苏州超跑会", "2", wang, qiang, ming);
        logIn(wang);
        detail(id).findViewById(R.id.ll_club_member).performClick();
        ClubMemberActivity members = next(ClubMemberActivity.class);
        // The club has three members, but the header counts 2. The count shown leaves out the
        // owner, which memberListShowsMembersBeyondTheFirstPage confirms with 12 joined members
        // and an owner.
        waitFor(() -> texts(window(members)).contains("成员（2人）"));

        // in() finds the view with this id on the row that shows the given name. Here it is the
        // manage control on that member's row, which opens the popup.
        in(window(members), "阿强", R.id.tv_club_manager).performClick();
        popup().findViewById(R.id.tv_set_admin).performClick();
        waitFor(() -> texts(window(members)).contains("阿强 | 管理员"));
        assertEquals("02", role(id, qiang));

        in(window(members), "阿强", R.id.tv_delete).performClick();
        // tv_delete on an admin's row takes the admin role away: the member goes back to "03" and
        // is not removed.
        waitFor(() -> "03".equals(role(id, qiang)));

        members.findViewById(R.id.ll_search).performClick();
        ClubMemberSearchActivity search = next(ClubMemberSearchActivity.class);
        EditText name = search.findViewById(R.id.et_searchuser);
        name.setText("小明");
        name.onEditorAction(EditorInfo.IME_ACTION_GO);
        waitFor(() -> texts(window(search)).contains("小明"));
        // The refresh flag is reset first so that the later assertion proves the removal set it
        // again.
        AppConfig.isClubMemberRefresh = false;
        in(window(search), "小明", R.id.tv_club_manager).performClick();
        popup().findViewById(R.id.tv_remove).performClick();
        waitFor(search::isFinishing);
        // Removing a member deletes their clubMembers row, so role returns null.
        assertNull(role(id, ming));
        assertTrue(AppConfig.isClubMemberRefresh);
    }

    /** More members than one page (10) are all listed. */
    @Test
    public void memberListShowsMembersBeyondTheFirstPage() throws Exception {
        Map<String, Object> wang = member("13700000001", "老王");
        String id = club("苏州超跑会", "2", wang);
        for (int i = 1; i <= 12; i++) {
            // The phones are built as "137000001" followed by 11 to 22. For example, i = 1 gives
            // 13700000111 and i = 12 gives 13700000122, so each of the 12 members is distinct.
            join(id, member("137000001" + (10 + i), "车友" + i), "03");
        }
        logIn(wang);
        // clubRole "01" tells the screen that the viewer is the owner, as when the club page opens
        // it for the creator.
        ClubMemberActivity members = launch(ClubMemberActivity.class, new Intent().putExtra("clubId", id).putExtra("clubRole", "01"));
        waitFor(() -> texts(window(members)).contains("成员（12人）"));
        // settle lets the first page finish binding before the test scrolls. Scrolling to the last
        // adapter position makes the RecyclerView bind the final row.
        settle();
        RecyclerView list = members.findViewById(R.id.rv_memberlist);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The list text is passed as the failure message, so a failure shows which members were
        // listed.
        assertTrue(texts(window(members)), texts(window(members)).contains("车友12"));
    }

    @Test
    public void onlyTheOwnerAppointsAdminsAndPlainMembersCannotManage() throws Exception {
        Map<String, Object> zhang = member("13700000004", "管理员小张");
        Map<String, Object> qiang = member("13700000002", "阿强");
        String id = club("苏州超跑会", "2", member("13700000001", "老王"), qiang);
        join(id, zhang, "02");
        logIn(zhang);
        // Viewing as an admin ("02"). The admin can open the manage popup, but the appoint action
        // leaves the target at "03".
        ClubMemberActivity members = launch(ClubMemberActivity.class, new Intent().putExtra("clubId", id).putExtra("clubRole", "02"));
        waitFor(() -> texts(window(members)).contains("阿强"));
        in(window(members), "阿强", R.id.tv_club_manager).performClick();
        popup().findViewById(R.id.tv_set_admin).performClick();
        settle();
        assertEquals("03", role(id, qiang));

        logIn(qiang);
        ClubMemberActivity plain = launch(ClubMemberActivity.class, new Intent().putExtra("clubId", id).putExtra("clubRole", "03"));
        waitFor(() -> texts(window(plain)).contains("阿强"));
        // For a plain member ("03") the manage control on the rows is hidden.
        assertEquals(View.GONE, in(window(plain), "阿强", R.id.tv_club_manager).getVisibility());
    }

    /** A video whose cover frame can't be taken is refused with a prompt on the club post screen; nothing is uploaded. */
    @Test
    public void clubPostRefusesAVideoWithoutCover() throws Exception {
        Map<String, Object> li = member("13700000003", "小李");
        String id = club("苏州超跑会", "2", member("13700000001", "老王"), li);
        logIn(li);
        ClubReleaseActivity release = launch(ClubReleaseActivity.class, new Intent().putExtra("clubId", id));
        // The gallery now holds a video from which no frame can be read. Picking it must fail
        // while the cover is being made.
        gallery("clip.mp4"); // no frame can be read from it
        RecyclerView shown = release.findViewById(R.id.rv_release_image);
        // The first cell of the image list is the add slot, and tapping it opens the picture
        // selector.
        shown.getChildAt(0).performClick();
        answer(release, opened(release, PictureSelectorActivity.class));
        settle();
        assertEquals("视频封面获取失败,请重试！", toast());
        assertFalse(release.isFinishing());
        // The delete icon stays hidden on the first cell, which shows that no media was attached
        // after the refusal.
        assertEquals(View.GONE, shown.getChildAt(0).findViewById(R.id.iv_delete).getVisibility());
    }

    @Test
    public void memberLeavesTheClub() throws Exception {
        Map<String, Object> qiang = member("13700000002", "阿强");
        String id = club("苏州超跑会", "2", member("13700000001", "老王"), qiang);
        logIn(qiang);
        ClubDetailActivity d = detail(id);
        // Reset so that the assertion after the exit proves that leaving set the flag.
        AppConfig.isClubAndMeRefresh = false;
        d.findViewById(R.id.img_right).performClick();
        // The first popup item leads to a second popup, which contains the exit action.
        popup().findViewById(R.id.tv_search_user).performClick();
        popup().findViewById(R.id.tv_exit).performClick();
        waitFor(() -> "退出成功".equals(toast()));
        assertTrue(d.isFinishing());
        assertNull(role(id, qiang));
        assertTrue(AppConfig.isClubAndMeRefresh);
    }

    @Test
    public void theOwnerCannotLeave() throws Exception {
        Map<String, Object> wang = member("13700000001", "老王");
        String id = club("苏州超跑会", "2", wang);
        logIn(wang);
        ClubDetailActivity d = detail(id);
        d.findViewById(R.id.img_right).performClick();
        popup().findViewById(R.id.tv_search_user).performClick();
        popup().findViewById(R.id.tv_exit).performClick();
        // The owner is refused at once on the client, and their role stays "01".
        assertEquals("抱歉，您无法退出该俱乐部", toast());
        assertEquals("01", role(id, wang));
    }

    @Test
    public void createABrandClub() throws Exception {
        Map<String, Object> wang = logIn(member("13700000001", "老王"));
        // The cover image is put in the gallery before the picker opens, so that answer() can
        // return it as the picked file.
        gallery("cover.jpg");
        ClubActivity list = launch(ClubActivity.class, new Intent());
        list.findViewById(R.id.iv_creat).performClick();
        CreatClubActivity one = next(CreatClubActivity.class);
        one.findViewById(R.id.iv_cover).performClick();
        answer(one, opened(one, ImageGridActivity.class));
        // The picked cover is uploaded straight away. The next step waits for the success toast.
        waitFor(() -> "上传成功".equals(toast()));
        // Choosing the brand type leads to the second creation step. It is stored as jlbtype "0",
        // as checked below.
        one.findViewById(R.id.btn_pinpai).performClick();
        CreatClubTwoActivity two = next(CreatClubTwoActivity.class);

        ((EditText) two.findViewById(R.id.et_name)).setText("宝马车友会");
        ((EditText) two.findViewById(R.id.et_introduce)).setText("苏州宝马车主的家");
        two.findViewById(R.id.ll_brand).performClick();
        PinPaiSearchActivity brands = opened(two, PinPaiSearchActivity.class);
        waitFor(() -> texts(window(brands)).contains("宝马"));
        tap(window(brands), "宝马");
        // The brand tapped in the search screen is returned to the second step and ends up as the
        // club's "ppmc".
        answer(two, brands);
        two.findViewById(R.id.ll_label).performClick();
        CreatClubLabelActivity labels = opened(two, CreatClubLabelActivity.class);
        waitFor(() -> texts(window(labels)).contains("公益"));
        tap(window(labels), "改装");
        tap(window(labels), "公益");
        labels.findViewById(R.id.titlebar_tv_right).performClick();
        answer(two, labels);
        two.findViewById(R.id.ll_area).performClick();
        // The area dialog fills in asynchronously. The test waits until the latest dialog exists
        // and shows its confirm button before tapping it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确定"));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        AppConfig.isClubAndMeRefresh = false;
        two.findViewById(R.id.btn_nextstep).performClick();
        waitFor(() -> "俱乐部创建成功".equals(toast()));

        assertTrue(two.isFinishing());
        assertTrue(AppConfig.isClubAndMeRefresh);
        Map<String, Object> made = server.table("clubs").get(0);
        assertEquals("宝马车友会", made.get("jlbmc"));
        assertEquals("宝马", made.get("ppmc"));
        assertEquals("0", made.get("jlbtype"));
        // The two tapped labels are stored as a comma-separated list of ids in "bqid".
        assertEquals("1,10", made.get("bqid"));
        // The cover uploaded in the first step is saved as a URL under the server's /files/ path.
        assertTrue(((String) made.get("jlbtx")).startsWith(StandInServer.BASE + "/files/"));
        // The creator becomes the member with role "01".
        assertEquals("01", role((String) made.get("jlbid"), wang));
    }

    @Test
    public void clubTypesForYearlyMembersAndUnfilledFormsAreRefused() throws Exception {
        logIn(member("13700000001", "老王"));
        CreatClubActivity one = launch(CreatClubActivity.class, new Intent());
        // Both of these club types are refused for a member who is not a yearly member, and
        // nothing is started.
        one.findViewById(R.id.btn_supercar).performClick();
        assertEquals("抱歉，您不是年会员", toast());
        one.findViewById(R.id.btn_locomotive).performClick();
        assertEquals("抱歉，您不是年会员", toast());
        assertNull(shadowOf(one).getNextStartedActivity());

        // Starts the second step directly with a cover path in "tpdz". A name without an
        // introduction is refused before any request, so no club row appears.
        CreatClubTwoActivity two = launch(CreatClubTwoActivity.class, new Intent().putExtra("tpdz", "a.jpg"));
        ((EditText) two.findViewById(R.id.et_name)).setText("没有简介的俱乐部");
        two.findViewById(R.id.btn_nextstep).performClick();
        assertEquals("请填写完整信息", toast());
        assertTrue(server.table("clubs").isEmpty());
    }

    @Test
    public void ownerApprovesAJoinRequestFromTheNotice() throws Exception {
        Map<String, Object> wang = member("13700000001", "老王");
        Map<String, Object> li = member("13700000003", "小李");
        String id = club("苏州超跑会", "2", wang);
        // The helper seeds a pending application and the owner's notice. It returns the intent
        // that tapping that notice would open.
        Intent notice = requested(id, li, "我有一台911");
        logIn(wang);
        ClubRequestsActivity review = launch(ClubRequestsActivity.class, notice);
        // The agree and refuse buttons become visible once the pending request has loaded.
        waitFor(() -> review.findViewById(R.id.ll_btn).getVisibility() == View.VISIBLE);
        assertEquals("我有一台911", text(review, R.id.tv_sqxx));
        // Reset so that the assertion after approval proves the approval set the flag.
        AppConfig.isClubAndMeRefresh = false;
        review.findViewById(R.id.tv_agree).performClick();
        waitFor(() -> "已同意".equals(toast()));
        assertTrue(review.isFinishing());
        assertTrue(AppConfig.isClubAndMeRefresh);
        assertEquals("03", role(id, li));
        // The first notice row is now addressed to the applicant with type "10". This is how the
        // applicant learns the outcome.
        Map<String, Object> outcome = server.table("notices").get(0);
        assertEquals(li.get("cyhid"), outcome.get("owner"));
        assertEquals("10", outcome.get("tzlx"));
    }

    @Test
    public void refusedRequestsStayOutAndDecidedOnesShowTheOutcome() throws Exception {
        Map<String, Object> wang = member("13700000001", "老王");
        Map<String, Object> li = member("13700000003", "小李");
        String id = club("苏州超跑会", "2", wang);
        Intent notice = requested(id, li, "想加入");
        logIn(wang);
        ClubRequestsActivity review = launch(ClubRequestsActivity.class, notice);
        waitFor(() -> review.findViewById(R.id.ll_btn).getVisibility() == View.VISIBLE);
        review.findViewById(R.id.tv_refuse).performClick();
        waitFor(() -> "已拒绝".equals(toast()));
        assertNull(role(id, li));
        // Refusing leaves the applicant without a membership row. The first notice becomes type
        // "11".
        assertEquals("11", server.table("notices").get(0).get("tzlx"));

        logIn(li);
        Map<String, Object> n = server.table("notices").get(0);
        // The applicant opens the request from that notice, with the extras built the same way as
        // in requested(), from the notice's fields.
        ClubRequestsActivity seen = launch(ClubRequestsActivity.class, new Intent().putExtra("dtbh", (String) n.get("ywbh"))
                .putExtra("clubName", (String) n.get("ywmc")).putExtra("sqrId", (String) n.get("fqrbh"))
                .putExtra("bzxx", n.get("hync") + "申请加入" + n.get("ywmc")));
        // Once the request is decided, the outcome text is shown and the buttons stay hidden.
        waitFor(() -> "已拒绝".equals(text(seen, R.id.tv_validation)));
        assertEquals(View.GONE, seen.findViewById(R.id.ll_btn).getVisibility());
    }

    /** a pending join request (as applying leaves it) and the Intent its notice to the owner opens */
    private Intent requested(String jlbid, Map<String, Object> applicant, String sqxx) {
        // row() builds the map from alternating key and value arguments. An empty "yzjg" is what
        // marks the application as not yet decided.
        server.table("clubApplications").add(row("sqxxid", server.newId(), "jlbid", jlbid, "cyhid", applicant.get("cyhid"),
                "sqxx", sqxx, "yzjg", "", "createtime", now()));
        // The notice goes to the creator ("cjr") of the first club row, with type "09" and the
        // club name fixed in the code. The helper therefore fits tests that create a single club.
        Map<String, Object> n = server.notice((String) server.table("clubs").get(0).get("cjr"), "09", jlbid, "苏州超跑会", applicant);
        // The extras come from the notice: "dtbh" from ywbh, "sqrId" from fqrbh, and "bzxx" made
        // of the applicant's nickname, the join phrase and the club name.
        return new Intent().putExtra("dtbh", (String) n.get("ywbh")).putExtra("clubName", (String) n.get("ywmc"))
                .putExtra("sqrId", (String) n.get("fqrbh")).putExtra("bzxx", n.get("hync") + "申请加入" + n.get("ywmc"));
    }

    @Test
    public void myClubsListsJoinedAndCreated() throws Exception {
        Map<String, Object> wang = member("13700000001", "老王");
        String mine = club("老王的车队", "0", wang);
        club("苏州超跑会", "2", member("13700000002", "阿强"), wang);
        // mineTab opens the Mine tab for this member. Its club entry opens the member's club list.
        mineTab(wang).findViewById(R.id.ll_club).performClick();
        MineClubsListActivity clubs = next(MineClubsListActivity.class);
        waitFor(() -> texts(window(clubs)).contains("苏州超跑会"));
        // The default view lists only the clubs joined, so the club this member created is absent.
        assertFalse(texts(window(clubs)).contains("老王的车队"));

        // rl_mine_set switches to the clubs the member created. The joined club then drops out,
        // and tapping the created one opens its page by id.
        clubs.findViewById(R.id.rl_mine_set).performClick();
        waitFor(() -> texts(window(clubs)).contains("老王的车队"));
        assertFalse(texts(window(clubs)).contains("苏州超跑会"));
        tap(window(clubs), "老王的车队");
        assertEquals(mine, next(ClubDetailActivity.class).getIntent().getStringExtra("clubId"));
    }
}
