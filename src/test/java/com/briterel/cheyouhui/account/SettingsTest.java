/*
 * Covers the settings hub and the screens behind it for a member who is logged in through
 * settings(). Among them are phone and password changes, the pay-password keypad, notification
 * switches, QQ binding, feedback, logout and sharing. Because assertions on `me` see changes made
 * through the app, the map returned by logIn is the server's row itself, not a snapshot. Screens
 * are either opened from the hub with click/next, or launched directly when only a refusal is
 * tested. Code requests follow the same order as in LoginTest: phone first, then the code button,
 * then wait for StandInServer.
 */
package com.briterel.cheyouhui.account;

import static com.briterel.cheyouhui.account.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.ServerTestBase;
import com.briterel.cheyouhui.activity.browser.BrowserActivity;
import com.briterel.cheyouhui.activity.communicate.FriendInfoActivity;
import com.briterel.cheyouhui.activity.login.LoginActivity;
import com.briterel.cheyouhui.activity.setting.ChangeCodeActivity;
import com.briterel.cheyouhui.activity.setting.ChangePassWordActivity;
import com.briterel.cheyouhui.activity.setting.ChangePaypwdActivity;
import com.briterel.cheyouhui.activity.setting.ChangePhoneActivity;
import com.briterel.cheyouhui.activity.setting.ChangePhoneNewActivity;
import com.briterel.cheyouhui.activity.setting.ChangeSuccessActivity;
import com.briterel.cheyouhui.activity.setting.FeedbackActivity;
import com.briterel.cheyouhui.activity.setting.MessageNoticeActivity;
import com.briterel.cheyouhui.activity.setting.MineLinksActivity;
import com.briterel.cheyouhui.activity.setting.SettingActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.helper.LoginHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

import cn.jiguang.share.android.api.JShareInterface;
import standin.StandInServer;

/** The settings hub and its screens, log out, and sharing a profile. */
public class SettingsTest extends ServerTestBase {
    /**
     * Row of the member currently logged in. It is set by settings() or by a test that calls logIn
     * itself, and it stays null until one of them runs.
     */
    private Map<String, Object> me;

    /** logs a member in and opens Settings the way the Mine tab does */
    private SettingActivity settings(String phone) throws Exception {
        // The row passed to logIn is the server row created by member, so the changes made later
        // by the server show up in `me`.
        me = logIn(member(phone, "设置君"));
        return launch(SettingActivity.class, new Intent());
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /**
     * The id must exist in the activity's view tree; otherwise findViewById returns null and the
     * click throws.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** asks for the code on a ChangeCode/ChangePhoneNew screen and types the one the stand-in issued */
    private void code(Activity a, String phone) throws Exception {
        // These screens use et_phone and tv_code instead of LoginTest's edit_phone and
        // tv_code_btn, so typeCode cannot be reused here.
        type(root(a), R.id.et_phone, phone);
        click(a, R.id.tv_code);
        waitFor(() -> StandInServer.lastCode(phone) != null);
        type(root(a), R.id.et_code, StandInServer.lastCode(phone));
    }

    /** taps a digit on the pay-password keypad (1-9 at positions 0-8, 0 at position 10) */
    private static void key(ChangePaypwdActivity a, int digit) {
        GridView pad = a.findViewById(R.id.mgv);
        // Digit d maps to grid position d-1, and 0 maps to 10. For example, 5 taps position 4.
        // Position 11 is the delete key used in setPayPassword, and position 9 is never tapped.
        // The cell is built fresh from the adapter with a null convertView, so the tap does not
        // depend on the grid having been laid out.
        pad.getAdapter().getView(digit == 0 ? 10 : digit - 1, null, pad).findViewById(R.id.tv_num).performClick();
    }

    @Test
    public void settingsHubShowsAccountClearsCacheAndOpensAbout() throws Exception {
        SettingActivity s = settings("13900000011");
        // The bound phone is shown masked, with the four middle digits replaced by asterisks.
        assertEquals("139****0011", text(s, R.id.tv_phone));
        click(s, R.id.ll_clear);
        // md_tv3 in the confirm dialog is the control that starts the cache clearing. The first
        // toast appears synchronously after it.
        ShadowDialog.getLatestDialog().findViewById(R.id.md_tv3).performClick();
        assertEquals("正在清理中...", toast());
        // Advances the main looper's clock by 1800 ms so that the delayed completion toast gets
        // posted. Without this, toast() would still return the first message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1800));
        assertEquals("清理完毕", toast());

        click(s, R.id.ll_about);
        BrowserActivity about = next(BrowserActivity.class);
        assertTrue(texts(root(about)).contains("关于我们"));
        assertEquals(URLAPI.mine_about_us, shadowOf((WebView) about.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void notificationSwitchesAreStoredOnTheServer() throws Exception {
        click(settings("13900000012"), R.id.ll_message);
        MessageNoticeActivity n = next(MessageNoticeActivity.class);
        click(n, R.id.iv_dynamic_switch);
        // The switch flips the MyApplication flag only after the server replies. The row's
        // "sfjstz" is then "0", and turning the switch back on makes it "1" again.
        waitFor(() -> !MyApplication.getInstance().getDynamicSet());
        assertEquals("0", me.get("sfjstz"));
        click(n, R.id.iv_system_switch);
        waitFor(() -> !MyApplication.getInstance().getSystemSet());
        assertEquals("0", me.get("sfjsxttz"));
        click(n, R.id.iv_dynamic_switch);
        waitFor(() -> MyApplication.getInstance().getDynamicSet());
        assertEquals("1", me.get("sfjstz"));
    }

    @Test
    public void expiredLoginOnASettingsScreenOpensLogin() throws Exception {
        settings("13900000013");
        // The token value "expired" makes the server reject the next request. The screen must then
        // finish and open LoginActivity, and "sfjstz" stays at "1".
        MyApplication.getInstance().setToken("expired");
        MessageNoticeActivity n = launch(MessageNoticeActivity.class, new Intent());
        click(n, R.id.iv_dynamic_switch);
        waitFor(() -> n.isFinishing());
        assertTrue(nextStarted(LoginActivity.class) != null);
        assertEquals("1", me.get("sfjstz"));
    }

    @Test
    public void changeBoundPhone() throws Exception {
        click(settings("13900000014"), R.id.ll_phone);
        ChangePhoneActivity check = next(ChangePhoneActivity.class);
        // "123456" is the password that member gives every new user, as passwordChangeRules
        // confirms.
        type(root(check), R.id.et_password, "123456");
        click(check, R.id.btn_do);
        ChangePhoneNewActivity change = await(ChangePhoneNewActivity.class);
        code(change, "13900000015");
        click(change, R.id.btn_do);
        waitFor(() -> change.isFinishing());
        assertTrue(nextStarted(LoginActivity.class) != null);
        // The token is cleared and LoginActivity is opened. The locally stored user info already
        // carries the new phone.
        assertEquals("", MyApplication.getInstance().getToken());
        assertEquals("13900000015", LoginHelper.getUserInfo().getSjh());

        // Logging in with the new phone through the same row proves that the server moved the
        // account to it.
        me.put("sjh", "13900000015");
        logIn(me);
    }

    @Test
    public void changePhoneRefusesWrongPasswordAndTakenPhone() throws Exception {
        settings("13900000016");
        // A second member already holds the target phone, so asking for a code for it must be
        // refused.
        member("13900000017", "别人");
        ChangePhoneActivity check = launch(ChangePhoneActivity.class, new Intent());
        type(root(check), R.id.et_password, "000000");
        click(check, R.id.btn_do);
        waitToast("登录密码错误");
        assertNull(nextStarted(ChangePhoneNewActivity.class));

        ChangePhoneNewActivity change = launch(ChangePhoneNewActivity.class, new Intent());
        type(root(change), R.id.et_phone, "13900000017");
        click(change, R.id.tv_code);
        waitToast("该手机号已注册");
    }

    /** a login password with '&', '#' or a space is checked as typed */
    @Test
    public void changePhoneAcceptsAPasswordWithReservedCharacters() throws Exception {
        Map<String, Object> u = member("13900000030", "符号君");
        // Because the map is the server's row, this put changes the stored password before the
        // login.
        u.put("mm", "p&w #1");
        me = logIn(u);
        ChangePhoneActivity check = launch(ChangePhoneActivity.class, new Intent());
        type(root(check), R.id.et_password, "p&w #1");
        click(check, R.id.btn_do);
        // await only returns once ChangePhoneNewActivity has started, which happens only if the
        // server accepted the password exactly as typed.
        await(ChangePhoneNewActivity.class);
    }

    @Test
    public void changeLoginPassword() throws Exception {
        SettingActivity s = settings("13900000018");
        click(s, R.id.ll_login_psd);
        ChangeCodeActivity verify = next(ChangeCodeActivity.class);
        // ChangeCodeActivity is shared by the login-password and pay-password flows. The title
        // tells the two apart; setPayPassword checks the other title.
        assertTrue(texts(root(verify)).contains("修改登录密码"));
        code(verify, "13900000018");
        click(verify, R.id.btn_do);
        ChangePassWordActivity change = await(ChangePassWordActivity.class);
        // stored as typed ('&', '#', '+' and inner spaces kept); a trailing space typed in both fields is dropped
        type(root(change), R.id.edit_password, "fresh&9 #+ ");
        type(root(change), R.id.edit_password_confirm, "fresh&9 #+ ");
        click(change, R.id.btn_do);
        ChangeSuccessActivity done = await(ChangeSuccessActivity.class);
        assertTrue(texts(root(done)).contains("密码修改成功"));
        // A successful change also finishes the settings hub.
        assertTrue(s.isFinishing());
        // Only the trailing space is dropped. For example, "fresh&9 #+ " is stored as "fresh&9
        // #+", while '&', '#', '+' and the inner space are kept.
        assertEquals("fresh&9 #+", me.get("mm"));
        assertEquals("", MyApplication.getInstance().getToken());
    }

    @Test
    public void passwordChangeRules() throws Exception {
        settings("13900000019");
        // The extra isFrom = "0" is set, and the phone typed differs from the logged-in member's.
        // The refusal toast is read at once, so the check is made on the client.
        ChangeCodeActivity verify = launch(ChangeCodeActivity.class, new Intent().putExtra("isFrom", "0"));
        type(root(verify), R.id.et_phone, "13900000020");
        click(verify, R.id.tv_code);
        assertEquals("输入的手机号码与登录信息不符，请输入正确的手机号码", toast());

        ChangePassWordActivity change = launch(ChangePassWordActivity.class, new Intent());
        // Typing the current password is refused before the confirmation field is even looked at.
        type(root(change), R.id.edit_password, "123456");
        click(change, R.id.btn_do);
        assertEquals("新密码不能与原密码相同", toast());
        type(root(change), R.id.edit_password, "fresh99");
        type(root(change), R.id.edit_password_confirm, "fresh98");
        click(change, R.id.btn_do);
        assertEquals("两次输入的密码不一致", toast());
        // None of the refusals reached the server, so the stored password is still the default.
        assertEquals("123456", me.get("mm"));
    }

    @Test
    public void setPayPassword() throws Exception {
        click(settings("13900000021"), R.id.ll_pay_psd);
        ChangeCodeActivity verify = next(ChangeCodeActivity.class);
        assertTrue(texts(root(verify)).contains("设置支付密码"));
        code(verify, "13900000021");
        click(verify, R.id.btn_do);
        ChangePaypwdActivity pad = await(ChangePaypwdActivity.class);
        // Six digits fill the first entry. Keys 2,4,6,8,0,1 tap positions 1,3,5,7,10,0.
        for (int d : new int[]{2, 4, 6, 8, 0, 1}) {
            key(pad, d);
        }
        // After the sixth digit the screen switches to the confirmation prompt through a delayed
        // post. Idling 300 ms lets that run before the next six digits are typed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("确认6位数支付密码", text(pad, R.id.tv_desc));
        for (int d : new int[]{2, 4, 6, 8, 0, 1}) {
            key(pad, d);
        }
        // a deleted confirmation digit is missing until it is typed again
        GridView keys = pad.findViewById(R.id.mgv);
        // Position 11 holds the delete key. Removing the last confirmation digit leaves five
        // digits.
        keys.getAdapter().getView(11, null, keys).findViewById(R.id.iv_delete).performClick();
        click(pad, R.id.btn_do);
        // settle gives any request a chance to finish. The stored pay password must still be null,
        // because a five-digit confirmation is not accepted.
        settle();
        assertNull(me.get("zfmm"));
        // Retyping 1 brings the confirmation back to 246801, which matches the first entry.
        key(pad, 1);
        click(pad, R.id.btn_do);
        ChangeSuccessActivity done = await(ChangeSuccessActivity.class);
        assertTrue(texts(root(done)).contains("支付密码设置成功"));
        assertEquals("246801", me.get("zfmm"));
    }

    @Test
    public void payPasswordMismatchIsRefused() throws Exception {
        settings("13900000022");
        ChangePaypwdActivity pad = launch(ChangePaypwdActivity.class, new Intent());
        // The first entry is 111111. The confirmation 111112 differs only in the last digit, which
        // is enough to be refused.
        for (int d : new int[]{1, 1, 1, 1, 1, 1}) {
            key(pad, d);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        for (int d : new int[]{1, 1, 1, 1, 1, 2}) {
            key(pad, d);
        }
        click(pad, R.id.btn_do);
        assertEquals("两次密码不一样，请重新设置", toast());
        // The mismatch is caught on the client, so "zfmm" is never written.
        assertNull(me.get("zfmm"));
    }

    @Test
    public void bindAndUnbindQq() throws Exception {
        // Set before the tap so that QQ authorization returns this openid, which is then stored on
        // the member's row.
        System.setProperty("jshare.QQ.openid", "qq-8001");
        click(settings("13900000023"), R.id.ll_relate);
        MineLinksActivity links = next(MineLinksActivity.class);
        assertEquals("未绑定", text(links, R.id.tv_btn_qq));
        click(links, R.id.ll_qq);
        waitToast("绑定成功");
        assertEquals("解绑", text(links, R.id.tv_btn_qq));
        assertEquals("qq-8001", me.get("qq"));

        click(links, R.id.ll_qq);
        // Unbinding asks for confirmation first, and md_tv3 in that dialog confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.md_tv3).performClick();
        waitToast("解绑成功");
        assertEquals("未绑定", text(links, R.id.tv_btn_qq));
        // Unbinding writes an empty string to "qq" rather than removing the key. The
        // refused-binding test below also expects an empty string.
        assertEquals("", me.get("qq"));
    }

    @Test
    public void bindingAnAccountOfAnotherMemberIsRefused() throws Exception {
        // Another member already holds this QQ openid, so binding it to the member who is logged
        // in must be refused.
        member("13900000024", "先绑者").put("qq", "qq-8002");
        System.setProperty("jshare.QQ.openid", "qq-8002");
        settings("13900000025");
        MineLinksActivity links = launch(MineLinksActivity.class, new Intent());
        click(links, R.id.ll_qq);
        waitToast("该第三方账号已绑定其他账号");
        assertEquals("未绑定", text(links, R.id.tv_btn_qq));
        assertEquals("", me.get("qq"));
    }

    @Test
    public void sendFeedback() throws Exception {
        click(settings("13900000026"), R.id.ll_feedback);
        FeedbackActivity f = next(FeedbackActivity.class);
        // An empty submission is refused at once on the client.
        click(f, R.id.et_submit);
        assertEquals("请输入您的建议或意见", toast());
        type(root(f), R.id.et_reportcontent, "希望增加夜间模式");
        click(f, R.id.et_submit);
        waitToast("提交成功");
        assertTrue(f.isFinishing());
        // Index 0 must be this submission, so the test relies on the feedback table holding only
        // this test's rows.
        Map<String, Object> row = server.table("feedback").get(0);
        assertEquals("希望增加夜间模式", row.get("fknr"));
        assertEquals(me.get("cyhid"), row.get("cyhid"));
    }

    @Test
    public void logOut() throws Exception {
        SettingActivity s = settings("13900000027");
        // Logout finishes the hub synchronously. The checks after it need no wait.
        click(s, R.id.ll_out);
        assertTrue(s.isFinishing());
        assertTrue(nextStarted(LoginActivity.class) != null);
        assertEquals("", MyApplication.getInstance().getToken());
        assertFalse(MyApplication.getInstance().getIsDefaultLogin());
        // The logout resets the session: the token is emptied, the default-login flag is turned
        // off and the login way goes back to 0.
        assertEquals(0, MyApplication.getInstance().getLoginWay());
    }

    /** opens a member's profile and taps share, then the given target in the share sheet */
    private FriendInfoActivity share(int target) throws Exception {
        // The member who is logged in shares another member's profile, found by that member's
        // cyhid.
        settings("13900000028");
        Map<String, Object> friend = member("13900000029", "被分享");
        FriendInfoActivity info = launch(FriendInfoActivity.class, new Intent().putExtra("fcyhid", (String) friend.get("cyhid")));
        click(info, R.id.iv_menu);
        // The first popup item opens the share sheet, and the second popup() call returns that
        // sheet.
        popup().findViewById(R.id.tv_search_club).performClick();
        popup().findViewById(target).performClick();
        // Runs the callbacks queued on the main looper, so that the result of the share (or the
        // cancel toast) is in place before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
        return info;
    }

    @Test
    public void shareAProfileToWechat() throws Exception {
        share(R.id.tv_weixin);
        // lastShare records the platform, the title, the text and the link, joined as "Platform:
        // title | text | url".
        assertEquals("Wechat: 车友汇 | 没时间跟你解释了，赶紧上车，我在车友汇等你 | " + URLAPI.share_url, JShareInterface.lastShare());
    }

    @Test
    public void cancelledShareSaysSo() throws Exception {
        // With jshare.cancel set, the share is reported as cancelled and nothing is recorded.
        System.setProperty("jshare.cancel", "true");
        share(R.id.tv_qq);
        assertEquals("分享已取消", toast());
        assertNull(JShareInterface.lastShare());
    }
}
