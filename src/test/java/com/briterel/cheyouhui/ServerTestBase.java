package com.briterel.cheyouhui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static standin.StandInServer.now;
import static standin.StandInServer.row;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.briterel.cheyouhui.activity.MainActivity;
import com.briterel.cheyouhui.activity.login.LoginActivity;
import com.briterel.cheyouhui.fragment.index.MineFragment;
import com.briterel.cheyouhui.fragment.login.LoginFragment;
import com.briterel.cheyouhui.wxapi.WXPayEntryActivity;
import com.lzy.okgo.OkGo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.function.BooleanSupplier;

import io.rong.imlib.RongIMClient;
import okhttp3.Dispatcher;
import standin.LoginApi;
import standin.StandInServer;

/**
 * Runs each test against a fresh stand-in backend, reached through the app's own URL by the JVM's
 * http proxy setting, and starts screens the way the app does: with the Intents its own code sends.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("jshare.QQ.openid");
        System.clearProperty("jshare.cancel");
    }

    /** Runs the main looper until the condition holds, while OkHttp's threads answer (at most 10 s). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for the app");
            }
            Thread.sleep(10);
        }
    }

    /** Runs the main looper until no HTTP call is queued or in flight, also after the replies handed to it (at most 10 s). */
    protected static void settle() throws InterruptedException {
        Dispatcher http = OkGo.getInstance().getOkHttpClient().dispatcher();
        waitFor(() -> {
            if (http.runningCallsCount() + http.queuedCallsCount() > 0) {
                return false;
            }
            // replies already handed to the main looper may start further calls
            shadowOf(Looper.getMainLooper()).idle();
            return http.runningCallsCount() + http.queuedCallsCount() == 0;
        });
    }

    protected void waitToast(String text) throws Exception {
        waitFor(() -> text.equals(toast()));
    }

    /** A member known to the backend, with password "123456" and the given nickname. */
    protected Map<String, Object> member(String phone, String nickname) {
        Map<String, Object> user = LoginApi.newUser(server, phone, "123456");
        user.put("hync", nickname);
        return user;
    }

    /** Logs the member in through the login screen, as a user does; returns the member's row. */
    protected Map<String, Object> logIn(Map<String, Object> user) throws Exception {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        View form = fragment(login, LoginFragment.class).getView();
        ((EditText) form.findViewById(R.id.edit_phone)).setText((String) user.get("sjh"));
        ((EditText) form.findViewById(R.id.edit_password)).setText((String) user.get("mm"));
        form.findViewById(R.id.btn_login).performClick();
        waitFor(() -> nextStarted(MainActivity.class) != null);
        return user;
    }

    /** Logs the member in and starts the main screen; waits until the IM is connected and passes over the screens it starts. */
    protected MainActivity openMain(Map<String, Object> user) throws Exception {
        logIn(user);
        MainActivity main = launch(MainActivity.class, new Intent());
        waitFor(() -> user.get("cyhid").equals(RongIMClient.getInstance().getCurrentUserId()));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the permission request of the main screen
        }
        return main;
    }

    /** Logs the member in and opens the Mine tab, as a user does; waits until it shows the member. */
    protected View mineTab(Map<String, Object> user) throws Exception {
        logIn(user);
        return mineTab((String) user.get("hync"));
    }

    /** The Mine tab of a fresh main screen, once it shows this name (the nickname, or 登录/注册 for a guest). */
    protected View mineTab(String name) throws Exception {
        MainActivity main = launch(MainActivity.class, new Intent());
        main.findViewById(R.id.rbtn_mine).performClick();
        View tab = fragment(main, MineFragment.class).getView();
        waitFor(() -> name.equals(text(tab, R.id.tv_name_login)));
        return tab;
    }

    /** a club of the owner as creating one leaves it (clubs shape, in 苏州市); the members join with role "03"; its jlbid */
    @SafeVarargs
    protected final String club(String name, String jlbtype, Map<String, Object> owner, Map<String, Object>... members) {
        String id = server.newId();
        server.table("clubs").add(0, row("jlbid", id, "jlbmc", name, "jlbtx", "", "jlbh", id, "ppid", "2", "ppmc", "宝马",
                "xhbh", "", "jlbtype", jlbtype, "jlbjs", "周末一起跑山", "bqid", "1,10", "ssp", "320000", "sss", "320500",
                "ssq", "320508", "sspDesc", "江苏省", "sssDesc", "苏州市", "ssqDesc", "姑苏区", "dw", "",
                "cjr", owner.get("cyhid"), "createtime", now()));
        join(id, owner, "01");
        for (Map<String, Object> m : members) {
            join(id, m, "03");
        }
        return id;
    }

    protected void join(String jlbid, Map<String, Object> user, String js) {
        server.table("clubMembers").add(row("jlbid", jlbid, "cyhid", user.get("cyhid"), "js", js, "createtime", now()));
    }

    /** friends both ways, as an accepted request leaves them */
    protected void befriend(Map<String, Object> a, Map<String, Object> b) {
        server.table("friends").add(row("cyhid", a.get("cyhid"), "fcyhid", b.get("cyhid"), "bz", "", "createtime", now()));
        server.table("friends").add(row("cyhid", b.get("cyhid"), "fcyhid", a.get("cyhid"), "bz", "", "createtime", now()));
    }

    /** Starts the activity with this Intent, through create, start and resume. */
    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Launches the screen the app started last, which must be of this type. */
    protected <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return launch(type, intent);
    }

    /** Waits until the app starts this screen, then launches it. */
    protected <T extends Activity> T await(Class<T> type) throws Exception {
        Intent[] sent = new Intent[1];
        waitFor(() -> (sent[0] = nextStarted(type)) != null);
        return launch(type, sent[0]);
    }

    /**
     * Waits for the screen to hand an order to this pay stand-in, runs it (with the app's own WXPayEntryActivity
     * when WeChat's stand-in opens it) and hands its result back to the screen; returns the result code.
     */
    protected int payThrough(Activity screen, Class<? extends Activity> payScreen) throws Exception {
        Activity pay = await(payScreen);
        Intent entry = nextStarted(WXPayEntryActivity.class);
        if (entry != null) {
            launch(WXPayEntryActivity.class, entry);
        }
        shadowOf(screen).receiveResult(pay.getIntent(), shadowOf(pay).getResultCode(), null);
        return shadowOf(pay).getResultCode();
    }

    /** The next started Intent if it opens this screen (it is then taken off the queue), else null. */
    protected Intent nextStarted(Class<? extends Activity> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        if (intent != null && intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
            return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T fragment(AppCompatActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + activity);
    }

    /** the content of the popup window shown last */
    protected static View popup() {
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", popup);
        return popup.getContentView();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** taps the shown text, or the nearest view around it that takes taps */
    protected static void tap(View root, String text) {
        View v = shown(root, text);
        assertNotNull("no " + text + " in " + texts(root), v);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static View shown(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shown(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** the text of the last toast, or null */
    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** the texts of every shown TextView (buttons and inputs too), in layout order, joined by " | " */
    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.append(out.length() > 0 ? " | " : "").append(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
