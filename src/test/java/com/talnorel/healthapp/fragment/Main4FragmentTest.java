/*
 * Tests the home tab of Main2Activity and the watch screens it opens, for an account that has
 * logged in. Watches are bound by feeding a synthetic QR frame to CaptureActivity and passing its
 * result back. Helpers then pick a wearer from the home buttons' dialogs and pop each started
 * intent. Results are checked against the server's stored rows and the seed.json fixture, and
 * against the overlays AMap keeps, which are found by walking its object graph. The main field
 * holds the current Main2Activity, and most helpers act on it, so home() must run before the rest.
 */
package com.talnorel.healthapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.autonavi.amap.mapcore.interfaces.ICircle;
import com.autonavi.amap.mapcore.interfaces.IMarker;
import com.autonavi.amap.mapcore.interfaces.IPolyline;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.mikephil.charting.charts.LineChart;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.talnorel.healthapp.AppTestBase;
import com.talnorel.healthapp.R;
import com.talnorel.healthapp.activity.ElectronicFenceActivity;
import com.talnorel.healthapp.activity.Main2Activity;
import com.talnorel.healthapp.activity.MapActivity;
import com.talnorel.healthapp.activity.MyWatchInfoActivity;
import com.talnorel.healthapp.activity.SchoolListActivity;
import com.talnorel.healthapp.activity.TestDataActivity;
import com.talnorel.healthapp.activity.WatchSettingActivity;
import com.talnorel.healthapp.server.ReplacementServer;
import com.talnorel.healthapp.server.Services;
import com.talnorel.healthapp.util.StatusBarUtil;
import com.talnorel.healthapp.util.User;
import com.talnorel.healthapp.zxing.android.CaptureActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.IntSummaryStatistics;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home tab (Main4Fragment) and the watch screens it opens, from a logged-in account. */
public class Main4FragmentTest extends AppTestBase {
    static final String PHONE = "13912345678", GRANNY = "865123040000011", GRANDPA = "865123040000029";
    /**
     * Replaced whenever a test builds a new Main2Activity, so later helper calls act on the latest
     * screen.
     */
    Main2Activity main;

    /** A new process: no watch-vendor cookie and no cached watch list yet. */
    @Before
    public void freshProcess() {
        // Clears the static session state, so a cookie left by an earlier test cannot satisfy
        // home()'s wait on User.cookie.
        User.cookie = null;
        User.rangeState = false;
    }

    /** Logs in; the log-in also logs in to the watch vendor, whose cookie the watch screens use. */
    void home() {
        register(PHONE, "secret1");
        main = logIn(PHONE, "secret1");
        // The watch-vendor log-in finishes asynchronously after the app log-in. Waiting for the
        // cookie keeps later watch requests from running without it.
        idleUntil(() -> User.cookie != null);
    }

    /** 扫一扫 on the home tab, the camera seeing a QR code of this text; its result goes back to Main2Activity. */
    void scan(String text) throws Exception {
        // Clearing the dialog and toast records means the callers' checks only see what this scan
        // produces.
        ShadowDialog.reset();
        ShadowToast.reset();
        click(main, R.id.add_watch);
        ShadowActivity.IntentForResult req = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), req.intent.getComponent().getClassName());
        // The start is queued in both lists. Popping it here keeps a later next() from returning
        // the camera intent.
        assertEquals(req.intent, shadowOf(main).getNextStartedActivity());  // the same start, in the other list
        CaptureActivity camera = Robolectric.buildActivity(CaptureActivity.class, req.intent).setup().get();
        // The frame is a 240 by 240 NV21 image: 57,600 luma bytes followed by 28,800 chroma bytes,
        // 86,400 in all.
        int size = 240;
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        byte[] nv21 = new byte[size * size * 3 / 2];
        Arrays.fill(nv21, (byte) 128);  // no colour
        for (int y = 0; y < size; y++)
            for (int x = 0; x < size; x++) nv21[y * size + x] = (byte) (qr.get(x, y) ? 16 : 235);
        // decodeFrame must find the code and then finish the camera screen with a result.
        assertTrue(camera.decodeFrame(nv21, size, size));
        assertTrue(camera.isFinishing());
        // The camera's result code and intent are handed back to Main2Activity, as if the camera
        // had returned. Idling then runs the handling this triggers.
        shadowOf(main).receiveResult(req.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scans the code, names the wearer and waits for the app's answer. */
    void bind(String code, String name, String answer) throws Exception {
        scan(code);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请输入佩戴者姓名", shadowOf(dialog).getTitle().toString());
        // The wearer's name goes into the first EditText found in the dialog.
        views(dialog.getWindow().getDecorView(), EditText.class).get(0).setText(name);
        clickInDialog("确定");
        toast(answer);
    }

    /** Step W: a home button that asks which watch, then the wearer picked in the bottom menu. */
    void pick(int button, String wearer) {
        while (shadowOf(main).getNextStartedActivity() != null) ;  // starts left from the log-in: the queue is newest first
        ShadowDialog.reset();
        ShadowToast.reset();
        click(main, button);
        // Waits for a dialog that actually lists this wearer, since the watch list may fill in
        // after the dialog first appears.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), wearer) != null);
        clickInDialog(wearer);
    }

    /**
     * Waits for a start and pops it. A null screen skips the class check, which suits intents
     * without a component, such as a call.
     */
    Intent next(Class<?> screen) {
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        if (screen != null) assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static void toast(String text) {
        // Gives the answer 20 seconds. After that the wait ends, and the assertion fails showing
        // the actual toast rather than hanging.
        long end = System.currentTimeMillis() + 20000;
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()) || System.currentTimeMillis() > end);
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** The views of this type under root, depth first. */
    static <T> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // The root itself counts, then each child subtree in index order, so the list is in
        // pre-order.
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(views(((ViewGroup) root).getChildAt(i), type));
        return found;
    }

    /** The overlays of this kind (circles, polylines) that the map holds; AMap draws nothing here but keeps them. */
    static <T> List<T> overlays(AMap map, Class<T> type) {
        // A breadth-first walk from the map object. The identity set visits each object once, so
        // reference cycles end the walk. Elements of collections are queued, and so are the
        // non-static, non-primitive fields of every class in the com.amap or com.autonavi
        // packages, up the superclass chain while it stays in those packages. Objects of other
        // classes are only matched against type, never entered.
        List<T> found = new ArrayList<>();
        Set<Object> seen = Collections.newSetFromMap(new IdentityHashMap<>());
        Deque<Object> todo = new ArrayDeque<>(List.of(map));
        while (!todo.isEmpty()) {
            Object o = todo.poll();
            if (!seen.add(o)) continue;
            if (type.isInstance(o)) found.add(type.cast(o));
            else if (o instanceof Collection) ((Collection<?>) o).forEach(e -> { if (e != null) todo.add(e); });
            else
                for (Class<?> c = o.getClass(); c.getName().startsWith("com.amap.") || c.getName().startsWith("com.autonavi."); c = c.getSuperclass())
                    for (Field f : c.getDeclaredFields()) {
                        // Primitives cannot hold overlays, and static fields are shared state
                        // outside this map, so both are skipped.
                        if (Modifier.isStatic(f.getModifiers()) || f.getType().isPrimitive()) continue;
                        f.setAccessible(true);
                        try {
                            // Null fields are not queued, so poll never returns null to seen.add.
                            if (f.get(o) != null) todo.add(f.get(o));
                        } catch (IllegalAccessException e) {
                            throw new IllegalStateException(e);
                        }
                    }
        }
        return found;
    }

    /** The titles of the map's markers but the user's own (我, placed where the device finds itself). */
    static List<String> wearers(AMap map) {
        // getTitle declares RemoteException, which a stream lambda cannot throw, so it is rethrown
        // unchecked.
        return overlays(map, IMarker.class).stream().map(m -> {
            try {
                return m.getTitle();
            } catch (android.os.RemoteException e) {
                throw new IllegalStateException(e);
            }
        }).filter(t -> t != null && !t.equals("我")).sorted().collect(Collectors.toList());
    }

    Map<String, Object> watch(String imei) {
        // get() throws when no stored watch has this IMEI, so a missing binding fails the test
        // here.
        return server.rows("watches").stream().filter(w -> imei.equals(w.get("imei"))).findFirst().get();
    }

    @Test
    public void scanningBindsWatchesAndTheHomeMapShowsTheirWearers() throws Exception {
        home();
        click(main, R.id.testData);
        // Before any binding, the testData button answers with a toast and opens nothing.
        toast("请绑定设备");
        click(main, R.id.lifeTrajectory);
        toast("暂无数据");
        // An eight-character code is too short to hold an IMEI, so it is refused and no name
        // dialog opens.
        scan("86512304");
        assertEquals("无效二维码", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        bind(GRANNY, "外婆", "绑定成功");
        bind(GRANDPA + "/v2", "外公", "绑定成功");  // only the first 15 characters are the IMEI
        // The second bind of the same watch is refused, and the first wearer's name stays stored.
        bind(GRANNY, "奶奶", "此设备已经被绑定");
        assertEquals(PHONE, watch(GRANNY).get("account"));
        assertEquals("外婆", watch(GRANNY).get("name"));
        assertEquals("外公", watch(GRANDPA).get("name"));
        click(main, R.id.findBoy);
        MyWatchInfoActivity page = Robolectric.buildActivity(MyWatchInfoActivity.class, next(MyWatchInfoActivity.class)).setup().get();
        assertEquals("设备详情", ((TextView) page.findViewById(R.id.title_name)).getText().toString());
        assertTrue(StatusBarUtil.getStatusBarHeight(page) > 0);
        // The title bar's top padding must equal the status-bar height, which is itself checked to
        // be positive.
        assertEquals(StatusBarUtil.getStatusBarHeight(page), page.findViewById(R.id.ll_title).getPaddingTop());

        // the next start, turned on the Me tab, comes back with one home page: the banner and the two wearers on the map
        ActivityController<Main2Activity> screen = Robolectric.buildActivity(Main2Activity.class).setup();
        click(screen.get(), R.id.rl_me2);
        main = screen.recreate().get();
        // After recreate, content_layout2 must hold a single child, so the home page is not added
        // twice.
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.content_layout2)).getChildCount());
        LinearLayout dots = (LinearLayout) main.findViewById(R.id.home_linearLayout);
        idleUntil(() -> dots.getChildCount() > 0);
        // One indicator dot per stored banner.
        assertEquals(server.rows("banners").size(), dots.getChildCount());
        AMap map = ((Main4Fragment) main.mainFragment).aMap;
        idleUntil(() -> wearers(map).size() == 2);
        assertEquals(List.of("外公", "外婆"), wearers(map));

        // with every banner taken down the home page opens with no banner page
        server.clearBanners();
        main = Robolectric.buildActivity(Main2Activity.class).setup().get();
        ViewPager banner = (ViewPager) main.findViewById(R.id.viewPager);
        idleUntil(() -> banner.getAdapter() != null);
        // The adapter is still set when the banner list is empty, but it has zero pages.
        assertEquals(0, banner.getAdapter().getCount());
    }

    @Test
    public void leavingTheHomeScreenStopsItsBanner() {
        home();
        // the banner turns every 4 s; once the screen is left it turns no more
        ActivityController<Main2Activity> screen = Robolectric.buildActivity(Main2Activity.class).setup();
        ViewPager banner = (ViewPager) screen.get().findViewById(R.id.viewPager);
        // Waits until the banner has turned at least once, so it is known to be running.
        idleUntil(() -> banner.getCurrentItem() > 0);
        screen.pause().stop().destroy();
        int shown = banner.getCurrentItem();
        long end = System.currentTimeMillis() + 5000;
        // Five seconds is longer than one turn period, so a timer still running would have moved
        // the page.
        idleUntil(() -> System.currentTimeMillis() > end);
        assertEquals(shown, banner.getCurrentItem());
    }

    @Test
    public void theWeekTrajectoryOfAWearer() throws Exception {
        home();
        bind(GRANNY, "外婆", "绑定成功");
        main = Robolectric.buildActivity(Main2Activity.class).setup().get();  // the home map loads on the next start
        AMap home = ((Main4Fragment) main.mainFragment).aMap;
        idleUntil(() -> wearers(home).size() == 1);
        click(main, R.id.lifeTrajectory);
        MapActivity trail = Robolectric.buildActivity(MapActivity.class, next(MapActivity.class)).setup().get();
        ListView drawer = (ListView) trail.findViewById(R.id.list_family);
        // ListView adds rows only on demand, so populateItems creates them before getChildAt.
        shadowOf(drawer).populateItems();
        View row = drawer.getChildAt(0);
        List<Map<String, Object>> ps = seed("positions", GRANNY);
        ps.sort(Comparator.comparing(p -> (String) p.get("time")));
        Map<String, Object> last = ps.get(ps.size() - 1);
        // The row shows only the last space-separated part of the latest address.
        String[] address = ((String) last.get("address")).split(" ");
        assertEquals("外婆", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("位置: " + address[address.length - 1], ((TextView) row.findViewById(R.id.location)).getText().toString());
        assertEquals(last.get("step") + " 步", ((TextView) row.findViewById(R.id.step)).getText().toString());

        assertTrue(row.findViewById(R.id.step_locus).performClick());
        AMap map = ((com.amap.api.maps.MapView) trail.findViewById(R.id.map)).getMap();
        idleUntil(() -> !overlays(map, IPolyline.class).isEmpty());
        // The times are fixed-width text in the TIME pattern, so comparing them as strings matches
        // time order. For example, a last reading at day 19 10:00:00 gives a cut-off of day 12
        // 10:00:00. A point at exactly the cut-off is kept, because the comparison is >= 0.
        String weekAgo = LocalDateTime.parse((String) last.get("time"), TIME).minusDays(7).format(TIME);
        List<LatLng> week = ps.stream().filter(p -> ((String) p.get("time")).compareTo(weekAgo) >= 0)
                .map(p -> new LatLng(((Number) p.get("lat")).doubleValue(), ((Number) p.get("lon")).doubleValue())).collect(Collectors.toList());
        // The first polyline must hold exactly the week's points, in time order from the sorted
        // list.
        assertEquals(week, overlays(map, IPolyline.class).get(0).getPoints());
    }

    @Test
    public void theHeartRateAndBloodPressureFiguresOfAWatch() throws Exception {
        home();
        bind(GRANNY, "外婆", "绑定成功");
        pick(R.id.testData, "外婆");
        TestDataActivity data = Robolectric.buildActivity(TestDataActivity.class, next(TestDataActivity.class)).setup().get();
        // The fields show "--" until the readings arrive.
        idleUntil(() -> !"--".equals(text(data, R.id.tv_high1)));
        IntSummaryStatistics hr = stats(seed("heartrates", GRANNY), "heartrate");
        // The mean is the average rounded half up. For example, readings of 70 and 71 average 70.5
        // and show as 71.
        assertEquals(List.of(String.valueOf(hr.getMax()), String.valueOf(Math.round(hr.getAverage())), String.valueOf(hr.getMin())),
                List.of(text(data, R.id.tv_high1), text(data, R.id.tv_mean1), text(data, R.id.tv_low1)));
        assertEquals("最高", text(data, R.id.tv_high1_china1));

        click(data, R.id.tv_bloodPressure);
        IntSummaryStatistics sbp = stats(seed("pressures", GRANNY), "sbp"), dbp = stats(seed("pressures", GRANNY), "dbp");
        assertEquals(List.of(String.valueOf(sbp.getMax()), String.valueOf(Math.round(sbp.getAverage())), String.valueOf(sbp.getMin()),
                        String.valueOf(dbp.getMax()), String.valueOf(Math.round(dbp.getAverage())), String.valueOf(dbp.getMin())),
                List.of(text(data, R.id.tv_high1), text(data, R.id.tv_mean1), text(data, R.id.tv_low1),
                        text(data, R.id.tv_high2), text(data, R.id.tv_mean2), text(data, R.id.tv_low2)));

        // a watch of fewer than five readings: both charts are drawn, dated up to its last reading
        bind(GRANDPA, "外公", "绑定成功");
        pick(R.id.testData, "外公");
        TestDataActivity few = Robolectric.buildActivity(TestDataActivity.class, next(TestDataActivity.class)).setup().get();
        idleUntil(() -> !"--".equals(text(few, R.id.tv_high1)));
        LineChart chart = (LineChart) few.findViewById(R.id.line_chart1);
        // The chart is given a fixed 1080 by 800 size, so drawing it lays out its axis labels.
        chart.layout(0, 0, 1080, 800);
        for (int tab : new int[]{R.id.tv_heartRate, R.id.tv_bloodPressure}) {
            click(few, tab);
            chart.draw(new Canvas(Bitmap.createBitmap(1080, 800, Bitmap.Config.ARGB_8888)));
            // Label index 4 is the fifth x-axis label. It must be empty for this watch, in both
            // tabs.
            assertEquals("", chart.getXAxis().getFormattedLabel(4));
        }
    }

    WatchSettingActivity settings(String wearer) {
        pick(R.id.getLocation, wearer);
        WatchSettingActivity settings = Robolectric.buildActivity(WatchSettingActivity.class, next(WatchSettingActivity.class)).setup().get();
        ListView sos = (ListView) settings.findViewById(R.id.list_sos);
        // The SOS list gets its adapter only after the watch's numbers load, so the test waits for
        // it before creating rows.
        idleUntil(() -> sos.getAdapter() != null);
        shadowOf(sos).populateItems();
        return settings;
    }

    void addSos(WatchSettingActivity settings, String phone, String answer) {
        click(settings, R.id.sos_add);
        views(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), EditText.class).get(0).setText(phone);
        clickInDialog("确定");
        toast(answer);
    }

    int status(String imei, String key) {
        // Numbers are read through Number, so any numeric type the server stores gives the same
        // int.
        return ((Number) watch(imei).get(key)).intValue();
    }

    @SuppressWarnings("unchecked")
    String sos(String imei, int slot) {
        // Slots are counted from 1, so slot 1 is the first entry of sos_numbers.
        return (String) ((List<Map<String, Object>>) watch(imei).get("sos_numbers")).get(slot - 1).get("num");
    }

    @Test
    public void anSosNumberAddedThenDeletedAndTheWatchSwitches() throws Exception {
        home();
        bind(GRANDPA, "外公", "绑定成功");
        WatchSettingActivity settings = settings("外公");
        // The first number is refused with the error toast; only the second one is checked as
        // stored in slot 1.
        addSos(settings, "12012345678", "请输入正确电话号码");
        addSos(settings, "13711112222", "设置成功!");
        assertEquals("13711112222", sos(GRANDPA, 1));
        ListView list = (ListView) settings.findViewById(R.id.list_sos);
        shadowOf(list).populateItems();
        assertEquals("13711112222", ((TextView) list.getChildAt(0).findViewById(R.id.tv_number)).getText().toString());

        // the next visit lists it from the watch; it is deleted after the pop-up's confirm
        settings = settings("外公");
        list = (ListView) settings.findViewById(R.id.list_sos);
        assertEquals(1, list.getChildCount());
        assertTrue(list.getChildAt(0).findViewById(R.id.sos_delete).performClick());
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("是否删除", ((TextView) confirm.getContentView().findViewById(R.id.message)).getText().toString());
        assertTrue(confirm.getContentView().findViewById(R.id.bt_ok).performClick());
        // Confirming must close the pop-up before the delete's answer arrives.
        assertFalse(confirm.isShowing());
        toast("删除成功!");
        assertEquals("", sos(GRANDPA, 1));

        // the five switches: watch on/off (profile 2 is on), locus, steps, heart rate, blood pressure
        flip(settings, R.id.sv_watchState);
        // The watch switch's change is checked only through the stored profile, so the test waits
        // for it.
        idleUntil(() -> status(GRANDPA, "profile") == 1);
        for (int id : new int[]{R.id.sv_watchLocus, R.id.sv_watchStep, R.id.sv_watchHeartRate, R.id.sv_watchBloodPressure}) {
            ShadowToast.reset();
            flip(settings, id);
            toast("修改成功");
            // At this point only locus, steps and heart rate have been flipped.
            if (id == R.id.sv_watchHeartRate) // the heart-rate switch turns the watch's heart-rate checks off, not its pressure checks
                assertEquals(List.of(0, 1), List.of(status(GRANDPA, "heartRateStatus"), status(GRANDPA, "pressureStatus")));
        }
        // After all four flips, both check statuses are off.
        assertEquals(List.of(0, 0), List.of(status(GRANDPA, "heartRateStatus"), status(GRANDPA, "pressureStatus")));

        // a switch whose request failed (no network) is taken again
        ReplacementServer.setProxy(1);
        flip(settings, R.id.sv_watchHeartRate);
        toast("修改失败");
        ReplacementServer.setProxy(server.port());
        flip(settings, R.id.sv_watchHeartRate);
        toast("修改成功");
        // The switch went back after the failure, so this tap turns heart-rate checks on again.
        assertEquals(1, status(GRANDPA, "heartRateStatus"));

        // the screen opened before the vendor log-in came through lists nothing; a number added is listed
        User.cookie = null;
        pick(R.id.getLocation, "外公");
        WatchSettingActivity early = Robolectric.buildActivity(WatchSettingActivity.class, next(WatchSettingActivity.class)).setup().get();
        addSos(early, "13722223333", "设置成功!");
        list = (ListView) early.findViewById(R.id.list_sos);
        shadowOf(list).populateItems();
        assertEquals("13722223333", ((TextView) list.getChildAt(0).findViewById(R.id.tv_number)).getText().toString());
    }

    @Test
    public void callingTheWatchDialsItsSim() throws Exception {
        home();
        bind(GRANNY, "外婆", "绑定成功");
        pick(R.id.play_phone, "外婆");
        Intent call = next(null);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call must go to the SIM number stored with the watch.
        assertEquals("tel:" + watch(GRANNY).get("sim_phone"), call.getDataString());

        // a vendor session that has run out: the app says so and dials nothing
        User.cookie = "user=\"expired\"";
        pick(R.id.play_phone, "外婆");
        toast("登录失效请重新登录");
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theFenceIsACircleOfTheWatchRangeAroundTheWearer() throws Exception {
        home();
        bind(GRANNY, "外婆", "绑定成功");
        pick(R.id.electronicFence, "外婆");
        ElectronicFenceActivity fence = Robolectric.buildActivity(ElectronicFenceActivity.class, next(ElectronicFenceActivity.class)).setup().get();
        // The range is shown exactly as the watch row stores it, in metres.
        assertEquals("围栏范围：" + watch(GRANNY).get("range") + "米", text(fence, R.id.tv_fence_range));
        AMap map = ((com.amap.api.maps.MapView) fence.findViewById(R.id.map_fence)).getMap();
        idleUntil(() -> !overlays(map, ICircle.class).isEmpty());
        // The fence is centred on the wearer's latest seeded position.
        Map<String, Object> last = seed("positions", GRANNY).stream().max(Comparator.comparing(p -> (String) p.get("time"))).get();
        ICircle circle = overlays(map, ICircle.class).get(0);
        assertEquals(new LatLng(((Number) last.get("lat")).doubleValue(), ((Number) last.get("lon")).doubleValue()), circle.getCenter());
        // A delta of 0 requires the radius to equal the stored range exactly.
        assertEquals(Double.parseDouble((String) watch(GRANNY).get("range")), circle.getRadius(), 0);
    }

    @Test
    public void theFriendsAreListedAndOneIsVideoCalled() throws Exception {
        home();
        bind(GRANNY, "外婆", "绑定成功");
        click(main, R.id.family_school);
        SchoolListActivity friends = Robolectric.buildActivity(SchoolListActivity.class, next(SchoolListActivity.class)).setup().get();
        RecyclerView list = (RecyclerView) friends.findViewById(R.id.rl_hy_recyclerview);
        idleUntil(() -> list.getAdapter() != null);
        // RecyclerView creates rows only in a layout pass, so the list is measured and laid out by
        // hand before getChildAt.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        String sim = (String) watch(GRANNY).get("sim_phone");
        assertEquals(List.of("外婆", sim), List.of(((TextView) row.findViewById(R.id.tv_name)).getText().toString(),
                ((TextView) row.findViewById(R.id.tv_num_phone)).getText().toString()));
        assertTrue(row.performClick());
        toast("视频通话：" + sim);
    }

    /** A SlideButton turns on a tap (it has no click listener of its own). */
    static void flip(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs the work the tap posted, such as the switch's request, before the caller checks a
        // toast or status.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Matches the seed times, so they can be parsed and shifted by days.
     */
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** The seed.json rows of this table for one watch. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> seed(String table, String imei) throws Exception {
        // seed.json is loaded as a resource next to Services and parsed by Jackson into plain maps
        // and lists.
        Map<String, Object> seed = new ObjectMapper().readValue(Services.class.getResourceAsStream("seed.json"), Map.class);
        return ((List<Map<String, Object>>) seed.get(table)).stream().filter(r -> imei.equals(r.get("imei"))).collect(Collectors.toList());
    }

    static IntSummaryStatistics stats(List<Map<String, Object>> rows, String key) {
        // An empty row list gives statistics with count 0, whose max and min are the int limits.
        return rows.stream().mapToInt(r -> ((Number) r.get(key)).intValue()).summaryStatistics();
    }
}
