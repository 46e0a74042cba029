package com.briterel.cheyouhui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.Consumer;

/**
 * The app's start, as Android starts it: the stand-in backend runs, MyApplication is created from the manifest,
 * the MAIN/LAUNCHER activity is built from the launcher Intent, the main looper runs as the clock goes (splash and
 * ad delays), each screen the app starts is launched from its Intent, and each screen reached is printed with
 * its visible texts. Not a test: run it with
 * {@code mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false}.
 */
public class AppStart extends ServerTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("stand-in backend at 127.0.0.1:" + server.port() + " for " + standin.StandInServer.BASE);
        follow(launcher(), screen -> {
            String texts = texts(screen.getWindow().getDecorView());
            System.out.println("screen: " + screen.getClass().getName() + "\n  " + (texts.isEmpty() ? "(no text)" : texts));
        }, 6000);
    }

    /** the launcher screen, built from the launcher Intent (not yet created) */
    public static ActivityController<? extends Activity> launcher() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        return controller(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg));
    }

    /**
     * Creates the first screen and follows the app: runs the main looper while the clock advances and OkHttp
     * answers, launches each screen the app starts (the one it left pauses, and is destroyed if it finished).
     * Hands each screen reached to onScreen once its first replies are in. Ends when no screen was started for
     * quietMillis; returns the last screen.
     */
    public static Activity follow(ActivityController<? extends Activity> first, Consumer<Activity> onScreen, long quietMillis) throws Exception {
        ActivityController<? extends Activity> current = arrive(first, onScreen);
        long since = System.currentTimeMillis();
        long clock = 0;
        while (System.currentTimeMillis() - since < quietMillis || clock < 3000) {
            settle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                clock += 50;
                Thread.sleep(20);
                continue;
            }
            ActivityController<? extends Activity> started = controller(next);
            if (started == null) {
                continue;
            }
            current.pause().stop();
            if (current.get().isFinishing()) {
                current.destroy();
            }
            current = arrive(started, onScreen);
            since = System.currentTimeMillis();
            clock = 0;
        }
        return current.get();
    }

    private static ActivityController<? extends Activity> arrive(ActivityController<? extends Activity> screen, Consumer<Activity> onScreen)
            throws InterruptedException {
        screen.setup();
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        onScreen.accept(screen.get());
        return screen;
    }

    /** the app's screen for this Intent, or null when none of its screens takes it */
    private static ActivityController<? extends Activity> controller(Intent intent) throws Exception {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        if (info == null || !info.activityInfo.packageName.equals(RuntimeEnvironment.getApplication().getPackageName())) {
            return null;
        }
        return Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent);
    }
}
