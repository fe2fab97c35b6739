/*
 * End-to-end tests of paid consultations against the replacement server. Each test registers and
 * logs in a user, drives the screens by tapping texts and ids, then checks both what the screens
 * show and the rows the server recorded. shown and visible match text only in views that are
 * actually shown, laying the decor out until the text appears. tap climbs from that text to a
 * clickable ancestor or a list row. next builds the activity that the previous screen started.
 * openPaidChat and bookWangJianguo chain these helpers into the paid-chat and appointment-booking
 * paths that most tests start from.
 */
package com.talnorel.healthapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talnorel.healthapp.AppTestBase;
import com.talnorel.healthapp.R;
import com.talnorel.healthapp.application.MyApp;
import com.talnorel.healthapp.http.HttpHelper;
import com.talnorel.healthapp.media.MediaHelper;
import com.talnorel.healthapp.util.User;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Paid consultations, their chat, records, famous-doctor appointments and evaluations (jobs 17-22). */
public class ConsultationTest extends AppTestBase {
    /**
     * Phone number of the patient account each test registers and logs in with.
     */
    static final String ME = "13912345678";
    /**
     * Main screen of the logged-in user. openPaidChat sets it, and so do the tests that need its
     * tabs.
     */
    Main2Activity main;

    /** Lays the screen out until a view shows this text; returns that view. */
    static View shown(Activity activity, String text) {
        View decor = activity.getWindow().getDecorView();
        idleUntil(() -> {
            // A ListView creates its row views only during layout, so each poll measures and lays
            // out the decor at a fixed 1080x1920 before searching.
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 1080, 1920);
            return visible(decor, text) != null;
        });
        return visible(decor, text);
    }

    /** The shown view showing this text (hidden fragments and rows are skipped). */
    static View visible(View root, String text) {
        // isShown is false when this view or any ancestor is not VISIBLE. Text in a hidden tab or
        // fragment is therefore never matched.
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = visible(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the row (or view) showing this text. */
    static void tap(Activity activity, String text) {
        View v = shown(activity, text);
        // Climbs from the matched text to the nearest ancestor with a click listener. It stops
        // earlier at a list row, which is a direct child of an AdapterView and has no listener of
        // its own.
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        if (v.hasOnClickListeners()) {
            assertTrue(v.performClick());
        } else {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            // A row is clicked through its list so the list's OnItemClickListener gets the row's
            // position and id, as it would on a real tap.
            assertTrue(list.performItemClick(v, position, list.getItemIdAtPosition(position)));
        }
        // The supplier is already true, so this only drains the main looper once.
        idleUntil(() -> true);
    }

    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Waits until the screen has started another activity, then builds that activity from the
        // exact intent it sent, so its extras arrive as the app set them.
        idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The doctor's list of a department, the doctor's card, then its consult button. */
    static PaymentActivity consultWangJianguo() {
        // Opens the department's doctor list directly with hospital id 1 and section id 1.
        DoctorListActivity list = Robolectric.buildActivity(DoctorListActivity.class,
                new Intent().putExtra("hosId", "1").putExtra("sectId", "1")).setup().get();
        // The doctor row tapped here is the one whose card and payment the rest of the file uses.
        tap(list, "王建国");
        DoctorInfoCallActivity card = next(list, DoctorInfoCallActivity.class);
        // Clicks the consult button on every poll until one click has started an activity, so the
        // test does not depend on when the card becomes ready.
        idleUntil(() -> card.findViewById(R.id.bt_consult).performClick()
                && shadowOf(card).peekNextStartedActivity() != null);
        return balanceLoaded(next(card, PaymentActivity.class));
    }

    /** Waits until the payment screen shows the balance: before it loads, "%.2f" of null reads "nu". */
    static PaymentActivity balanceLoaded(PaymentActivity pay) {
        // Example: while the balance is still null the text contains "nu元". Once 80 arrives it
        // reads 剩余：80.00元 and the wait ends.
        idleUntil(() -> !text(pay, R.id.tv_account_rest).contains("nu元"));
        return pay;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Pays with the balance and confirms. */
    static void payByBalance(PaymentActivity pay) {
        // Picks the balance row before pressing pay. Without a choice the screen shows the 请选择支付类型
        // toast instead, as noChoiceWechatAndAlipayPayNothing checks.
        click(pay, R.id.rl_account);
        click(pay, R.id.btn_ok);
        clickInDialog("确定");
    }

    /** Logs in, funds the balance and pays for a consultation with 王建国: the chat screen. */
    ConsultationActivity openPaidChat(double balance) {
        register(ME, "secret1");
        main = logIn(ME, "secret1");
        // The balance is added on the server after login, and the payment screen reads it when it
        // loads.
        server.addBalance(ME, balance);
        PaymentActivity pay = consultWangJianguo();
        payByBalance(pay);
        return next(pay, ConsultationActivity.class);
    }

    /** From the chat, 约名医: the doctor's first reservation time, paid with the balance. */
    FamousActivity bookWangJianguo() {
        // 350 covers the 50 consultation plus the 300 appointment, leaving 0.
        ConsultationActivity chat = openPaidChat(350);
        click(chat, R.id.chat_famous);
        ReserveFamousActivity reserve = next(chat, ReserveFamousActivity.class);
        // Taps the first reservation slot by its place text. This opens the payment screen for the
        // appointment.
        tap(reserve, "市中心医院 门诊楼3楼 专家诊室1");
        PaymentActivity pay = balanceLoaded(next(reserve, PaymentActivity.class));
        assertEquals("问扁鹊-约名医", text(pay, R.id.tv_goods_name));
        assertEquals("300.0元", text(pay, R.id.tv_price));
        payByBalance(pay);
        return next(pay, FamousActivity.class);
    }

    /** The 找医生 tab, then its 名医预约 list. */
    void openAppointments() {
        click(main, R.id.rl_findDt2);
        click(main, R.id.contact_famous);
    }

    /** A request of the doctors' app to the same back end. */
    static void asDoctor(String path, String data) {
        // The reply is awaited but not checked. Callers check its effect on the app's screens or
        // on the server rows.
        await(event -> HttpHelper.getInstance().postMessage(path, data, event));
    }

    /**
     * At a balance of 0 the payment is refused with a toast and no bill. After 80 is added, the
     * same flow succeeds and leaves 80 - 50 = 30.
     */
    @Test
    public void aBalancePaymentIsRefusedAtZeroThenOpensTheChat() {
        register(ME, "secret1");
        logIn(ME, "secret1");
        PaymentActivity pay = consultWangJianguo();
        assertEquals("问扁鹊-在线咨询", text(pay, R.id.tv_goods_name));
        assertEquals("50.0元", text(pay, R.id.tv_price));
        assertEquals("剩余：0.00元", text(pay, R.id.tv_account_rest));
        click(pay, R.id.rl_account);
        click(pay, R.id.btn_ok);
        assertEquals("账户余额不足，请充值", ShadowToast.getTextOfLatestToast());
        // The refused attempt writes no bill.
        assertTrue(server.rows("bills").isEmpty());

        server.addBalance(ME, 80);
        // The payment screen is opened afresh so it loads the new balance of 80.
        pay = consultWangJianguo();
        assertEquals("剩余：80.00元", text(pay, R.id.tv_account_rest));
        payByBalance(pay);
        ConsultationActivity chat = next(pay, ConsultationActivity.class);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("王建国", text(chat, R.id.chat_title));
        // The 80 funded, minus the 50.0 price shown on the screen, leaves 30 in the user's row.
        assertEquals(30.0, (Double) server.rows("users").stream().filter(u -> ME.equals(u.get("usermobile")))
                .findFirst().get().get("money"), 0.001);
        Map<String, Object> bill = server.rows("bills").get(0);
        assertEquals(1, bill.get("payto"));
        assertEquals(2, bill.get("paytype"));
        Map<String, Object> session = server.rows("sessions").get(0);
        assertEquals("13900000001", session.get("doctorMobile"));
        assertEquals(ME, session.get("patientMobile"));
    }

    @Test
    public void aTextReachesTheDoctorsSocketAndTheReplyIsShown() throws Exception {
        ConsultationActivity chat = openPaidChat(50);
        List<JSONObject> doctorGot = new CopyOnWriteArrayList<>();
        // A second socket plays the doctor. It connects to the same chat server and records every
        // say event it receives.
        Socket doctor = IO.socket("http://www.health-app.example:3001");
        doctor.on("say", args -> doctorGot.add((JSONObject) args[0]));
        doctor.connect();
        Socket mine = ((MyApp) chat.getApplication()).getSocket();
        try {
            // Sending starts only once both sockets are connected.
            idleUntil(() -> doctor.connected() && mine.connected());
            type(chat, R.id.chat_et_edit, "医生您好，我头晕");
            click(chat, R.id.chat_bt_send);
            // A sent message clears the input box.
            assertEquals("", text(chat, R.id.chat_et_edit));
            idleUntil(() -> !doctorGot.isEmpty());
            JSONObject got = doctorGot.get(0);
            assertEquals("医生您好，我头晕", got.getString("content"));
            assertEquals(ME, got.getString("userfrom"));
            assertEquals("13900000001", got.getString("userto"));
            int sessionId = (Integer) server.rows("sessions").get(0).get("id");
            assertEquals(sessionId, got.getInt("chatId"));

            // Input of only spaces is cleared too. The count of 2 messages further down shows that
            // it was not stored.
            type(chat, R.id.chat_et_edit, "   ");
            click(chat, R.id.chat_bt_send);
            assertEquals("", text(chat, R.id.chat_et_edit));

            // A message for another session (sessionId + 1) addressed to this patient. The chat
            // must not show it.
            doctor.emit("say", new JSONObject().put("chatId", sessionId + 1).put("msg", "别的会话")
                    .put("from", "13900000001").put("to", ME).put("mediatype", 0));
            // The two rows are the patient's text and this message. The spaces-only input added
            // none.
            idleUntil(() -> server.rows("messages").size() == 2);
            server.sayInSession(sessionId, "13900000001", "量一下血压");
            shown(chat, "量一下血压");
            assertNull(visible(chat.getWindow().getDecorView(), "别的会话"));
            // The message in this session (row 2) becomes received, while the other session's
            // message (row 1) stays false.
            idleUntil(() -> Boolean.TRUE.equals(server.rows("messages").get(2).get("received")));
            assertEquals(false, server.rows("messages").get(1).get("received"));
        } finally {
            // Closing the doctor socket in finally stops its connection from outliving a failed
            // assertion.
            doctor.close();
        }
    }

    @Test
    public void aFamousDoctorBookedAndPaidIsListedInTheAppointments() {
        FamousActivity famous = bookWangJianguo();
        assertEquals("请耐心等待医生确认，医生确认后将不能取消预约", text(famous, R.id.appointment_tv_status));
        assertEquals("市中心医院 门诊楼3楼 专家诊室1", text(famous, R.id.appointment_tv_place));
        // The appointment row stores doctor id 1, the logged-in patient's User.id and type 1,
        // which the screen shows as waiting for confirmation.
        Map<String, Object> a = server.rows("appointments").get(0);
        assertEquals(1, a.get("userDoctor"));
        assertEquals(User.id, a.get("userPatient"));
        assertEquals(1, a.get("type"));
        // The same appointment then appears in the 名医预约 list with its waiting status and doctor.
        openAppointments();
        shown(main, "等待医生确认");
        shown(main, "王建国");
    }

    @Test
    public void theRecordsListTheSessionAndReopenItsHistory() {
        openPaidChat(50);
        int sessionId = (Integer) server.rows("sessions").get(0).get("id");
        server.sayInSession(sessionId, "13900000001", "量一下血压");
        // The 找医生 tab lists the paid session as 咨询中. Tapping the doctor reopens the chat, which
        // loads the doctor's message from history.
        click(main, R.id.rl_findDt2);
        shown(main, "咨询中");
        tap(main, "王建国");
        idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        ActivityController<ConsultationActivity> opened = Robolectric.buildActivity(ConsultationActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        ConsultationActivity chat = opened.get();
        assertEquals("王建国", text(chat, R.id.chat_title));
        shown(chat, "量一下血压");
        click(chat, R.id.chat_famous);
        ReserveFamousActivity reserve = next(chat, ReserveFamousActivity.class);
        shown(reserve, "市中心医院 门诊楼3楼 专家诊室1");
        // the Thursday afternoon slot shows its hours on the 24-hour clock
        ListView slots = (ListView) reserve.findViewById(R.id.lv_reserve_famous);
        String times = ((TextView) slots.getChildAt(0).findViewById(R.id.tv_reserve_time)).getText() + " "
                + ((TextView) slots.getChildAt(1).findViewById(R.id.tv_reserve_time)).getText();
        // The two slot texts are joined with a space. The pattern needs 14:00 and 16:30 in 24-hour
        // form, so a 12-hour rendering such as 02:00 fails it.
        assertTrue(times, times.matches(".* 14:00-----\\S+ 16:30.*"));
        // closed, the chat stops listening on the app's socket
        Socket socket = ((MyApp) chat.getApplication()).getSocket();
        // Counts the say listeners before closing. Destroying the chat must remove exactly one,
        // its own.
        int listening = socket.listeners("say").size();
        opened.pause().stop().destroy();
        assertEquals(listening - 1, socket.listeners("say").size());
    }

    @Test
    public void olderHistoryComesOnAPullPageByPage() {
        openPaidChat(50);
        int sessionId = (Integer) server.rows("sessions").get(0).get("id");
        // Twenty messages from the doctor, numbered 1 to 20.
        for (int i = 1; i <= 20; i++) {
            server.sayInSession(sessionId, "13900000001", "第" + i + "条");
        }
        click(main, R.id.rl_findDt2);
        tap(main, "王建国");
        ConsultationActivity chat = next(main, ConsultationActivity.class);
        ListView list = shown(chat, "第6条").getRootView().findViewById(R.id.chat_list);
        // The first load holds the newest 15, messages 6 to 20, which is why 第6条 is the text
        // waited for.
        assertEquals(15, list.getAdapter().getCount());
        chat.onRefresh();
        // Advances the paused clock by three seconds so that work delayed by onRefresh runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // the list lays itself out again only when told that its data changed
        idleUntil(() -> visible(list, "第1条") != null);
        // The pull adds the 5 older messages: 15 + 5 = 20.
        assertEquals(20, list.getAdapter().getCount());
    }

    /** The text a list draws in its middle while it has no rows (加载中..., 暂无数据, 加载失败). */
    static String drawn(View list) {
        // Lays the list out and draws it into a bitmap. The last text the canvas recorded is the
        // list's status message while it has no rows, and null means no text was drawn.
        list.layout(0, 0, 1080, 1920);
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        list.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        return drawn.getTextHistoryCount() == 0 ? null : drawn.getDrawnTextEvent(drawn.getTextHistoryCount() - 1).text;
    }

    /**
     * A newly registered user has no bound doctor, so the 我的医生 list draws 暂无数据 in place of rows.
     */
    @Test
    public void withNoBoundDoctorMyDoctorsSaysSo() {
        register(ME, "secret1");
        main = logIn(ME, "secret1");
        click(main, R.id.rl_findDt2);
        click(main, R.id.contact_myDoctors);
        View list = main.findViewById(R.id.contact_myDoctors_list);
        idleUntil(() -> "暂无数据".equals(drawn(list)));
    }

    @Test
    public void anEndedSessionOffersConsultingAgainAndEvaluatingItsDoctor() {
        openPaidChat(50);
        click(main, R.id.rl_findDt2);
        tap(main, "王建国");
        // the same session once its time has run out: the records give it status 0
        Intent row = shadowOf(main).getNextStartedActivity().putExtra("status", 0);
        ConsultationActivity chat = Robolectric.buildActivity(ConsultationActivity.class, row).setup().get();
        tap(chat, "再次咨询");
        PaymentActivity again = balanceLoaded(next(chat, PaymentActivity.class));
        // The first consultation spent the whole balance: 50 funded minus 50 paid leaves 0.00.
        assertEquals("剩余：0.00元", text(again, R.id.tv_account_rest));
        // The next tap is again on the chat screen. The payment screen was built only to check the
        // balance.
        tap(chat, "评价医生");
        EvaluationActivity eva = next(chat, EvaluationActivity.class);
        assertEquals("王建国", text(eva, R.id.tv_evaluation_doctor));
        type(eva, R.id.et_evaluation, "回复及时");
        click(eva, R.id.bt_evaluation_submit);
        idleUntil(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
        List<Map<String, Object>> evaluations = server.rows("evaluations");
        // The last evaluation row is the one this submission added.
        assertEquals(1, evaluations.get(evaluations.size() - 1).get("userto"));
        assertEquals("回复及时", evaluations.get(evaluations.size() - 1).get("other"));
    }

    @Test
    public void anEvaluationIsSavedAndMarksTheAppointment() {
        bookWangJianguo();
        int id = (Integer) server.rows("appointments").get(0).get("id");
        // The doctors' app sets type 2, which the patient's screen then shows as confirmed.
        asDoctor("/appointment/changetype", "{\"id\":" + id + ",\"type\":2}");
        openAppointments();
        tap(main, "王建国");
        FamousActivity famous = next(main, FamousActivity.class);
        assertEquals("医生已确认，请准时赴约", text(famous, R.id.appointment_tv_status));
        click(famous, R.id.btn_met);
        clickInDialog("确定");
        idleUntil(() -> text(famous, R.id.appointment_tv_status).equals("已确认见面，请您评价此次服务"));
        click(famous, R.id.btn_evaluate);
        EvaluationActivity eva = next(famous, EvaluationActivity.class);
        assertEquals("王建国", text(eva, R.id.tv_evaluation_doctor));
        View stars = shown(eva, "评价").getRootView().findViewById(R.id.rb_evaluation_score);
        // An ACTION_UP at 70% of the bar's width sets the rating. The server row later holds 4.0
        // for it.
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, stars.getWidth() * 0.7f, 1, 0));
        type(eva, R.id.et_evaluation, "讲解耐心");
        click(eva, R.id.bt_evaluation_submit);
        idleUntil(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(eva.isFinishing());
        Map<String, Object> e = server.rows("evaluations").get(server.rows("evaluations").size() - 1);
        assertEquals("讲解耐心", e.get("other"));
        assertEquals("4.0", e.get("itemone"));
        assertEquals(1, e.get("userto"));
        // The result that the evaluation screen set is handed back to famous by hand, since the
        // two activities were built separately.
        shadowOf(famous).receiveResult(new Intent(famous, EvaluationActivity.class), Activity.RESULT_OK,
                shadowOf(eva).getResultIntent());
        idleUntil(() -> text(famous, R.id.appointment_tv_status).equals("已评价，感谢您宝贵的意见!"));
        // Once the result has been handled, the appointment row holds type 4.
        assertEquals(4, server.rows("appointments").get(0).get("type"));
    }

    @Test
    public void anAppointmentIsCancelled() {
        bookWangJianguo();
        openAppointments();
        tap(main, "王建国");
        FamousActivity famous = next(main, FamousActivity.class);
        click(famous, R.id.appointment_bt_cancel);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Choosing 其他原因 makes the free-text reason count. Its text becomes the stored reason.
        find(dialog, "其他原因").performClick();
        ((EditText) dialog.findViewById(R.id.appointment_cancel_et_reason)).setText("临时出差");
        clickInDialog("确定");
        idleUntil(() -> text(famous, R.id.appointment_tv_status).equals("您已取消此次服务，我们将为您退款"));
        // The cancelled appointment is stored with type 6 and the typed reason.
        assertEquals(6, server.rows("appointments").get(0).get("type"));
        assertEquals("临时出差", server.rows("appointments").get(0).get("reason"));
    }

    @Test
    public void aRefusalShowsTheDoctorsReply() {
        bookWangJianguo();
        int id = (Integer) server.rows("appointments").get(0).get("id");
        // Type 5 with a reply. The refusal text shown later embeds this reply in brackets.
        asDoctor("/appointment/changetype", "{\"id\":" + id + ",\"type\":5,\"reply\":\"本周停诊\"}");
        openAppointments();
        tap(main, "王建国");
        // the platform hands the appointment to the next screen in a parcel
        Parcel parcel = Parcel.obtain();
        // Writing the intent to a Parcel and reading it back makes FamousActivity unmarshal the
        // appointment instead of receiving the same object.
        shadowOf(main).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent sent = Intent.CREATOR.createFromParcel(parcel);
        // The extras are read with this class loader, which can load the app's classes.
        sent.setExtrasClassLoader(getClass().getClassLoader());
        FamousActivity famous = Robolectric.buildActivity(FamousActivity.class, sent).setup().get();
        assertEquals("抱歉，该医生拒绝了此次服务（备注：本周停诊），我们将为您退款", text(famous, R.id.appointment_tv_status));
    }

    /**
     * With no choice the screen shows a toast. An order made through rl_wx is refused, and one
     * made through rl_ap stays unpaid and fails. Neither writes a bill or a session, or opens
     * another screen.
     */
    @Test
    public void noChoiceWechatAndAlipayPayNothing() {
        register(ME, "secret1");
        logIn(ME, "secret1");
        PaymentActivity pay = consultWangJianguo();
        click(pay, R.id.btn_ok);
        assertEquals("请选择支付类型", ShadowToast.getTextOfLatestToast());
        click(pay, R.id.rl_wx);
        click(pay, R.id.btn_ok);
        // The rl_wx path first creates an order row on the server.
        idleUntil(() -> !server.rows("orders").isEmpty());
        assertEquals("refused", server.rows("orders").get(0).get("status"));
        click(pay, R.id.rl_ap);
        click(pay, R.id.btn_ok);
        idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("unpaid", server.rows("orders").get(1).get("status"));
        assertTrue(server.rows("bills").isEmpty());
        assertTrue(server.rows("sessions").isEmpty());
        assertNull(shadowOf(pay).peekNextStartedActivity());
    }

    @Test
    public void aPhotoAndAVoiceAreUploadedSentAndOpened() throws Exception {
        ConsultationActivity chat = openPaidChat(50);
        Socket mine = ((MyApp) chat.getApplication()).getSocket();
        idleUntil(mine::connected);
        // Writes an 800x600 JPEG whose path the Album provider returns for the picked image.
        File picture = new File(chat.getCacheDir(), "IMG_0001.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Registers Album under the MediaStore authority, so the app's query for the picked
        // content URI returns that file's path.
        Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
        Album.path = picture.getAbsolutePath();
        click(chat, R.id.iv_chat_add_photo);
        clickInDialog("从相册中选择");
        Intent album = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // The pick result is returned by hand with a content URI, which the app resolves through
        // Album.
        shadowOf(chat).receiveResult(album, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        idleUntil(() -> server.rows("messages").size() == 1);
        Map<String, Object> photo = server.rows("messages").get(0);
        // A photo message has mediatype 2, and its content is the URL of the uploaded file.
        assertEquals(2, photo.get("mediatype"));
        String url = (String) photo.get("content");
        assertTrue(url, url.startsWith("http://www.health-app.example:10000/"));

        View bt = chat.findViewById(R.id.chat_bt_say);
        // Between press and release the test fills the recorder's sound file itself. Release then
        // sends it as a message with mediatype 1.
        bt.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Files.write(MediaHelper.getInstance().getSoundFile().toPath(), new byte[]{'#', '!', 'A', 'M', 'R', '\n'});
        bt.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        idleUntil(() -> server.rows("messages").size() == 2);
        assertEquals(1, server.rows("messages").get(1).get("mediatype"));

        List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
        // Collects each MediaPlayer the app creates. It also gives the sound file a length of 1000
        // ms and no preparation delay, so the shadow player can start.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MediaHelper.getInstance().getSoundFile().getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        ListView list = shown(chat, "王建国").getRootView().findViewById(R.id.chat_list);
        // Row 1 is the voice message, and clicking its image starts playback.
        assertTrue(list.getChildAt(1).findViewById(R.id.chat_img_right).performClick());
        idleUntil(() -> !players.isEmpty() && players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
        // Row 0 is the photo. Clicking it opens the full-size view with the same URL, and clicking
        // that image closes the view.
        View image = list.getChildAt(0).findViewById(R.id.chat_img_right);
        assertTrue(image.performClick());
        FullPhotoActivity full = next(chat, FullPhotoActivity.class);
        assertEquals(url, full.getIntent().getStringExtra("url"));
        assertTrue(full.findViewById(R.id.iv_full_photo).performClick());
        assertTrue(full.isFinishing());
    }
}
