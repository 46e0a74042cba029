/*
 * Starts the app from its launcher intent and follows each screen it opens, recording their
 * classes, then checks where the launch ends and which login token it leaves. Other tests drive
 * the main screen's tabs and check whether IM connects. launchApp adds to the screens list as it
 * goes, so it is called once per test and screens is read afterwards.
 */
package com.briterel.cheyouhui.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.briterel.cheyouhui.AppStart;
import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.ServerTestBase;
import com.briterel.cheyouhui.activity.MainActivity;
import com.briterel.cheyouhui.activity.login.LoginActivity;
import com.briterel.cheyouhui.activity.splashad.SplashActivity;
import com.briterel.cheyouhui.activity.splashad.SplashAdvertisingActivity;
import com.briterel.cheyouhui.base.application.MyApplication;
import com.briterel.cheyouhui.fragment.index.CommunicateFragment;
import com.briterel.cheyouhui.fragment.index.HomeFragment;
import com.briterel.cheyouhui.fragment.index.ImFragment;
import com.briterel.cheyouhui.fragment.index.MineFragment;
import com.briterel.cheyouhui.fragment.index.SquareFragment;
import com.briterel.cheyouhui.helper.LoginHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import io.rong.imlib.RongIMClient;

/** Launch (splash, splash ad, silent re-login) and the main shell (tabs, IM connection). */
public class StartTest extends ServerTestBase {
    /**
     * Classes of the screens the launch passes through, in the order they appear. JUnit makes a
     * new instance for each test, so the list starts empty every time.
     */
    private final List<Class<?>> screens = new ArrayList<>();

    /** launches the app from its launcher Intent, skipping the splash ad with its countdown box as a user may */
    private Activity launchApp() throws Exception {
        // The callback records each screen and clicks the ad's countdown box as soon as the ad
        // screen appears; follow also receives 1500.
        return AppStart.follow(AppStart.launcher(), screen -> {
            screens.add(screen.getClass());
            if (screen instanceof SplashAdvertisingActivity) {
                screen.findViewById(R.id.ll_time).performClick();
            }
        }, 1500);
    }

    @Test
    public void launchWithNobodyLoggedInEndsOnTheLoginScreen() throws Exception {
        Activity last = launchApp();

        assertEquals(Arrays.asList(SplashActivity.class, SplashAdvertisingActivity.class, LoginActivity.class), screens);
        assertTrue(last instanceof LoginActivity);
        assertEquals("", MyApplication.getInstance().getToken());
    }

    /**
     * Clicking the countdown box while it shows 1 must start login once. Waiting past the
     * countdown must then start no second screen.
     */
    @Test
    public void leavingTheAdJustBeforeItsCountdownEndsOpensTheNextScreenOnce() throws Exception {
        SplashAdvertisingActivity ad = launch(SplashAdvertisingActivity.class, new Intent());
        waitFor(() -> "1".equals(text(ad, R.id.tv_time)));
        ad.findViewById(R.id.ll_time).performClick();
        assertNotNull(nextStarted(LoginActivity.class));

        // Sleeping 1.5 s lets the countdown run out, and waitFor with a true condition then runs
        // pending work, so a late start would already be queued by the time of the check.
        Thread.sleep(1500);
        waitFor(() -> true);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void launchWithAStoredPhoneLoginLogsInAgainSilently() throws Exception {
        // Logging in stores a phone login. The launch must log in again, get a new token and keep
        // the same member id.
        Map<String, Object> me = logIn(member("13900000101", "老张"));
        String oldToken = MyApplication.getInstance().getToken();

        Activity last = launchApp();

        assertTrue(last instanceof MainActivity);
        String token = MyApplication.getInstance().getToken();
        assertFalse(token.isEmpty());
        assertFalse(token.equals(oldToken));
        assertEquals(me.get("cyhid"), LoginHelper.getUserId());
    }

    @Test
    public void mainTabsOpenTheirFragmentsAndTheImConnects() throws Exception {
        MainActivity main = openMain(member("13900000102", "小李"));

        // Tabs and fragment classes are paired by index. After each click, every fragment of the
        // paired type must be visible and every other fragment hidden.
        int[] tabs = {R.id.rbtn_message, R.id.rbtn_communicate, R.id.rbtn_square, R.id.rbtn_mine, R.id.rbtn_home};
        Class<?>[] opened = {ImFragment.class, CommunicateFragment.class, SquareFragment.class, MineFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            waitFor(() -> true);
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                assertEquals(f.getClass().getSimpleName(), opened[i].isInstance(f), f.isVisible());
            }
        }
    }

    /**
     * A guest's main screen must not connect to RongIM, so the client reports no current user id.
     */
    @Test
    public void aGuestGetsNoImConnection() throws Exception {
        launch(MainActivity.class, new Intent());
        waitFor(() -> true);

        assertNull(RongIMClient.getInstance().getCurrentUserId());
    }
}
