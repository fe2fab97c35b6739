/*
 * Robolectric tests that drive the doctor-related screens against the test server held in
 * `server`, checking that each list and text view matches the rows the server holds. Every test
 * registers and logs in the same account, then follows clicks from screen to screen. `next` and
 * `nextIntent` each take one intent off the application's started-activity queue, so they must be
 * called once per click, in click order. `rows` and `is` filter server tables, `row` lays a list
 * out and finds a child by its text, and `idleUntil` polls until a list or label has caught up.
 * The tests share the server's tables, the static `User` fields and the `ReplacementServer` proxy.
 */
package com.talnorel.healthapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SearchView;
import android.widget.TextView;

import com.talnorel.healthapp.AppTestBase;
import com.talnorel.healthapp.R;
import com.talnorel.healthapp.db.EntityDao;
import com.talnorel.healthapp.entity.Evaluation;
import com.talnorel.healthapp.server.ReplacementServer;
import com.talnorel.healthapp.util.User;

import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import me.gujun.android.taggroup.TagGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Hospitals, departments, doctors, search, famous doctors and binding a family doctor. */
public class DoctorsTest extends AppTestBase {
    /**
     * Account used by every test; each test registers it before logging in.
     */
    static final String PHONE = "13912345678", PW = "secret1";

    /**
     * Keeps the server's own row order, so index 0 here matches index 0 of `server.rows(table)`
     * filtered the same way.
     */
    List<Map<String, Object>> rows(String table, Predicate<Map<String, Object>> p) {
        return server.rows(table).stream().filter(p).collect(Collectors.toList());
    }

    /**
     * Compares string forms, so an id stored as the Integer 3 matches a foreign key stored as "3"
     * or as the Long 3; two nulls also match, since both become "null".
     */
    static boolean is(Object a, Object b) {
        return String.valueOf(a).equals(String.valueOf(b));
    }

    /** Lays the list out and returns the row (not a header) that shows this text. */
    static View row(ListView list, String text) {
        // An exact, very tall height lets the list create child views for many more rows than one
        // screen holds; a real screen height would leave far rows without a view, and `row` would
        // return null for them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        // Child index equals adapter position only while the list starts at its top, so header
        // children come first and are skipped by starting at the header count.
        for (int i = list.getHeaderViewsCount(); i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) return list.getChildAt(i);
        }
        // Callers either assert non-null or click the result at once, so a missing row fails the
        // test there.
        return null;
    }

    static int count(ListView list) {
        // Returns 0 before an adapter is set, so a wait such as `count(list) > 0` can start before
        // loading ends. Headers are subtracted from `getCount`; footers are not. Example: 1 header
        // and 5 rows give 6 − 1 = 5.
        return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount();
    }

    static String text(Activity a, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The activity the last click started, checked by class and then started. */
    static <T extends Activity> T next(Class<T> cls) {
        // Taking the intent removes it from the queue; a second call for the same click gets null
        // and fails on `getComponent`.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // `setup()` takes the activity through create, start and resume with that intent, so its
        // requests start before it is returned.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static Intent nextIntent(Class<?> cls) {
        // Only checks the target and returns the intent, for screens whose extras matter but whose
        // content is never opened.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Presses the button until the toast it gives is the expected one (the reply it needs may still be on its way). */
    static void clickUntilToast(Activity a, int id, String toast) {
        // The click happens inside the polled condition, so it may fire several times; only the
        // latest toast is compared.
        idleUntil(() -> {
            a.findViewById(id).performClick();
            return toast.equals(ShadowToast.getTextOfLatestToast());
        });
    }

    /**
     * Submits the query (second argument true) and waits for at least one result, so it fits only
     * keywords that match something.
     */
    SearchActivity search(Main2Activity main, String keyword) {
        click(main, R.id.search);
        SearchActivity search = next(SearchActivity.class);
        ((SearchView) search.findViewById(R.id.search_view)).setQuery(keyword, true);
        ListView results = (ListView) search.findViewById(R.id.lv_search);
        idleUntil(() -> count(results) > 0);
        return search;
    }

    /**
     * Walks hospital → department → doctor card, then checks that a failed load-more stops the
     * hospital list's spinner.
     */
    @Test
    public void hospitalThenDepartmentThenDoctor() {
        register(PHONE, PW);
        Main2Activity main = logIn(PHONE, PW);
        // This tab shows the hospital list inside Main2Activity itself, so no activity starts
        // here.
        click(main, R.id.rl_askDt2);
        ListView hospitals = (ListView) main.findViewById(R.id.lv_hospital_list);
        idleUntil(() -> count(hospitals) > 0);
        assertEquals(server.rows("hospitals").size(), count(hospitals));
        Map<String, Object> hos = server.rows("hospitals").get(0);
        row(hospitals, (String) hos.get("hosname")).performClick();

        OfficeActivity office = next(OfficeActivity.class);
        assertEquals(hos.get("hosname"), text(office, R.id.title_name));
        // Departments are joined to the hospital through `is`, because `hospital_id` and `id` may
        // be stored as different types.
        List<Map<String, Object>> sects = rows("sects", s -> is(s.get("hospital_id"), hos.get("id")));
        ListView sectList = (ListView) office.findViewById(R.id.lv_office);
        // Waiting for the exact size, not just a non-empty list, ensures the whole department list
        // has arrived before rows are compared.
        idleUntil(() -> count(sectList) == sects.size());
        click(office, R.id.tv_office_desc);
        assertEquals(hos.get("hosdesc"), text(next(HosInfoActivity.class), R.id.tv_hos_info));

        Map<String, Object> sect = sects.get(0);
        List<Map<String, Object>> doctors = rows("doctors", d -> is(d.get("sectId"), sect.get("id")));
        // A department row shows its doctor count followed by 人; with 3 doctors it looks for "3人".
        assertNotNull(row(sectList, doctors.size() + "人"));
        row(sectList, (String) sect.get("sectname")).performClick();

        DoctorListActivity list = next(DoctorListActivity.class);
        ListView doctorList = (ListView) list.findViewById(R.id.lv_doctor);
        idleUntil(() -> count(doctorList) == doctors.size());
        Map<String, Object> doctor = doctors.get(0);
        row(doctorList, (String) doctor.get("name")).performClick();

        DoctorInfoCallActivity card = next(DoctorInfoCallActivity.class);
        assertEquals(doctor.get("name"), text(card, R.id.name));
        assertEquals(hos.get("hosname"), text(card, R.id.hos));
        assertEquals(sect.get("sectname"), text(card, R.id.sect));
        assertEquals(doctor.get("specialtyDese"), text(card, R.id.tv_specialtyDese));
        clickUntilToast(card, R.id.bt_video_call, "视频通话：" + doctor.get("usermobile"));
        click(card, R.id.bt_consult);
        Intent pay = nextIntent(PaymentActivity.class);
        // The fee is read as a Number, compared as a float with a tolerance of 0.001.
        assertEquals(((Number) doctor.get("consultfee")).floatValue(), pay.getFloatExtra("price", 0), 0.001);
        assertEquals(doctor.get("id"), pay.getIntExtra("doctorId", 0));

        // the hospitals scrolled to their end with the network gone: the spinner stops with the failure
        server.stop();
        // Lays the hospital list out again so its children reach its last row before the scroll
        // event is sent.
        row(hospitals, (String) hos.get("hosname"));
        SwipeRefreshLayout spinner = (SwipeRefreshLayout) main.findViewById(R.id.hospital_refresh);
        // No real scroll happens, so the listener is called directly with the idle state to start
        // the next page request.
        shadowOf(hospitals).getOnScrollListener().onScrollStateChanged(hospitals, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The spinner starts before the request fails, so it is on right away and only turns off
        // once the failure comes back.
        assertTrue(spinner.isRefreshing());
        idleUntil(() -> !spinner.isRefreshing());
    }

    /**
     * Results for a hospital name, clicks on its doctor and hospital rows, a tag search, and a
     * keyword with no matches.
     */
    @Test
    public void searchByTagAndKeyword() {
        register(PHONE, PW);
        Main2Activity main = logIn(PHONE, PW);
        // Uses the third hospital, so the server must hold at least three.
        Map<String, Object> hos = server.rows("hospitals").get(2);
        SearchActivity search = search(main, (String) hos.get("hosname"));
        ListView results = (ListView) search.findViewById(R.id.lv_search);
        List<Map<String, Object>> doctors = rows("doctors", d -> is(d.get("hosId"), hos.get("id")));
        // The extra row is the hospital itself, which the results show after its doctors.
        assertEquals(doctors.size() + 1, count(results));
        for (Map<String, Object> d : doctors) assertNotNull(row(results, (String) d.get("name")));

        row(results, (String) doctors.get(0).get("name")).performClick();
        assertEquals(doctors.get(0).get("id"), nextIntent(DoctorActivity.class).getIntExtra("_doctor_id", 0));
        // The hospital row is taken as the last laid-out child, following the doctor rows.
        View hosRow = results.getChildAt(results.getChildCount() - 1);
        assertEquals(hos.get("hosname"), ((TextView) hosRow.findViewById(R.id.tv_hospital_name)).getText().toString());
        hosRow.performClick();
        // The hospital id is passed as a string extra, so it is compared with the id's string
        // form.
        assertEquals(hos.get("id").toString(), nextIntent(OfficeActivity.class).getStringExtra("hosId"));

        TagGroup tags = (TagGroup) search.findViewById(R.id.tag_group_main);
        List<Map<String, Object>> tagRows = server.rows("tags");
        assertEquals(tagRows.size(), tags.getTags().length);
        String tag = (String) tagRows.get(tagRows.size() - 1).get("tagname");
        find(tags, tag).performClick();
        // `contains` means a doctor whose tag field lists several tags is expected whenever it
        // includes this one.
        List<Map<String, Object>> tagged = rows("doctors", d -> ((String) d.get("tag")).contains(tag));
        // The list still holds the earlier results, so a count check could pass at once; the wait
        // is for the first tagged doctor's name instead.
        idleUntil(() -> row(results, (String) tagged.get(0).get("name")) != null);
        for (Map<String, Object> d : tagged) assertNotNull(row(results, (String) d.get("name")));

        ((SearchView) search.findViewById(R.id.search_view)).setQuery("不存在的关键词", true);
        // An unknown keyword must empty the list, not leave the previous results in place.
        idleUntil(() -> count(results) == 0);
    }

    /**
     * Opens a doctor's profile through search, then the full evaluation list twice, then a profile
     * whose request fails.
     */
    @Test
    public void aDoctorsProfileWithAllItsEvaluations() throws Exception {
        register(PHONE, PW);
        Main2Activity main = logIn(PHONE, PW);
        Map<String, Object> doctor = server.rows("doctors").get(0);
        // Evaluations belong to a doctor through their `userto` field.
        List<Map<String, Object>> evaluations = rows("evaluations", e -> is(e.get("userto"), doctor.get("id")));
        ListView results = (ListView) search(main, (String) doctor.get("name")).findViewById(R.id.lv_search);
        row(results, (String) doctor.get("name")).performClick();

        DoctorActivity profile = next(DoctorActivity.class);
        ListView list = (ListView) profile.findViewById(R.id.evaluate_brief_list);
        idleUntil(() -> count(list) == evaluations.size());
        assertEquals(doctor.get("name"), text(profile, R.id.tv_doctor_info_name));
        assertEquals(doctor.get("position"), text(profile, R.id.tv_doctor_info_title));
        assertEquals(doctor.get("tag"), text(profile, R.id.tv_pro));
        for (Map<String, Object> e : evaluations) assertNotNull(row(list, (String) e.get("other")));
        click(profile, R.id.btn_begin_chat);
        // No polling is needed here, because the profile's data has already loaded.
        assertEquals("视频通话：" + doctor.get("usermobile"), ShadowToast.getTextOfLatestToast());
        click(profile, R.id.btn_meet);
        assertEquals("此功能暂未开通", ShadowToast.getTextOfLatestToast());

        click(profile, R.id.tv_doctor_review_more);
        EvaluationDetailActivity all = next(EvaluationDetailActivity.class);
        ListView allList = (ListView) all.findViewById(R.id.evaluation_list);
        idleUntil(() -> count(allList) == evaluations.size());
        for (Map<String, Object> e : evaluations) assertNotNull(row(allList, (String) e.get("other")));
        // The local database must hold each evaluation exactly once after the first opening.
        assertEquals(evaluations.size(), EntityDao.getInstance().findAll(Evaluation.class).size());

        // opened again, the stored evaluations are shown; a pull brings none twice and ends its spinner
        click(profile, R.id.tv_doctor_review_more);
        // The profile activity is still alive, so its button can start the detail screen a second
        // time.
        EvaluationDetailActivity again = next(EvaluationDetailActivity.class);
        ListView againList = (ListView) again.findViewById(R.id.evaluation_list);
        idleUntil(() -> count(againList) == evaluations.size());
        SwipeRefreshLayout pull = (SwipeRefreshLayout) again.findViewById(R.id.evaluation_refresh);
        // Sets the spinner as a pull would, then calls the refresh callback directly, since no
        // swipe gesture is simulated.
        pull.setRefreshing(true);
        again.onRefresh();
        idleUntil(() -> !pull.isRefreshing());
        // The count is unchanged after the refresh, so refreshing added no duplicates of stored
        // evaluations.
        assertEquals(evaluations.size(), count(againList));

        // the profile's request fails (no network): its chat button does nothing
        ReplacementServer.setProxy(1);
        // No assertion follows the click, so this part only checks that it completes without
        // throwing; the proxy is then pointed back at the test server for later requests.
        DoctorActivity offline = Robolectric.buildActivity(DoctorActivity.class, profile.getIntent()).setup().get();
        click(offline, R.id.btn_begin_chat);
        ReplacementServer.setProxy(server.port());
    }

    /**
     * Runs the older MainActivity: recreation, the famous doctors list, the tab switching and the
     * header buttons.
     */
    @Test
    public void theOlderMainScreenWithItsFamousDoctors() {
        register(PHONE, PW);
        logIn(PHONE, PW);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        // `recreate` rebuilds the activity as a configuration change does; the content layout must
        // still hold one page, not two.
        MainActivity main = screen.recreate().get();  // turned: still one main page
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.content_layout)).getChildCount());
        ListView hospitals = (ListView) main.findViewById(R.id.lv_hospital_list);
        idleUntil(() -> count(hospitals) == server.rows("hospitals").size());

        click(main, R.id.rl_famous);
        ListView famous = (ListView) main.findViewById(R.id.famous_list);
        // `Boolean.TRUE.equals` treats a missing or null `famous` value as not famous.
        List<Map<String, Object>> expected = rows("doctors", d -> Boolean.TRUE.equals(d.get("famous")));
        idleUntil(() -> count(famous) == expected.size());
        for (Map<String, Object> d : expected) assertNotNull(row(famous, (String) d.get("name")));

        click(main, R.id.rl_contact);
        assertTrue(main.findViewById(R.id.contact_tab).isShown());
        click(main, R.id.rl_main);
        click(main, R.id.rl_contact);
        // Leaving and reopening the contact tab must show its records list.
        assertTrue(main.findViewById(R.id.contact_records_list).isShown());
        click(main, R.id.rl_me);
        assertTrue(main.findViewById(R.id.me_out).isShown());
        click(main, R.id.iv_search);
        nextIntent(SearchActivity.class);
        click(main, R.id.iv_message);
        nextIntent(RemindActivity.class);
        click(main, R.id.iv_share);
        // The chooser is started from the activity, so its queue is read instead of the
        // application's.
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The text being shared sits in the intent wrapped inside the chooser.
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .contains("apkName=com.talnorel.healthapp"));
    }

    /** Home tab → 绑定医生 → this doctor's row → its binding screen. */
    DoctorInfoActivity bindingScreen(Main2Activity main, Map<String, Object> doctor) {
        // Returns a freshly started screen each time, so a binding state changed on the server
        // shows up on the next call.
        click(main, R.id.bindingDoctor);
        BindingDoctorActivity pick = next(BindingDoctorActivity.class);
        ListView list = (ListView) pick.findViewById(R.id.lv_binding_doctor);
        // Waits for every doctor, so the wanted row has a view when `row` searches.
        idleUntil(() -> count(list) == server.rows("doctors").size());
        View r = row(list, (String) doctor.get("name"));
        // `performItemClick` fires the list's item listener with the row's position; clicking the
        // row view alone would not reach it.
        list.performItemClick(r, list.getPositionForView(r), 0);
        return next(DoctorInfoActivity.class);
    }

    static void waitForState(DoctorInfoActivity info, String state) {
        // Polls the binding button's label, which changes once the binding request completes.
        idleUntil(() -> state.equals(text(info, R.id.tv_binding)));
    }

    /**
     * Without VIP, binding opens a popup offering VIP; after VIP and a fresh login, the doctor is
     * bound, confirmed, unbound and bound again.
     */
    @Test
    public void bindingNeedsVipThenBindAndUnbind() {
        register(PHONE, PW);
        Main2Activity main = logIn(PHONE, PW);
        Map<String, Object> doctor = server.rows("doctors").get(0);
        DoctorInfoActivity info = bindingScreen(main, doctor);
        assertEquals(doctor.get("name"), text(info, R.id.name));
        ListView evaluations = (ListView) info.findViewById(R.id.list_reservation);
        List<Map<String, Object>> expected = rows("evaluations", e -> is(e.get("userto"), doctor.get("id")));
        idleUntil(() -> count(evaluations) == expected.size());
        for (Map<String, Object> e : expected) assertNotNull(row(evaluations, (String) e.get("other")));
        waitForState(info, "绑定医生");
        click(info, R.id.tv_binding);
        PopupWindow vip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup comes up and no binding row is written.
        assertTrue(vip.isShowing());
        assertTrue(vip.getContentView().findViewById(R.id.bt_open).performClick());
        nextIntent(OpenVipAvtivity.class);
        assertTrue(server.rows("bindings").isEmpty());

        server.setVip(PHONE, true);
        // the next start logs in again with the saved account
        LoginActivity restart = startApp().get();
        // The restarted login screen signs in with the saved account in the background; the wait
        // ends once it starts the next screen.
        idleUntil(() -> shadowOf(restart).peekNextStartedActivity() != null);
        main = next(Main2Activity.class);
        // The new login reads the VIP flag set on the server.
        assertEquals(1, User.vip);
        DoctorInfoActivity again = bindingScreen(main, doctor);
        waitForState(again, "绑定医生");
        click(again, R.id.tv_binding);
        waitForState(again, "绑定中");
        // One click writes one pending binding row.
        assertEquals(1, server.rows("bindings").size());
        click(again, R.id.tv_binding);
        assertEquals("您已发送过请求,请等医生回复", ShadowToast.getTextOfLatestToast());

        server.confirmBinding(User.id, (Integer) doctor.get("id"));
        // A new screen is opened because the confirmation made on the server appears only on a
        // fresh load.
        DoctorInfoActivity bound = bindingScreen(main, doctor);
        waitForState(bound, "已绑定");
        click(bound, R.id.tv_binding);
        idleUntil(() -> "解绑成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.rows("bindings").isEmpty());
        assertEquals("绑定医生", text(bound, R.id.tv_binding));
        click(bound, R.id.tv_binding);
        waitForState(bound, "绑定中");
        // Binding again after unbinding writes one new pending row.
        assertEquals(1, server.rows("bindings").size());
    }

    /**
     * A confirmed binding appears both in the "me" section's list and in the contact tab's list.
     */
    @Test
    public void myBoundDoctorsAreListed() {
        register(PHONE, PW);
        // VIP is set before logging in, so the login already carries it and no popup appears.
        server.setVip(PHONE, true);
        Main2Activity main = logIn(PHONE, PW);
        Map<String, Object> doctor = server.rows("doctors").get(2);
        DoctorInfoActivity info = bindingScreen(main, doctor);
        waitForState(info, "绑定医生");
        click(info, R.id.tv_binding);
        waitForState(info, "绑定中");
        server.confirmBinding(User.id, (Integer) doctor.get("id"));

        click(main, R.id.rl_me2);
        click(main, R.id.ll_me_doctor);
        MyBindingDoctorActivity mine = next(MyBindingDoctorActivity.class);
        ListView list = (ListView) mine.findViewById(R.id.contact_myDoctors_list);
        // Only the one doctor bound here is listed.
        idleUntil(() -> count(list) == 1);
        row(list, (String) doctor.get("name")).performClick();
        DoctorInfoCallActivity card = next(DoctorInfoCallActivity.class);
        assertEquals(doctor.get("position"), text(card, R.id.position));
        // A bound doctor's card hides the paid consult button, leaving only the video call.
        assertTrue(card.findViewById(R.id.bt_consult).getVisibility() != View.VISIBLE);
        click(card, R.id.bt_video_call);
        assertEquals("视频通话：" + doctor.get("usermobile"), ShadowToast.getTextOfLatestToast());

        click(main, R.id.rl_findDt2);
        click(main, R.id.contact_myDoctors);
        ListView contact = (ListView) main.findViewById(R.id.contact_myDoctors_list);
        // The list must be visible as well as filled, since it lives in a tab that only now comes
        // into view.
        idleUntil(() -> contact.isShown() && count(contact) == 1);
        row(contact, (String) doctor.get("name")).performClick();
        // The contact list passes the doctor's phone number as the account extra.
        assertEquals(doctor.get("usermobile"), nextIntent(DoctorInfoCallActivity.class).getStringExtra("doctorAccount"));
    }
}
