package com.briterel.cheyouhui.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.ServerTestBase;
import com.briterel.cheyouhui.activity.MainActivity;
import com.luck.picture.lib.PictureSelectorActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

/** Helpers of the dynamics tests: stored dynamics, the gallery, screens opened for a result, rows found by their text. */
public abstract class DynamicsTestBase extends ServerTestBase {
    /** the Intent of the screen last opened for a result */
    protected Intent asked;

    /** a stored dynamic (dynamics table shape) with attachments given as fjlx, file name pairs */
    protected Map<String, Object> dynamic(Map<String, Object> author, String dtnr, String gclx, String jlbid, String... atts) {
        List<Map<String, Object>> fjxxList = new ArrayList<>();
        for (int i = 0; i < atts.length; i += 2) {
            fjxxList.add(StandInServer.row("fjlx", atts[i], "tpdz", StandInServer.fileUrl(atts[i + 1]),
                    "ystpdz", StandInServer.fileUrl(atts[i + 1])));
        }
        Map<String, Object> d = StandInServer.row("id", server.newId(), "cyhid", author.get("cyhid"), "dtnr", dtnr,
                "gclx", gclx, "jlbid", jlbid, "sftbjlb", "0", "dwmc", "", "dwzb", "", "createtime", StandInServer.now(),
                "fjxxList", fjxxList, "likers", new ArrayList<>(), "pls", 0, "dsze", "0.00");
        server.table("dynamics").add(0, d);
        return d;
    }

    /** the main screen on the square tab, its feed loaded */
    protected ActivityController<MainActivity> square() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        main.get().findViewById(R.id.rbtn_square).performClick();
        waitFor(() -> texts(main.get().getWindow().getDecorView()).contains("#其他"));
        settle();
        return main;
    }

    /** picks a video from the gallery on a release screen; waits for its upload and its cover's */
    protected void pickVideo(Activity release) throws Exception {
        gallery("trip.mp4");
        File video = new File(release.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "trip.mp4");
        ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        RecyclerView shown = release.findViewById(R.id.rv_release_image);
        shown.getChildAt(0).performClick();
        answer(release, opened(release, PictureSelectorActivity.class));
        waitFor(() -> shown.getChildAt(0).findViewById(R.id.iv_delete).getVisibility() == View.VISIBLE);
        settle();
    }

    /** files in the device's gallery (the app's pictures folder) */
    protected static void gallery(String... names) throws Exception {
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        for (String name : names) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                out.write(("picture " + name).getBytes("UTF-8"));
            }
        }
    }

    /** launches the screen the activity just started for a result */
    protected <T extends Activity> T opened(Activity from, Class<T> type) {
        asked = shadowOf(from).getNextStartedActivityForResult().intent;
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), asked.getComponent().getClassName());
        return launch(type, new Intent(asked));
    }

    /** hands the finished screen's result back to the one that asked for it */
    protected void answer(Activity from, Activity to) throws Exception {
        assertTrue(to.isFinishing());
        shadowOf(from).receiveResult(asked, shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** in the view tree, the view with this id nearest above-or-around the shown text */
    protected static View in(View root, String text, int id) {
        View v = find(root, text);
        assertNotNull("no text " + text + " in " + texts(root), v);
        while (v.findViewById(id) == null) {
            assertTrue("nothing with that id around " + text, v.getParent() instanceof View);
            v = (View) v.getParent();
        }
        return v.findViewById(id);
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
