/*
 * Exercises the registration entries on MainActivity's home page for a logged-in account. Each
 * entry is tapped, the screen it starts is built from the resulting intent, and that screen is
 * given a fixed layout so its list rows exist. The tests then check titles, row texts and counts,
 * and the call intent a phone row sends.
 */
package com.talnorel.healthapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talnorel.healthapp.AppTestBase;
import com.talnorel.healthapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Main2Fragment's menu, as MainActivity's home page shows it (jobs 23 and 24). */
public class RegistrationTest extends AppTestBase {

    /**
     * Registers and logs in, then builds MainActivity on its own.
     */
    private MainActivity home() {
        register("13912345678", "secret1");
        logIn("13912345678", "secret1");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // getNextStartedActivity pops one intent per call, so this empty loop drains every queued
        // start. The first intent open() then reads comes from its own tap.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // drop what earlier screens started
        }
        return home;
    }

    /** Taps a view and opens the screen it starts, which must be of this class. */
    private static <T extends Activity> T open(Activity from, View view, Class<T> cls) {
        // performClick returns true only when the view has a click listener, so an entry with
        // nothing attached fails here.
        assertTrue(view.performClick());
        // Runs queued main-looper work, so a start posted by the click is recorded before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        T screen = Robolectric.buildActivity(cls, next).setup().get();
        View root = screen.getWindow().getDecorView();
        // Lists create their child rows only during layout. The screen is therefore measured and
        // laid out at 480 by 1600 pixels, so getChildAt and find see real rows.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
        return screen;
    }

    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.title_name)).getText().toString();
    }

    @Test
    public void theRegistrationMenuOpensItsScreens() {
        MainActivity home = home();
        AppointmentsActivity menu = open(home, home.findViewById(R.id.ll_loc100), AppointmentsActivity.class);
        View list = menu.findViewById(R.id.appointment_recycleView);
        for (String item : new String[]{"普通挂号", "专家挂号", "电话预约", "挂号单"}) {
            // find comes from AppTestBase. The item text is the assertion message, so a failure
            // names the missing entry.
            assertNotNull(item, find(list, item));
        }
        // The listener sits on the row that holds the text, not on the text view, so the tap goes
        // to its parent.
        SpecialistActivity specialist = open(menu, (View) find(list, "专家挂号").getParent(), SpecialistActivity.class);
        assertEquals("专家挂号", title(specialist));

        // The grid's own items open the same screens; the lists have no data source, so they stay empty.
        CommonRegisterActivity common = open(home, home.findViewById(R.id.ll_loc111), CommonRegisterActivity.class);
        assertEquals("普通挂号", title(common));
        assertNotNull(find(common.getWindow().getDecorView(), "常用医生"));
        assertEquals(0, ((RecyclerView) common.findViewById(R.id.rv_common_register)).getAdapter().getItemCount());
        BookingFormActivity slips = open(home, home.findViewById(R.id.ll_loc122), BookingFormActivity.class);
        assertEquals("挂号单", title(slips));
        assertEquals(0, ((RecyclerView) slips.findViewById(R.id.rv_booking_form)).getAdapter().getItemCount());
    }

    @Test
    public void aPhoneAppointmentRowDialsItsNumber() {
        MainActivity home = home();
        PhoneAppointmentActivity phones = open(home, home.findViewById(R.id.ll_loc112), PhoneAppointmentActivity.class);
        RecyclerView list = (RecyclerView) phones.findViewById(R.id.phone_appointment_recycler);
        // The list is expected to lay out exactly five rows at the 480 by 1600 pixel layout.
        assertEquals(5, list.getChildCount());
        View row = list.getChildAt(2);
        String shown = ((TextView) row.findViewById(R.id.phone_number)).getText().toString();
        assertTrue(row.performClick());
        Intent call = shadowOf(phones).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialled number is the third row's shown text with surrounding blanks trimmed and
        // dashes removed. A shown "114" gives "tel:114", which the next line expects.
        assertEquals("tel:" + shown.trim().replace("-", ""), call.getDataString());
        assertEquals("tel:114", call.getDataString());
    }

    @Test
    public void eachListModuleShowsItsTitleAndRows() {
        MainActivity home = home();
        int[] entries = {R.id.rl_news, R.id.rl_report, R.id.ll_loc222};
        // Each row is parallel to entries. It holds the expected title, the row count as text, and
        // the first row's two lines.
        String[][] shown = {
                {"最新资讯", "3", "冬季流感高发，门诊开设发热专区", "2026-12-10"},
                {"报告讲座", "3", "高血压患者的居家血压监测", "2026-12-19 14:00 门诊楼三楼报告厅"},
                {"药品价格查询", "4", "阿莫西林胶囊 0.25g×24粒", "12.50元"}};
        for (int i = 0; i < entries.length; i++) {
            ListModuleActivity page = open(home, home.findViewById(entries[i]), ListModuleActivity.class);
            assertEquals(shown[i][0], title(page));
            ListView rows = (ListView) page.findViewById(R.id.list_list);
            // Each screen must lay out exactly the expected number of list rows.
            assertEquals(Integer.parseInt(shown[i][1]), rows.getChildCount());
            assertEquals(shown[i][2], ((TextView) rows.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
            assertEquals(shown[i][3], ((TextView) rows.getChildAt(0).findViewById(android.R.id.text2)).getText().toString());
        }
    }
}
