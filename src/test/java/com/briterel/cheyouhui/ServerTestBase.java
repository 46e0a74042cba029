package com.briterel.cheyouhui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.briterel.cheyouhui.activity.MainActivity;
import com.briterel.cheyouhui.activity.login.LoginActivity;
import com.briterel.cheyouhui.fragment.login.LoginFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.function.BooleanSupplier;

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
    }

    /** Runs the main looper until the condition holds, while OkHttp's threads answer (at most 10 s). */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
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
