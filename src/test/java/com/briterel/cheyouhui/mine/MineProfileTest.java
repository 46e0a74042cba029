/*
 * Exercises the mine tab and the profile screens against the server, and holds the static helpers
 * the car tests import as well: a gallery picture, handing back a result, choosing a wheel row,
 * tapping dialog text and laying out a list. Tests log a member row in, drive the screens by
 * clicks, and check both the shown texts and the member map, which the server updates in place as
 * edits are saved. Pickers are found through the latest dialog, so each wheel or tapDialog call
 * acts on whichever dialog opened last.
 */
package com.briterel.cheyouhui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bigkoo.pickerview.lib.WheelView;
import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.ServerTestBase;
import com.briterel.cheyouhui.activity.login.LoginActivity;
import com.briterel.cheyouhui.activity.mine.MineInfoActivity;
import com.briterel.cheyouhui.activity.mine.MineInfoAgeEditActivity;
import com.briterel.cheyouhui.activity.mine.MineInfoEditActivity;
import com.briterel.cheyouhui.activity.mine.MineInfoIndustryEditActivity;
import com.briterel.cheyouhui.activity.minecar.MineCarsListActivity;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.time.Period;
import java.util.Map;

import standin.StandInServer;

/** The mine tab and profile editing. */
public class MineProfileTest extends ServerTestBase {

    /** A picture in the app's gallery folder, where the image picker looks. */
    public static void picture(String name, int color) throws Exception {
        // The image picker finds files in the app's external pictures directory, so the picture is
        // written there as a real PNG.
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Each picture is a 40x30 bitmap filled with one colour, and different colours keep the
        // pictures apart.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            // The quality argument has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Hands the result the screen set back to the screen that started it for a result. */
    public static void handBack(Activity caller, Activity screen) {
        // receiveResult needs the request Intent, and the screen's own getIntent() is passed for
        // it, together with the code and data the screen set as its result.
        shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Taps the row of this text in the n-th wheel of the picker. */
    public static void wheel(View picker, int index, String text) {
        // wheels walks the view tree depth first; index 0 is the first WheelView in tree order,
        // for example the year wheel of the date picker.
        WheelView wheel = wheels(picker, new WheelView[1], new int[]{index});
        for (int i = 0; i < wheel.getAdapter().getCount(); i++) {
            // Matching uses equals on the adapter item, so the text must equal the item exactly,
            // for example "05" rather than "5" for May.
            if (text.equals(wheel.getAdapter().getItem(i))) {
                wheel.performItemClick(null, i, i);
                return;
            }
        }
        // Failing here names the missing row instead of leaving the picker on its previous value.
        throw new AssertionError("no " + text + " in the picker");
    }

    /**
     * The one-element arrays let the recursive calls share the found wheel and the countdown of
     * wheels still to skip.
     */
    private static WheelView wheels(View v, WheelView[] found, int[] left) {
        if (v instanceof WheelView) {
            // The counter is compared before it is decremented. With index 2, the first two wheels
            // take it from 2 to 0 and the third wheel matches.
            if (left[0]-- == 0) {
                found[0] = (WheelView) v;
            }
        } else if (v instanceof ViewGroup) {
            // The found[0] == null condition stops the walk once a wheel is found, so later
            // siblings are not visited.
            for (int i = 0; i < ((ViewGroup) v).getChildCount() && found[0] == null; i++) {
                wheels(((ViewGroup) v).getChildAt(i), found, left);
            }
        }
        // The result is null when the tree has fewer wheels than index + 1.
        return found[0];
    }

    /** Taps the view showing this text in the last dialog. */
    public static void tapDialog(String text) {
        // getLatestDialog gives the dialog shown last, so this must run before any other dialog
        // opens.
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.getWindow().getDecorView(), text);
    }

    /** Lays the list out on a phone-sized screen, so its rows exist as views. */
    public static View laidOut(View list) {
        // EXACTLY specs force the 1080x1920 size. Without measure and layout a RecyclerView in a
        // test has no row views to find or tap.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void mineTabShowsMyMembershipAndOpensMyScreens() throws Exception {
        Map<String, Object> me = member("13800000001", "老王");
        // counts kept on the users row by the follow and visit flows
        me.put("gzs", "3");
        me.put("fss", "2");
        me.put("fws", "1");
        logIn(me);
        // mineTab is given the name the tab is expected to show for this member.
        View tab = mineTab("老王");
        assertEquals("3 2 1", text(tab, R.id.tv_attentions) + " " + text(tab, R.id.tv_fans) + " " + text(tab, R.id.tv_visitors));
        // For this member tv_type stays hidden, and the visitors row only toasts 请充值会员! instead of
        // opening a screen.
        assertEquals(View.GONE, tab.findViewById(R.id.tv_type).getVisibility());
        tab.findViewById(R.id.ll_visitors).performClick();
        assertEquals("请充值会员!", toast());
        tab.findViewById(R.id.ll_car).performClick();
        next(MineCarsListActivity.class);
        tab.findViewById(R.id.tv_name_login).performClick();
        next(MineInfoActivity.class);
    }

    @Test
    public void loggedOutMineTabAsksToLogIn() throws Exception {
        // With nobody logged in the tab shows 登录/注册 instead of a name, the wallet row only toasts,
        // and the head image opens login.
        View tab = mineTab("登录/注册");
        tab.findViewById(R.id.ll_wallet).performClick();
        assertEquals("请登录/注册", toast());
        tab.findViewById(R.id.iv_head).performClick();
        next(LoginActivity.class);
    }

    @Test
    public void editMyProfileThroughItsScreens() throws Exception {
        Map<String, Object> me = logIn(member("13800000002", "老王"));
        View tab = mineTab("老王");
        tab.findViewById(R.id.iv_head).performClick();
        MineInfoActivity info = next(MineInfoActivity.class);
        // The profile loads asynchronously; the nickname appearing marks it as loaded.
        waitFor(() -> "老王".equals(text(info, R.id.tv_nick)));

        picture("head.png", 0xFF3366CC);
        info.findViewById(R.id.ll_head).performClick();
        // md_tv2 in the head popup is the choice that opens the image picker.
        popup().findViewById(R.id.md_tv2).performClick();
        handBack(info, next(ImageGridActivity.class));
        // The wait ends once hytx is no longer empty, that is, once the new avatar has been saved
        // on the member row.
        waitFor(() -> !"".equals(me.get("hytx")));

        info.findViewById(R.id.ll_nick).performClick();
        MineInfoEditActivity nick = next(MineInfoEditActivity.class);
        ((EditText) nick.findViewById(R.id.et_con)).setText("小王");
        nick.findViewById(R.id.titlebar_tv_right).performClick();
        // The edit screen finishes after the save, so the toast is only read after that.
        waitFor(nick::isFinishing);
        assertEquals("修改成功", toast());

        info.findViewById(R.id.ll_sex).performClick();
        // Sex is a one-wheel dialog: 女 is chosen and 确定 confirms it.
        wheel(ShadowDialog.getLatestDialog().getWindow().getDecorView(), 0, "女");
        tapDialog("确定");
        waitFor(() -> "女".equals(text(info, R.id.tv_sex)));

        info.findViewById(R.id.ll_age).performClick();
        MineInfoAgeEditActivity age = next(MineInfoAgeEditActivity.class);
        age.findViewById(R.id.ll_age).performClick();
        // Wheels 0, 1 and 2 of the date picker are year, month and day, which gives the 1990-05-17
        // checked in sr below.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        wheel(picker, 0, "1990");
        wheel(picker, 1, "05");
        wheel(picker, 2, "17");
        picker.findViewById(R.id.tv_finish).performClick();
        waitFor(age::isFinishing);

        info.findViewById(R.id.ll_industry).performClick();
        MineInfoIndustryEditActivity industry = next(MineInfoIndustryEditActivity.class);
        waitFor(() -> texts(industry.getWindow().getDecorView()).contains("软件开发"));
        // Industries have two levels: tapping the 汽车 category fills tfl_label with its tags, and
        // tapping a tag saves it and closes the screen.
        tap(industry.findViewById(R.id.category_left_lv), "汽车");
        waitFor(() -> texts(industry.findViewById(R.id.tfl_label)).contains("汽车维修"));
        tap(industry.findViewById(R.id.tfl_label), "汽车维修");
        waitFor(industry::isFinishing);

        info.findViewById(R.id.ll_area).performClick();
        // The area dialog comes up only after its region list loads, so the wait checks that the
        // dialog exists, is showing and lists 江苏省.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("江苏省"));
        View area = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        wheel(area, 0, "江苏省");
        wheel(area, 1, "苏州市");
        wheel(area, 2, "姑苏区");
        tapDialog("确定");
        // tv_area shows only the city, 苏州市, even though three levels were picked.
        waitFor(() -> "苏州市".equals(text(info, R.id.tv_area)));

        // The age depends on today's date. Period.between counts whole years, so a day before 17
        // May it gives one year fewer than on that day.
        String years = String.valueOf(Period.between(LocalDate.of(1990, 5, 17), LocalDate.now()).getYears());
        // A fresh MineInfoActivity loads from the server, so the checked values come from stored
        // data and not from the old screen.
        MineInfoActivity again = launch(MineInfoActivity.class, new Intent());
        waitFor(() -> "小王".equals(text(again, R.id.tv_nick)));
        // 金牛座 follows from the 05-17 birthday, and 汽车维修 from the tag tapped above.
        assertEquals("女 " + years + " 金牛座 汽车维修 苏州市", text(again, R.id.tv_sex) + " " + text(again, R.id.tv_age) + " "
                + text(again, R.id.tv_constellation) + " " + text(again, R.id.tv_industry) + " " + text(again, R.id.tv_area));
        assertEquals("1990-05-17", me.get("sr"));
        // the new avatar is served and the mine tab shows the new name
        String hytx = (String) me.get("hytx");
        // The avatar URL points into the server's /files/ path, so the picked picture reached the
        // server.
        assertTrue(hytx, hytx.startsWith(StandInServer.BASE + "/files/"));
        mineTab("小王");
    }

    /** A second industry tag tapped right after the first saves one of the two tapped industries, never another. */
    @Test
    public void tappingASecondIndustryTagSavesATappedOne() throws Exception {
        Map<String, Object> me = logIn(member("13800000004", "老王"));
        MineInfoIndustryEditActivity industry = launch(MineInfoIndustryEditActivity.class, new Intent());
        waitFor(() -> texts(industry.getWindow().getDecorView()).contains("软件开发"));
        tap(industry.findViewById(R.id.category_left_lv), "汽车");
        waitFor(() -> texts(industry.findViewById(R.id.tfl_label)).contains("汽车维修"));
        tap(industry.findViewById(R.id.tfl_label), "汽车维修");
        // The second tap comes before the screen has finished after the first tap, and that is the
        // case under test.
        tap(industry.findViewById(R.id.tfl_label), "汽车制造");
        waitFor(industry::isFinishing);
        settle();
        // hy must be 202 or 203, the two tapped tags; which of them is saved is not fixed.
        assertTrue(String.valueOf(me.get("hy")), "202".equals(me.get("hy")) || "203".equals(me.get("hy")));
    }

    @Test
    public void emptyNicknameIsRefused() throws Exception {
        Map<String, Object> me = logIn(member("13800000003", "老王"));
        // The extras set the edit screen up for the nickname, with 老王 as its current value.
        Intent intent = new Intent().putExtra("type", 0).putExtra("content", "老王");
        MineInfoEditActivity nick = launch(MineInfoEditActivity.class, intent);
        ((EditText) nick.findViewById(R.id.et_con)).setText("   ");
        nick.findViewById(R.id.titlebar_tv_right).performClick();
        assertEquals("内容不能为空", toast());
        assertEquals("老王", me.get("hync"));
    }

    @Test
    public void birthdayEditorKeepsTheBirthdayAcrossRecreation() {
        // No login is needed, because the screen is set up from its extras alone.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineInfoAgeEditActivity.class)
                .putExtra("sr", "1990-05-17").putExtra("nl", "35").putExtra("xz", "金牛座");
        ActivityController<MineInfoAgeEditActivity> screen = Robolectric.buildActivity(MineInfoAgeEditActivity.class, intent).setup();
        // recreate rebuilds the activity, and the saveInstanceState call that follows shows the
        // birthday carried into the new instance's state.
        screen.recreate();
        Bundle saved = new Bundle();
        screen.saveInstanceState(saved);
        assertEquals("1990-05-17", saved.getString("sr"));
        // After recreation the age and constellation must still show the values passed in nl and
        // xz.
        assertEquals("35", text(screen.get(), R.id.tv_age));
        assertEquals("金牛座", text(screen.get(), R.id.tv_constellation));
    }
}
