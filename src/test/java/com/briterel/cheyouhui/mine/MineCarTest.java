/*
 * Drives the my-cars screens end to end against the test server: a car row seeded into its cars
 * table, the list that leads to the car page, and the add screen with its brand, edit, picker and
 * check sub-screens. Each test logs a member in, clicks through the screens, hands results back
 * with MineProfileTest's helpers, and then checks the toasts, the shown texts and the stored row.
 * The private helpers share the server state: car() writes the row that carPage() later finds in
 * the list as 奥迪.
 */
package com.briterel.cheyouhui.mine;

import static com.briterel.cheyouhui.mine.MineProfileTest.handBack;
import static com.briterel.cheyouhui.mine.MineProfileTest.laidOut;
import static com.briterel.cheyouhui.mine.MineProfileTest.picture;
import static com.briterel.cheyouhui.mine.MineProfileTest.wheel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.briterel.cheyouhui.R;
import com.briterel.cheyouhui.ServerTestBase;
import com.briterel.cheyouhui.activity.communicate.PinPaiSearchActivity;
import com.briterel.cheyouhui.activity.minecar.MineCarCheckActivity;
import com.briterel.cheyouhui.activity.minecar.MineCarModelsListActivity;
import com.briterel.cheyouhui.activity.minecar.MineCarsAddActivity;
import com.briterel.cheyouhui.activity.minecar.MineCarsDetailActivity;
import com.briterel.cheyouhui.activity.minecar.MineCarsEditActivity;
import com.briterel.cheyouhui.activity.minecar.MineCarsListActivity;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Scanner;

import standin.StandInServer;

/** My cars and the car page, adding and editing a car. */
public class MineCarTest extends ServerTestBase {

    /** a car of the member as the add flow stores it: Audi A4L, not yet certified */
    private Map<String, Object> car(Map<String, Object> owner, String rzzt) {
        // The row's codes are what the screens translate: pp "1" and xh "101" show as 奥迪 and A4L,
        // and bsx "02" shows as 自动挡. The values ys, pl, gcsj and cph are asserted verbatim later.
        Map<String, Object> car = StandInServer.row("id", server.newId(), "cyhid", owner.get("cyhid"), "cltpdz", "a.png",
                "pp", "1", "xh", "101", "ys", "白色", "pl", "2.0T", "bsx", "02", "gcsj", "2018", "cph", "苏E12345",
                "clzmz", "b.png", "xsz", "c.png", "rzzt", rzzt, "rzjg", "", "acms", "", "acnc", "", "createtime", StandInServer.now());
        // The same map is returned as the one placed in the table, so later reads of it see
        // whatever the server has saved into that row.
        server.table("cars").add(car);
        return car;
    }

    /** Opens the car page from my cars list, as a tap on the car's row does. */
    private MineCarsDetailActivity carPage() throws Exception {
        // The list loads asynchronously, so waitFor polls for the row text. The rows only exist as
        // views once laidOut has measured the RecyclerView.
        MineCarsListActivity list = launch(MineCarsListActivity.class, new Intent());
        waitFor(() -> texts(laidOut(list.findViewById(R.id.rlv))).contains("奥迪"));
        // Tapping the 奥迪 row opens the car seeded by car(), which is the member's only car in
        // these tests.
        tap(laidOut(list.findViewById(R.id.rlv)), "奥迪");
        return next(MineCarsDetailActivity.class);
    }

    /** Edits a colour or displacement the way the add screen does: through MineCarsEditActivity. */
    private void edit(MineCarsAddActivity add, int row, String value) {
        // The row click starts MineCarsEditActivity for a result. The value is typed into et_con
        // and confirmed with titlebar_tv_right.
        add.findViewById(row).performClick();
        MineCarsEditActivity edit = next(MineCarsEditActivity.class);
        ((EditText) edit.findViewById(R.id.et_con)).setText(value);
        edit.findViewById(R.id.titlebar_tv_right).performClick();
        // The add screen only gets the edited value through this receiveResult call, so skipping
        // it would leave the row unchanged.
        handBack(add, edit);
    }

    @Test
    public void myCarsListOpensTheRenderedCarPage() throws Exception {
        // With rzzt "2" the page shows 未认证 and keeps the 编辑 button visible.
        Map<String, Object> car = car(logIn(member("13800000011", "老王")), "2");
        MineCarsDetailActivity page = carPage();
        assertEquals("编辑", page.mTvRight.getText().toString());
        assertEquals(View.VISIBLE, page.mTvRight.getVisibility());
        // The page is a WebView, so the test reads the last URL it loaded from its shadow and then
        // fetches that URL itself to inspect the rendered HTML.
        String url = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertEquals(StandInServer.BASE + "/view/acxx/acxx.html?id=" + car.get("id"), url);
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter makes Scanner return the whole stream as a single token, so html
            // holds the full page.
            String html = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            // Each seeded value must appear in the page, with codes shown as names: pp 1 as 奥迪,
            // bsx 02 as 自动挡, rzzt 2 as 未认证, and cltpdz as a /files/ path.
            for (String shown : new String[]{"奥迪", "A4L", "白色", "2.0T", "自动挡", "2018", "苏E12345", "未认证", "/files/a.png"}) {
                assertTrue(shown, html.contains(shown));
            }
        }
    }

    @Test
    public void addACarThroughItsScreens() throws Exception {
        Map<String, Object> me = logIn(member("13800000012", "老王"));
        // The list is built with a controller rather than launch so that it can be paused and
        // resumed at the end to make it reload.
        ActivityController<MineCarsListActivity> screen = Robolectric.buildActivity(MineCarsListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MineCarsListActivity.class)).setup();
        MineCarsListActivity list = screen.get();
        // A new member has no cars, so ll_empty shows once the first load is done. Waiting for it
        // keeps that load from racing the add flow.
        waitFor(() -> list.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        list.mTvRight.performClick();
        MineCarsAddActivity add = next(MineCarsAddActivity.class);

        // Both pictures are in the gallery before the picker opens. The stored cltpdz is later
        // checked to hold two comma-separated names.
        picture("car1.png", 0xFFCC3333);
        picture("car2.png", 0xFF33CC33);
        RecyclerView photos = (RecyclerView) laidOut(add.findViewById(R.id.recycler_view));
        // The last cell of the photo list is the one that opens ImageGridActivity.
        photos.getChildAt(photos.getChildCount() - 1).performClick();
        handBack(add, next(ImageGridActivity.class));

        // Brand choice spans two screens. Results are handed back innermost first, models to
        // brands and then brands to add, which is the reverse of the order they were started.
        add.findViewById(R.id.ll_car_brand).performClick();
        PinPaiSearchActivity brands = next(PinPaiSearchActivity.class);
        waitFor(() -> texts(laidOut(brands.findViewById(R.id.rv_recommend))).contains("宝马"));
        tap(laidOut(brands.findViewById(R.id.rv_recommend)), "宝马");
        MineCarModelsListActivity models = next(MineCarModelsListActivity.class);
        waitFor(() -> texts(laidOut(models.findViewById(R.id.rlv))).contains("X5"));
        tap(laidOut(models.findViewById(R.id.rlv)), "X5");
        handBack(brands, models);
        handBack(add, brands);

        // 黑色 and 3.0T are checked both on screen and in the stored ys and pl.
        edit(add, R.id.ll_car_color, "黑色");
        edit(add, R.id.ll_car_level, "3.0T");
        add.findViewById(R.id.ll_car_shift).performClick();
        // md_tv3 is the popup option that shows as 手自一体 and is stored as bsx "03".
        popup().findViewById(R.id.md_tv3).performClick();
        add.findViewById(R.id.ll_car_time).performClick();
        // The year is chosen in a dialog: the first wheel is set to 2019 and tv_finish confirms
        // it.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        wheel(picker, 0, "2019");
        picker.findViewById(R.id.tv_finish).performClick();

        // The check screen collects the plate, the exterior photo and the licence photo.
        add.findViewById(R.id.ll_car_check).performClick();
        MineCarCheckActivity check = next(MineCarCheckActivity.class);
        ((EditText) check.findViewById(R.id.et_cph)).setText("沪A88888");
        check.findViewById(R.id.ll_pic_add_wg).performClick();
        handBack(check, next(ImageGridActivity.class));
        // Each re-pick view only turns visible after that slot's picked result has been processed,
        // so the test waits before starting the next pick.
        waitFor(() -> check.findViewById(R.id.iv_pic_re_wg).getVisibility() == View.VISIBLE);
        check.findViewById(R.id.ll_pic_add_xsz).performClick();
        handBack(check, next(ImageGridActivity.class));
        waitFor(() -> check.findViewById(R.id.iv_pic_re_xsz).getVisibility() == View.VISIBLE);
        // btn_apply sets the check screen's result. Handing it back gives the add screen the plate
        // and both photos.
        check.findViewById(R.id.btn_apply).performClick();
        handBack(add, check);

        // Waiting for three items in the photo list lets the earlier pick finish before the labels
        // are read.
        waitFor(() -> photos.getAdapter().getItemCount() == 3);
        // The five labels each come from one step above, for example 手自一体 from md_tv3 and 2019
        // from the wheel.
        assertEquals("宝马 X5 | 黑色 | 3.0T | 手自一体 | 2019", text(add, R.id.tv_car_brand) + " | " + text(add, R.id.tv_car_color)
                + " | " + text(add, R.id.tv_car_level) + " | " + text(add, R.id.tv_car_shift) + " | " + text(add, R.id.tv_car_time));
        add.findViewById(R.id.btn_apply).performClick();
        // Submission is asynchronous; the add screen finishing marks it accepted, and only then is
        // the toast read.
        waitFor(add::isFinishing);
        assertEquals("提交成功", toast());

        // The row is found by the member's cyhid. The expected codes show how the choices are
        // stored: 宝马 as pp 2, X5 as xh 203, 手自一体 as bsx 03, and a new car gets rzzt 2.
        Map<String, Object> car = server.find("cars", "cyhid", me.get("cyhid"));
        assertEquals("2 203 黑色 3.0T 03 2019 沪A88888 2", car.get("pp") + " " + car.get("xh") + " " + car.get("ys") + " " + car.get("pl")
                + " " + car.get("bsx") + " " + car.get("gcsj") + " " + car.get("cph") + " " + car.get("rzzt"));
        // cltpdz keeps the car photos as one comma-separated string, so two picks give two parts.
        assertEquals(2, String.valueOf(car.get("cltpdz")).split(",").length);
        assertTrue(!"".equals(car.get("clzmz")) && !"".equals(car.get("xsz")));
        // my cars reloads and shows the new, not yet certified car
        screen.pause().resume();
        waitFor(() -> texts(laidOut(list.findViewById(R.id.rlv))).contains("宝马"));
        // No laidOut call is needed here because the line above has already laid the list out.
        assertTrue(texts(list.findViewById(R.id.rlv)).contains("未认证"));
    }

    /** The check screen, recreated while the picker is open, puts the licence photo in its slot and keeps the exterior photo. */
    @Test
    public void carCheckKeepsItsPhotosWhenRecreatedWhileThePickerIsOpen() throws Exception {
        logIn(member("13800000015", "老王"));
        // A controller is needed so the same screen can be recreated in the middle of the flow.
        ActivityController<MineCarCheckActivity> screen = Robolectric.buildActivity(MineCarCheckActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MineCarCheckActivity.class)).setup();
        picture("front.png", 0xFFCC3333);
        // The exterior photo is picked and handed back completely before the recreation, so it
        // must survive it.
        screen.get().findViewById(R.id.ll_pic_add_wg).performClick();
        handBack(screen.get(), next(ImageGridActivity.class));
        waitFor(() -> screen.get().findViewById(R.id.iv_pic_re_wg).getVisibility() == View.VISIBLE);
        screen.get().findViewById(R.id.ll_pic_add_xsz).performClick();
        // The licence picker stays open, with its result not yet delivered, while the screen is
        // recreated.
        ImageGridActivity picker = next(ImageGridActivity.class);
        screen.recreate();
        // recreate replaces the activity instance, so screen.get() has to be read again and the
        // result goes to the new instance.
        MineCarCheckActivity check = screen.get();
        handBack(check, picker);
        waitFor(() -> check.findViewById(R.id.iv_pic_re_xsz).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, check.findViewById(R.id.iv_pic_re_wg).getVisibility());
    }

    @Test
    public void editingAnUncertifiedCarSavesTheChange() throws Exception {
        Map<String, Object> car = car(logIn(member("13800000013", "老王")), "2");
        MineCarsDetailActivity page = carPage();
        page.mTvRight.performClick();
        MineCarsAddActivity add = next(MineCarsAddActivity.class);
        // The add screen fills its fields from the car asynchronously; 白色 appearing marks that
        // load as finished.
        waitFor(() -> "白色".equals(text(add, R.id.tv_car_color)));
        assertEquals("奥迪 A4L | 自动挡 | 2018", text(add, R.id.tv_car_brand) + " | " + text(add, R.id.tv_car_shift) + " | " + text(add, R.id.tv_car_time));
        edit(add, R.id.ll_car_color, "红色");
        add.findViewById(R.id.btn_apply).performClick();
        waitFor(add::isFinishing);
        assertEquals("提交成功", toast());
        // The server saved into the same map that car() returned, so ys is now 红色 while pp, xh,
        // cph and the photo names keep their seeded values.
        assertEquals("红色 1 101 苏E12345 a.png b.png", car.get("ys") + " " + car.get("pp") + " " + car.get("xh") + " "
                + car.get("cph") + " " + car.get("cltpdz") + " " + car.get("clzmz"));
        // A single row shows that the edit updated the car instead of adding a second one.
        assertEquals(1, server.table("cars").size());
    }

    @Test
    public void missingCarDetailsAreToastedAndCertifiedCarsAreNotEditable() throws Exception {
        // rzzt "1", unlike "2" in the edit test, is the state in which the car page hides 编辑.
        car(logIn(member("13800000014", "老王")), "1");
        MineCarsAddActivity add = launch(MineCarsAddActivity.class, new Intent());
        // With no photos chosen, submission stops at the photo check and toasts.
        add.findViewById(R.id.btn_apply).performClick();
        assertEquals("请上传车辆图片", toast());
        add.findViewById(R.id.ll_car_check).performClick();
        MineCarCheckActivity check = next(MineCarCheckActivity.class);
        // The check screen likewise refuses to apply when the plate is empty.
        check.findViewById(R.id.btn_apply).performClick();
        assertEquals("请填写车牌号", toast());
        // carPage opens the seeded car; mTvRight being GONE means the car cannot be edited.
        assertEquals(View.GONE, carPage().mTvRight.getVisibility());
    }
}
