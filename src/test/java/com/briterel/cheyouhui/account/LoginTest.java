/*
 * Drives the sign-in screens under Robolectric against the server held in ServerTestBase's
 * `server` field. Each test launches an activity and types into fields by view id. It then clicks
 * buttons and checks several results: the next started activity, the latest toast, the user rows
 * on the server, and the session values kept by MyApplication and LoginHelper. SMS codes are read
 * back from StandInServer after a screen asks for one, so a phone number must be typed before
 * typeCode runs. The outcome of a QQ or WeChat tap is steered by system properties named jshare.*,
 * which are set before the tap.
 */
package com.briterel.cheyouhui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.ServerTestBase;
import com.briterel.cheyouhui.activity.MainActivity;
import com.briterel.cheyouhui.activity.browser.BrowserActivity;
import com.briterel.cheyouhui.activity.login.BindPhoneActivity;
import com.briterel.cheyouhui.activity.login.ForgetPwActivity;
import com.briterel.cheyouhui.activity.login.LoginActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.bean.HomeCarouselBean;
import com.briterel.cheyouhui.constant.URLAPI;
import com.briterel.cheyouhui.fragment.login.LoginFragment;
import com.briterel.cheyouhui.fragment.login.RegisterFragment;
import com.briterel.cheyouhui.helper.LoginHelper;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import standin.StandInServer;

/** Log in, register, reset the password, QQ/WeChat sign-in with phone binding, H5 pages. */
public class LoginTest extends ServerTestBase {

    /**
     * Package-private and static so that SettingsTest can import it. The cast means the id must
     * name an EditText under root; otherwise the call fails with a ClassCastException or
     * NullPointerException.
     */
    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** asks for an SMS code with the screen's code button and types the code the stand-in issued */
    void typeCode(View root, String phone) throws Exception {
        // The click must come first, because StandInServer has no code for this phone until the
        // screen has sent its request.
        root.findViewById(R.id.tv_code_btn).performClick();
        // The request goes out over HTTP, so lastCode(phone) stays null until the server has
        // handled it. Reading it before this wait would type "null".
        waitFor(() -> StandInServer.lastCode(phone) != null);
        // Reading lastCode again after the wait gives the code just issued, as long as nothing
        // else asks a code for the same phone in between.
        type(root, R.id.et_code, StandInServer.lastCode(phone));
    }

    @Test
    public void logInWithPhoneAndPassword() throws Exception {
        // member creates a server user for this phone and nickname and returns its row. The
        // password typed below is the one other tests read back as the row's "mm" value.
        Map<String, Object> user = member("13900000001", "阿强");
        LoginActivity login = launch(LoginActivity.class, new Intent());
        View form = fragment(login, LoginFragment.class).getView();
        type(form, R.id.edit_phone, "13900000001");
        type(form, R.id.edit_password, "123456");
        form.findViewById(R.id.btn_login).performClick();
        // The login activity finishing is the sign that the server accepted the credentials. The
        // checks below would run too early without this wait.
        waitFor(() -> login.isFinishing());

        Intent main = nextStarted(MainActivity.class);
        // The MainActivity intent must carry the int extra "type" equal to 2. The default of 0
        // passed here would fail the assertion if the extra were missing.
        assertEquals(2, main.getIntExtra("type", 0));
        assertEquals(user.get("cyhid"), LoginHelper.getUserInfo().getCyhid());
        // Login way 1 follows a phone-and-password login. The QQ test expects 2 and the logout
        // test expects 0.
        assertEquals(1, MyApplication.getInstance().getLoginWay());
        assertTrue(MyApplication.getInstance().getIsDefaultLogin());
        assertTrue(MyApplication.getInstance().getToken().length() > 0);
    }

    @Test
    public void logInRefusesEmptyFieldAndWrongPassword() throws Exception {
        member("13900000002", "阿明");
        LoginActivity login = launch(LoginActivity.class, new Intent());
        View form = fragment(login, LoginFragment.class).getView();
        type(form, R.id.edit_phone, "13900000002");
        // The password field is still empty here. toast() is read at once, without waiting, so the
        // empty-field check must happen on the client before any request.
        form.findViewById(R.id.btn_login).performClick();
        assertEquals("请填写完整信息", toast());

        type(form, R.id.edit_password, "654321");
        form.findViewById(R.id.btn_login).performClick();
        // A wrong password can only be detected by the server, so this waits for the toast instead
        // of reading it straight away.
        waitToast("手机号或密码错误");
        assertNull(nextStarted(MainActivity.class));
    }

    @Test
    public void backFromLoginOpenedInsideAScreenOnlyCloses() {
        // With the extra innerLoginType = 1, Back only finishes the screen. The launch without the
        // extra below shows that Back there also starts MainActivity.
        LoginActivity inner = launch(LoginActivity.class, new Intent().putExtra("innerLoginType", 1));
        inner.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(inner.isFinishing());
        assertNull(nextStarted(MainActivity.class));

        LoginActivity outer = launch(LoginActivity.class, new Intent());
        outer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(outer.isFinishing());
        assertTrue(nextStarted(MainActivity.class) != null);
    }

    @Test
    public void registerWithSmsCodeThenLogIn() throws Exception {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        // Tapping the register link swaps the activity's content to RegisterFragment, which the
        // fragment lookup on the next line then finds.
        login.findViewById(R.id.ll_register).performClick();
        View form = fragment(login, RegisterFragment.class).getView();
        type(form, R.id.edit_phone, "13900000003");
        typeCode(form, "13900000003");
        type(form, R.id.edit_password, "abc123");
        form.findViewById(R.id.btn_register).performClick();
        waitToast("注册成功");
        // A successful registration clears the phone field and brings LoginFragment back into
        // view.
        assertEquals("", ((EditText) form.findViewById(R.id.edit_phone)).getText().toString());
        assertTrue(fragment(login, LoginFragment.class).isVisible());

        // server.find("users", "sjh", phone) returns the row created by the registration. logIn
        // with that row proves the new account works.
        logIn(server.find("users", "sjh", "13900000003"));
        assertEquals("13900000003", LoginHelper.getUserInfo().getSjh());
    }

    @Test
    public void registerRefusesBadPhoneAndWrongCode() throws Exception {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        login.findViewById(R.id.ll_register).performClick();
        View form = fragment(login, RegisterFragment.class).getView();
        // Four digits are not a valid phone, so the code button refuses before any request and the
        // toast can be read at once.
        type(form, R.id.edit_phone, "1234");
        form.findViewById(R.id.tv_code_btn).performClick();
        assertEquals(login.getString(R.string.register_phone_number_not), toast());

        type(form, R.id.edit_phone, "13900000004");
        typeCode(form, "13900000004");
        // Prefixing "x" keeps a real code issued for the phone but makes the typed one wrong. The
        // final check shows no user row is created.
        type(form, R.id.et_code, "x" + StandInServer.lastCode("13900000004"));
        type(form, R.id.edit_password, "abc123");
        form.findViewById(R.id.btn_register).performClick();
        waitToast("验证码错误");
        assertNull(server.find("users", "sjh", "13900000004"));
    }

    @Test
    public void resetForgottenPassword() throws Exception {
        Map<String, Object> user = member("13900000005", "小五");
        LoginActivity login = launch(LoginActivity.class, new Intent());
        View form = fragment(login, LoginFragment.class).getView();
        type(form, R.id.edit_phone, "13900000005");
        // The phone typed on the login form is handed to ForgetPwActivity, as the assertion after
        // the next line checks.
        form.findViewById(R.id.btn_forget).performClick();
        ForgetPwActivity forget = next(ForgetPwActivity.class);
        View root = forget.getWindow().getDecorView();
        assertEquals("13900000005", ((EditText) root.findViewById(R.id.edit_phone)).getText().toString());
        typeCode(root, "13900000005");
        type(root, R.id.edit_password, "newpw88");
        root.findViewById(R.id.btn_register).performClick();
        waitToast("密码重置成功！");
        assertTrue(forget.isFinishing());

        // The map's "mm" is updated so that logIn uses the new password. The login can then only
        // succeed if the server stored the reset.
        user.put("mm", "newpw88");
        logIn(user);
    }

    @Test
    public void resetRefusesUnknownPhone() throws Exception {
        // Launched directly with an empty intent, so no phone is prefilled.
        ForgetPwActivity forget = launch(ForgetPwActivity.class, new Intent());
        View root = forget.getWindow().getDecorView();
        type(root, R.id.edit_phone, "13900000006");
        root.findViewById(R.id.tv_code_btn).performClick();
        waitToast("该手机号未注册");
        // No code was issued for the unknown phone, so the code field stays empty and the
        // client-side empty-field toast appears.
        root.findViewById(R.id.btn_register).performClick();
        assertEquals("请填写完整信息", toast());
    }

    @Test
    public void qqSignInBindsPhoneOnFirstUseThenLogsInDirectly() throws Exception {
        // The openid property decides which QQ identity a tap yields. On first use the server
        // knows no user for it, so the app goes through the binding screen.
        System.setProperty("jshare.QQ.openid", "qq-7001");
        LoginActivity login = launch(LoginActivity.class, new Intent());
        login.findViewById(R.id.iv_third_qq).performClick();
        // await is used instead of next because BindPhoneActivity starts only after the
        // authorization step has come back.
        BindPhoneActivity bind = await(BindPhoneActivity.class);
        View root = bind.getWindow().getDecorView();
        type(root, R.id.edit_phone, "13900000007");
        typeCode(root, "13900000007");
        type(root, R.id.edit_password, "qqpw77");
        root.findViewById(R.id.btn_register).performClick();
        waitFor(() -> bind.isFinishing());
        assertEquals(2, nextStarted(MainActivity.class).getIntExtra("type", 0));
        // Binding closes both the bind screen and the login screen underneath it.
        assertTrue(login.isFinishing());
        assertEquals("qq-7001", LoginHelper.getUserInfo().getQq());
        // The password typed on the bind screen becomes the stored "mm" of the user created for
        // that phone.
        assertEquals("qqpw77", server.find("users", "sjh", "13900000007").get("mm"));

        // The same openid is now tied to a user, so a second QQ tap logs in directly and no bind
        // screen appears.
        LoginActivity again = launch(LoginActivity.class, new Intent());
        again.findViewById(R.id.iv_third_qq).performClick();
        waitFor(() -> again.isFinishing());
        assertTrue(nextStarted(MainActivity.class) != null);
        assertEquals(2, MyApplication.getInstance().getLoginWay());
        assertEquals("qq-7001", MyApplication.getInstance().getOpenId());
    }

    @Test
    public void thirdPartySignInRefusals() throws Exception {
        // With jshare.cancel set, authorization fails. The WeChat tap ends in a failure toast and
        // never reaches the binding screen.
        System.setProperty("jshare.cancel", "true");
        LoginActivity login = launch(LoginActivity.class, new Intent());
        login.findViewById(R.id.iv_third_wx).performClick();
        waitToast("授权失败");
        assertNull(nextStarted(BindPhoneActivity.class));

        // A member who already has both a "qq" and a "wechat" value. A request to bind another
        // account to this phone must be refused.
        Map<String, Object> full = member("13900000008", "满绑");
        full.put("qq", "qq-1");
        full.put("wechat", "wx-1");
        BindPhoneActivity bind = launch(BindPhoneActivity.class, new Intent()
                .putExtra("threeUid", "wx-2").putExtra("threeType", "2"));
        View root = bind.getWindow().getDecorView();
        type(root, R.id.edit_phone, "13900000008");
        root.findViewById(R.id.tv_code_btn).performClick();
        // The refusal comes when the code is requested, and the bind screen closes itself.
        waitToast("该手机号已绑定QQ和微信");
        assertTrue(bind.isFinishing());
    }

    @Test
    public void agreementPageOpensFromRegistration() throws Exception {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        login.findViewById(R.id.ll_register).performClick();
        fragment(login, RegisterFragment.class).getView().findViewById(R.id.tv_agress).performClick();
        BrowserActivity page = next(BrowserActivity.class);
        assertTrue(texts(page.getWindow().getDecorView()).contains("用户协议"));
        String url = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertEquals(URLAPI.mine_agree, url);
        // Fetches the loaded URL with OkHttp and reads the whole body to confirm that the server
        // serves the agreement page. The html string is passed as the failure message.
        String html = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        assertTrue(html, html.contains("<title>用户协议</title>"));
    }

    @Test
    public void adPageFromSplashGoesOnToLogin() {
        // Builds a carousel record from JSON with a name (ggmc) and a link (ljdz). The page must
        // show that name as its title and load that link.
        HomeCarouselBean.Records ad = new Gson().fromJson(
                "{\"ggmc\":\"春季自驾\",\"ljdz\":\"" + URLAPI.mine_about_us + "\"}", HomeCarouselBean.Records.class);
        // With "type" = 1, pressing Back on the page goes on to LoginActivity instead of just
        // closing.
        BrowserActivity page = launch(BrowserActivity.class, new Intent().putExtra("advertising", ad).putExtra("type", 1));
        assertTrue(texts(page.getWindow().getDecorView()).contains("春季自驾"));
        assertEquals(URLAPI.mine_about_us, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
        assertTrue(nextStarted(LoginActivity.class) != null);
    }
}
