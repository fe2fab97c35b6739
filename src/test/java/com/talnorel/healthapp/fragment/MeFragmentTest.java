/*
 * Robolectric tests that drive the main screen's Me tab and the screens it opens: family members,
 * case histories with photos, avatar, name, VIP payment, settings, password change and pushed
 * messages. Most tests start from meTab(), which registers and logs in with the fixed phone and
 * password. They click views, build each newly started screen from its intent with opened(), and
 * check both the UI (texts, toasts, dialogs, list rows) and the rows that server.rows(...)
 * returns. Asynchronous work is awaited by polling with idleUntil or waitFor. A failing network is
 * simulated by pointing ReplacementServer's proxy at port 1 and then back at server.port().
 */
package com.talnorel.healthapp.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talnorel.healthapp.AppTestBase;
import com.talnorel.healthapp.R;
import com.talnorel.healthapp.activity.AgreementActivity;
import com.talnorel.healthapp.activity.CaseHistoryActivity;
import com.talnorel.healthapp.activity.ChangeUsernameActivity;
import com.talnorel.healthapp.activity.ChangecodeActivity;
import com.talnorel.healthapp.activity.ContactActivity;
import com.talnorel.healthapp.activity.LoginActivity;
import com.talnorel.healthapp.activity.Main2Activity;
import com.talnorel.healthapp.activity.MyAccountActivity;
import com.talnorel.healthapp.activity.MyDocumentActivity;
import com.talnorel.healthapp.activity.NewCaseHistoryActivity;
import com.talnorel.healthapp.activity.OpenVipAvtivity;
import com.talnorel.healthapp.activity.SelectRoleActivity;
import com.talnorel.healthapp.activity.SettingActivity;
import com.talnorel.healthapp.activity.XgMessageActivity;
import com.talnorel.healthapp.db.EntityDao;
import com.talnorel.healthapp.entity.Role;
import com.talnorel.healthapp.server.ReplacementServer;
import com.talnorel.healthapp.util.MD5Util;
import com.talnorel.healthapp.util.User;
import com.tencent.android.tpush.XGPushManager;
import com.yongchun.library.view.ImageSelectorActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Me tab's jobs, as a user goes from it (and the title bar's message icon). */
public class MeFragmentTest extends AppTestBase {
    /**
     * Shared by meTab(), me() and the login steps. The settings and password tests compare server
     * rows and screen text against this exact number.
     */
    private static final String PHONE = "13912345678";
    /**
     * Seven characters, so it fits the 6-18 length that the password screen enforces. It is used
     * again later to prove that the old password stops working.
     */
    private static final String PASSWORD = "secret1";

    @Test
    public void aFamilyMemberIsAddedThenDeleted() throws Exception {
        // Each test registers and logs in again, so the role list starts empty and row 0 is the
        // role just added.
        Main2Activity main = meTab();
        click(main, R.id.rl_me_info);
        SelectRoleActivity roles = opened(main, SelectRoleActivity.class);
        // addRole returns only after the server's role count has grown by one, so get(0) below is
        // this role.
        addRole(roles, "张三", "66");
        Map<String, Object> stored = server.rows("roles").get(0);
        assertEquals("张三", stored.get("username"));
        assertEquals(66, stored.get("age"));
        assertEquals(User.id, stored.get("userId"));
        View row = row(roles.findViewById(R.id.lv_select_role_list), 0);
        // The three row fields are joined with spaces so one comparison checks name, age and
        // gender. Gender is never typed in the dialog, so this is the value shown for a new role.
        assertEquals("张三 66 男", text(row, R.id.tv_role_name) + " " + text(row, R.id.tv_role_age) + " " + text(row, R.id.tv_role_gender));
        // the copy kept on the device, found by the user's id (issue 4); the list opened again shows it
        idleUntil(() -> localRoles().size() == 1);
        // Polled rather than read at once because the local copy appears only after the looper has
        // been idled enough.
        assertEquals("张三", localRoles().get(0).getUserName());
        click(main, R.id.rl_me_info);
        // A second SelectRoleActivity, built from the new intent, must load the stored role on its
        // own and not reuse the first screen's adapter.
        ListView again = (ListView) opened(main, SelectRoleActivity.class).findViewById(R.id.lv_select_role_list);
        idleUntil(() -> again.getCount() == 1);

        // The delete button of the row taken from the first screen. Its count is checked below,
        // not the second screen's.
        assertTrue(row.findViewById(R.id.iv_role_item_delete).performClick());
        waitFor("已删除");
        idleUntil(() -> server.rows("roles").isEmpty());
        assertEquals(0, ((ListView) roles.findViewById(R.id.lv_select_role_list)).getCount());
        // Local rows are removed along with the server row, so the list cannot come back from the
        // device copy.
        assertTrue(localRoles().isEmpty());
    }

    @Test
    public void aCaseHistoryIsAddedWithAPhotoListedEditedAndDeleted() throws Exception {
        Main2Activity main = meTab();
        click(main, R.id.rl_me_history);
        // Built through an ActivityController and not opened(), so the test can pause and resume
        // the list later and make it reload.
        ActivityController<CaseHistoryActivity> list = Robolectric.buildActivity(CaseHistoryActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        CaseHistoryActivity cases = list.get();
        click(cases, R.id.iv_msg);
        NewCaseHistoryActivity form = opened(cases, NewCaseHistoryActivity.class);
        assertEquals("添加病历", text(form, R.id.title_name));

        // the patient: a family member added and picked in SelectRoleActivity
        click(form, R.id.tv_new_case_role);
        // Peeked, not taken, so opened() on the next line can still consume the same started
        // intent. The peeked intent is later used to hand the role result back to the form.
        Intent pick = shadowOf(form).peekNextStartedActivityForResult().intent;
        SelectRoleActivity roles = opened(form, SelectRoleActivity.class);
        addRole(roles, "李四", "30");
        assertTrue(row(roles.findViewById(R.id.lv_select_role_list), 0).findViewById(R.id.role_edit).performClick());
        // Clicking role_edit picks the row: the role screen finishes with a result that
        // receiveResult then passes to the form as if returning from it.
        assertTrue(roles.isFinishing());
        shadowOf(form).receiveResult(pick, shadowOf(roles).getResultCode(), shadowOf(roles).getResultIntent());
        // The form shows name, age with a unit, and gender, and that same string is later stored
        // as the record's "other" field.
        assertEquals("李四 30岁 男", text(form, R.id.tv_new_case_role));

        // the visit date: a future one is refused, a past one taken
        pickDate(form, Calendar.getInstance().get(Calendar.YEAR) + 1, 0, 5);
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请选择历史病例的创建日期"));
        assertEquals("", text(form, R.id.tv_new_case_assume_time));
        pickDate(form, 2024, 0, 5);
        // DatePicker months are zero-based, so month 0 is January: pickDate(2024, 0, 5) shows as
        // "2024-1-5", with no zero padding.
        assertEquals("2024-1-5", text(form, R.id.tv_new_case_assume_time));

        type(form, R.id.et_new_case_hospital, "第一人民医院 内科");
        type(form, R.id.et_new_case_symptom, "发热");
        type(form, R.id.et_new_case_diagnosis, "感冒");
        type(form, R.id.et_new_case_advice, "多喝水");
        click(form, R.id.im_btn_new_case_photo);
        Intent selector = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(ImageSelectorActivity.class.getName(), selector.getComponent().getClassName());
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(photo(800, 600).getPath());
        shadowOf(form).receiveResult(selector, Activity.RESULT_OK, new Intent().putStringArrayListExtra("outputList", chosen));
        // Waits on the form's private srcList, which holds one entry once the photo has been
        // uploaded. Confirming before that would be refused (see the next test).
        idleUntil(() -> ((List<?>) field(form, "srcList")).size() == 1);
        click(form, R.id.btn_new_case_confirm);
        waitFor("创建成功");
        Map<String, Object> record = server.rows("records").get(0);
        assertEquals("李四 30岁 男", record.get("other"));
        assertEquals("2024-1-5", record.get("visitdate"));
        assertEquals("第一人民医院 内科", record.get("hosname"));
        assertEquals("感冒", record.get("illname"));
        // Trimmed before comparing because the stored value may carry whitespace around the URL.
        String image = ((String) record.get("image")).trim();
        assertTrue(image, image.startsWith("http://www.health-app.example:10000/"));
        // After a successful create the form clears its fields, so the hospital text is empty
        // again.
        assertEquals("", text(form, R.id.et_new_case_hospital));

        // back on the list
        list.pause().resume();
        idleUntil(() -> ((ListView) cases.findViewById(R.id.lv_case_history)).getCount() == 1);
        View row = row(cases.findViewById(R.id.lv_case_history), 0);
        assertEquals("李四", text(row, R.id.tv_case_history_name));
        assertEquals("第一人民医院 内科", text(row, R.id.tv_case_history_hospital));
        assertEquals("2024-1-5", text(row, R.id.tv_case_history_create_time));

        // edited
        assertTrue(row.findViewById(R.id.case_edit).performClick());
        // The edit screen opened from the row's case_edit button, with the record's fields already
        // filled in.
        NewCaseHistoryActivity edit = opened(cases, NewCaseHistoryActivity.class);
        assertEquals("修改病历", text(edit, R.id.title_name));
        assertEquals("发热", text(edit, R.id.et_new_case_symptom));
        type(edit, R.id.et_new_case_symptom, "发热 咳嗽");
        click(edit, R.id.btn_new_case_confirm);
        waitFor("修改成功");
        record = server.rows("records").get(0);
        assertEquals("发热 咳嗽", record.get("symptom"));
        // Editing only the symptom keeps the image URL that was uploaded when the record was
        // created.
        assertEquals(image, ((String) record.get("image")).trim());

        // deleted
        assertTrue(row(cases.findViewById(R.id.lv_case_history), 0).findViewById(R.id.iv_case_item_delete).performClick());
        waitFor("已删除");
        idleUntil(() -> server.rows("records").isEmpty());
        assertEquals(0, ((ListView) cases.findViewById(R.id.lv_case_history)).getCount());
    }

    @Test
    public void aCaseHistoryWaitsForItsPhotoToBeUploadedAndTheNextOneFromTheFormHasNone() throws Exception {
        Main2Activity main = meTab();
        click(main, R.id.rl_me_history);
        CaseHistoryActivity cases = Robolectric.buildActivity(CaseHistoryActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        click(cases, R.id.iv_msg);
        NewCaseHistoryActivity form = opened(cases, NewCaseHistoryActivity.class);
        click(form, R.id.tv_new_case_role);
        Intent pick = shadowOf(form).peekNextStartedActivityForResult().intent;
        SelectRoleActivity roles = opened(form, SelectRoleActivity.class);
        addRole(roles, "李四", "30");
        assertTrue(row(roles.findViewById(R.id.lv_select_role_list), 0).findViewById(R.id.role_edit).performClick());
        // Two records are created from the same form. The first has a photo whose upload first
        // fails and then succeeds; the second has no photo at all.
        for (int record = 0; record < 2; record++) {
            /**
             * Re-delivered on each pass because a successful create clears the form, including the
             * chosen role.
             */
            shadowOf(form).receiveResult(pick, shadowOf(roles).getResultCode(), shadowOf(roles).getResultIntent());
            /**
             * Day 5 + record gives Jan 5 for the first record and Jan 6 for the second.
             */
            pickDate(form, 2024, 0, 5 + record);
            type(form, R.id.et_new_case_hospital, "第一人民医院 内科");
            if (record == 0) {
                // a photo whose upload failed, then one still uploading: the record waits for its photo
                ReplacementServer.setProxy(1);  // no network
                // With the proxy on port 1 the upload fails, and waitForToast returns once the
                // failure toast has been shown.
                choosePhoto(form);
                waitForToast();
                ReplacementServer.setProxy(server.port());
                // Pass 0 confirms with only the failed photo; pass 1 confirms right after a new
                // photo was picked and is still uploading. Both must give the same refusal and
                // store nothing.
                for (int confirm = 0; confirm < 2; confirm++) {
                    if (confirm == 1) choosePhoto(form);
                    // Reset before each click so the assertion sees this click's toast and not one
                    // left from before.
                    ShadowToast.reset();
                    click(form, R.id.btn_new_case_confirm);
                    assertEquals("图片未全部上传", ShadowToast.getTextOfLatestToast());
                }
                // Only the second photo reaches srcList; the failed one leaves no entry, so the
                // count is exactly one.
                idleUntil(() -> ((List<?>) field(form, "srcList")).size() == 1);
                assertTrue(server.rows("records").isEmpty());
            }
            click(form, R.id.btn_new_case_confirm);
            waitFor("创建成功");
            /**
             * Reset so that waitFor on the next pass waits for a new success toast and is not
             * satisfied at once by this one.
             */
            ShadowToast.reset();
        }
        assertTrue(((String) server.rows("records").get(0).get("image")).trim().startsWith("http://www.health-app.example:10000/"));
        // The second record was confirmed with no photo chosen, so the photo list did not carry
        // over from the first record: its image is the empty string.
        assertEquals("", server.rows("records").get(1).get("image"));
    }

    @Test
    public void theAvatarIsChangedToAThumbnailOfAnAlbumPhoto() throws Exception {
        Main2Activity main = meTab();
        click(main, R.id.iv_me_icon);
        // Choosing the album option starts an ACTION_PICK request, whose intent is used to return
        // the picked picture.
        clickInDialog("从相册中选择");
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // a picture of an app that gives no answer for it: the avatar stays as it was
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.example.gallery/pictures/3")));
        assertEquals("", me().get("image"));
        click(main, R.id.iv_me_icon);
        clickInDialog("从相册中选择");
        pick = shadowOf(main).getNextStartedActivityForResult().intent;
        // Album is registered under the "media" authority next; the path set here is the file it
        // serves for the media URI below.
        Album.path = photo(1200, 800).getPath();
        Robolectric.setupContentProvider(Album.class, "media");
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // Waits until the server holds a new avatar URL, then until the app's User.image has been
        // updated to the same value.
        idleUntil(() -> !"".equals(me().get("image")));
        String image = (String) me().get("image");
        assertTrue(image, image.startsWith("http://www.health-app.example:10000/"));
        idleUntil(() -> image.equals(User.image));
        click(main, R.id.iv_me_icon);
        clickInDialog("拍照");
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera option returns its picture as a "data" Bitmap extra rather than a URI.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888)));
        // Waiting for a different URL shows the camera upload has finished, so the album upload
        // has been stored and can be fetched.
        idleUntil(() -> !image.equals(me().get("image")));
        // what was uploaded is the thumbnail: at most 400 px a side
        try (InputStream in = new URL(image).openConnection(
                new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", server.port()))).getInputStream()) {
            BufferedImage uploaded = ImageIO.read(in);
            // The album photo was 1200x800. Scaling the longer side to 400 is a factor of 1/3, so
            // the height is 800/3 = 266.67, truncated to 266.
            assertEquals(400, uploaded.getWidth());
            assertEquals(266, uploaded.getHeight());
        }
    }

    @Test
    public void theNameIsChangedOnTheMeTabAndInTheProfile() {
        Main2Activity main = meTab();
        click(main, R.id.tv_me_name);
        // The name screen is started for a result, so the new name comes back to the Me tab
        // through receiveResult and not through the server.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        ChangeUsernameActivity change = Robolectric.buildActivity(ChangeUsernameActivity.class, request).setup().get();
        type(change, R.id.et_change_username, "王五");
        click(change, R.id.bt_change_username);
        shadowOf(main).receiveResult(request, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        assertEquals("王五", text(main, R.id.tv_me_name));

        click(main, R.id.rl_me_document);
        MyDocumentActivity profile = opened(main, MyDocumentActivity.class);
        assertEquals("王五", text(profile, R.id.et_userName));
        // An empty name is refused with a toast before any request is sent.
        type(profile, R.id.et_userName, "");
        click(profile, R.id.tv_savechange_mydocument);
        assertEquals("请输入正确姓名", ShadowToast.getTextOfLatestToast());
        type(profile, R.id.et_userName, "王小五");
        click(profile, R.id.tv_savechange_mydocument);
        waitFor("修改成功");
        // Saved from the profile screen, so the server row shows the profile name, not the one
        // typed earlier on the name screen.
        assertEquals("王小五", me().get("name"));
    }

    @Test
    public void vipStaysClosedWhileThePaymentIsUnpaid() {
        Main2Activity main = meTab();
        // A fresh user has no VIP, so the badge is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.tv_vip).getVisibility());
        click(main, R.id.ll_vip);
        OpenVipAvtivity vip = opened(main, OpenVipAvtivity.class);
        click(vip, R.id.bt_vip_ap);
        // Each of the two payment buttons ends in the same failure toast.
        waitFor("支付失败");
        click(vip, R.id.bt_vip_wx);
        assertEquals("获取订单中...", ShadowToast.getTextOfLatestToast());
        waitFor("支付失败");
        assertEquals(0, User.vip);
        // After a failed payment the VIP screen stays open and neither the local User.vip nor the
        // server row changes.
        assertFalse(vip.isFinishing());
        assertEquals(0, me().get("vip"));
        List<Map<String, Object>> orders = server.rows("orders");
        // One order row per attempt, in click order: the first button's order stays unpaid, the
        // second's is refused.
        assertEquals("unpaid", orders.get(0).get("status"));
        assertEquals("refused", orders.get(1).get("status"));
    }

    @Test
    public void aVipPaymentShowsTheBadgeAndIsListedInMyAccount() {
        register(PHONE, PASSWORD);
        // The payment is stored before logging in, so the login response already carries VIP
        // status and shows the badge and icon.
        server.recordVipPayment(PHONE, "99", 3);
        Main2Activity main = logIn(PHONE, PASSWORD);
        click(main, R.id.rl_me2);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_vip).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_vipState).getVisibility());
        // The account screen's first load goes out with no network and fails. The proxy is
        // restored only after the failure toast.
        ReplacementServer.setProxy(1);  // no network: the first load fails, a pull then loads
        click(main, R.id.rl_me_account);
        MyAccountActivity account = opened(main, MyAccountActivity.class);
        waitFor("获取失败");
        ReplacementServer.setProxy(server.port());
        SwipeRefreshLayout pull = account.findViewById(R.id.myaccount_refresh);
        // Sets the refreshing state by hand and calls onRefresh directly, as a pull-to-refresh
        // gesture would. The check below then also proves the screen turns refreshing off when
        // loading ends.
        pull.setRefreshing(true);
        account.onRefresh();
        ListView records = account.findViewById(R.id.myaccount_traderrecord_list);
        idleUntil(() -> records.getCount() == 1 && !pull.isRefreshing());
        View row = row(records, 0);
        assertEquals("99/元", text(row, R.id.money));
        assertEquals("支付宝", text(row, R.id.pay_state));
        // The time is compared with the stored row's field, so the test does not depend on when
        // the payment was recorded.
        assertEquals(server.rows("vippays").get(0).get("fqsj"), text(row, R.id.pay_time));
    }

    @Test
    public void settingsSendFeedbackShowTheAgreementCallTheServiceAndClearTheCache() throws Exception {
        Main2Activity main = meTab();
        click(main, R.id.rl_me_setting);
        SettingActivity settings = opened(main, SettingActivity.class);
        click(settings, R.id.feedback);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.feedbackcontent)).setText("希望增加夜间问诊");
        clickInDialog("确定");
        assertEquals("感谢您的意见与建议", ShadowToast.getTextOfLatestToast());
        idleUntil(() -> !server.rows("feedback").isEmpty());
        Map<String, Object> feedback = server.rows("feedback").get(0);
        assertEquals("希望增加夜间问诊", feedback.get("feedbacktext"));
        assertEquals(PHONE, feedback.get("usermobile"));
        // a second feedback from the same screen
        click(settings, R.id.feedback);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.feedbackcontent)).setText("希望增加夜间挂号");
        clickInDialog("确定");
        assertEquals("感谢您的意见与建议", ShadowToast.getTextOfLatestToast());
        idleUntil(() -> server.rows("feedback").size() == 2);
        assertEquals("希望增加夜间挂号", server.rows("feedback").get(1).get("feedbacktext"));

        click(settings, R.id.agreement);
        assertEquals("用户协议", text(opened(settings, AgreementActivity.class), R.id.title_name));

        click(settings, R.id.contacts);
        ContactActivity contact = opened(settings, ContactActivity.class);
        // Granted before the click so that the screen can start ACTION_CALL at once. The number
        // comes from the contact screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(contact, R.id.tv_tel);
        Intent call = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());

        File cached = new File(settings.getCacheDir(), "old.tmp");
        // A file put in the app's cache directory before clearing. Confirming the dialog must
        // delete it.
        assertTrue(cached.createNewFile());
        click(settings, R.id.cleanning);
        clickInDialog("是");
        assertFalse(cached.exists());
    }

    @Test
    public void thePasswordIsChangedWithTheSmsCodeAndOnlyTheNewOneLogsIn() {
        Main2Activity main = meTab();
        click(main, R.id.rl_me_setting);
        click(opened(main, SettingActivity.class), R.id.changecode);
        ChangecodeActivity change = opened(main, ChangecodeActivity.class);
        // The password screen is prefilled with the logged-in user's phone.
        assertEquals(PHONE, text(change, R.id.et_changecode_phone));
        click(change, R.id.bt_changecode_getcode);
        // Once a code is requested the button shows a retry countdown, and the code sent appears
        // as an sms row.
        assertTrue(text(change, R.id.bt_changecode_getcode).startsWith("重试"));
        idleUntil(() -> !server.rows("sms").isEmpty());
        String code = (String) server.rows("sms").get(0).get("code");

        type(change, R.id.et_changecode_code, code);
        type(change, R.id.et_changecode_password, "abc");
        click(change, R.id.bt_changecode_confirm);
        // "abc" is 3 characters, below the 6-18 range, so it is refused before the code is
        // checked.
        assertEquals("密码为6-18位字母或数字", ShadowToast.getTextOfLatestToast());
        // Picks a value that always differs from the real code: "111111" if the code happens to be
        // "000000", else "000000".
        type(change, R.id.et_changecode_code, "000000".equals(code) ? "111111" : "000000");
        type(change, R.id.et_changecode_password, "newpass9");
        click(change, R.id.bt_changecode_confirm);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        type(change, R.id.et_changecode_code, code);
        click(change, R.id.bt_changecode_confirm);
        waitFor("密码修改成功");
        assertTrue(change.isFinishing());
        // The server keeps an MD5 hex digest; both sides are lowercased so hex letter case doesn't
        // matter.
        assertEquals(MD5Util.getMD5String("newpass9").toLowerCase(), ((String) me().get("userpassword")).toLowerCase());

        click(main, R.id.me_out);
        clickInDialog("确定");
        // Takes the screen that logging out started, so the next screen is started fresh by
        // startApp().
        shadowOf(main).getNextStartedActivity();
        LoginActivity login = startApp().get();
        type(login, R.id.et_login_phone, PHONE);
        type(login, R.id.et_login_password, PASSWORD);
        click(login, R.id.bt_login);
        waitFor("登录失败，请检查手机号和密码");
        // logIn with the new password must succeed, so only the new password works now.
        logIn(PHONE, "newpass9");
    }

    @Test
    public void aPushedMessageIsListed() {
        register(PHONE, PASSWORD);
        Main2Activity main = logIn(PHONE, PASSWORD);
        click(main, R.id.iv_msg);
        XgMessageActivity messages = opened(main, XgMessageActivity.class);
        RecyclerView list = (RecyclerView) messages.findViewById(R.id.rv_pushMessage);
        // a pull on the empty list says so, and it ends: the next pull refreshes again
        for (int pull = 0; pull < 2; pull++) {
            ShadowToast.reset();
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 100, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 500, 900, 0));
            assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
        }
        XGPushManager.deliverMessage(main, "复诊提醒", "明天上午九点复诊");
        // A message pushed to the app is added to the list without a pull.
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        // RecyclerView creates its child views only after measure and layout, so a 1080x1920 pass
        // is forced before reading row 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        assertEquals("复诊提醒", text(row, R.id.title));
        assertEquals("明天上午九点复诊", text(row, R.id.message));
        // The time is set when the message arrives, so only its presence is checked.
        assertFalse(text(row, R.id.time).isEmpty());
    }

    // ---------------------------------------------------------------- helpers

    private Main2Activity meTab() {
        // Registers then logs in the same PHONE, then clicks rl_me2 to switch the main screen to
        // the Me tab.
        register(PHONE, PASSWORD);
        Main2Activity main = logIn(PHONE, PASSWORD);
        click(main, R.id.rl_me2);
        return main;
    }

    private Map<String, Object> me() {
        // The user row is matched by phone. get() throws NoSuchElementException if no such row
        // exists.
        return server.rows("users").stream().filter(u -> PHONE.equals(u.get("usermobile"))).findFirst().get();
    }

    /** Fills the add dialog that the title bar's icon opens, and waits for the server to hold it. */
    private void addRole(SelectRoleActivity roles, String name, String age) {
        // The count is taken before adding so the wait below needs exactly one new row, even when
        // roles already exist.
        int before = server.rows("roles").size();
        click(roles, R.id.iv_msg);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.et_new_role_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.et_new_role_age)).setText(age);
        clickInDialog("完成");
        idleUntil(() -> server.rows("roles").size() == before + 1);
    }

    @SuppressWarnings("unchecked")
    private static List<Role> localRoles() {
        try {
            // Queries the device database for roles whose userid equals User.id written as a
            // string; a database error fails the test.
            return (List<Role>) EntityDao.getInstance().findByTag(Role.class, "userid", "=", "" + User.id);
        } catch (org.xutils.ex.DbException e) {
            throw new AssertionError(e);
        }
    }

    private static void pickDate(Activity activity, int year, int month, int day) {
        click(activity, R.id.tv_new_case_assume_time);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        // The picker's positive button is clicked and the looper idled, so the form's date
        // callback and any dialog it shows have run before the caller checks.
        assertTrue(picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void waitFor(String toast) {
        // Only the latest toast counts: an earlier identical toast satisfies it at once unless
        // ShadowToast.reset() was called in between.
        idleUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The screen the last click started, built as the system would. */
    private static <T extends Activity> T opened(Activity from, Class<T> screen) {
        // Consumes the started intent, so each started screen can be opened only once. A different
        // screen class fails the assertion.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // setup() runs the screen's create, start and resume.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static View row(View list, int position) {
        // ListView in Robolectric has no children until populateItems creates them from the
        // adapter, so getChildAt would return null without it.
        shadowOf((ListView) list).populateItems();
        return ((ListView) list).getChildAt(position);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        // Looks the view up from the window's decor view, so views outside the content layout,
        // such as the title bar, are found too.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static Object field(Object owner, String name) {
        try {
            // getDeclaredField looks only at the object's own class, not its superclasses; a
            // missing field fails the test.
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** One photo picked in the image selector that the form's photo button opens. */
    private static void choosePhoto(NewCaseHistoryActivity form) throws Exception {
        // The same steps as the first case history test: click the photo button, then answer the
        // selector with one new 800x600 file in "outputList".
        click(form, R.id.im_btn_new_case_photo);
        Intent selector = shadowOf(form).getNextStartedActivityForResult().intent;
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(photo(800, 600).getPath());
        shadowOf(form).receiveResult(selector, Activity.RESULT_OK, new Intent().putStringArrayListExtra("outputList", chosen));
    }

    /** A real JPEG photo of the given size, as a camera leaves it. */
    private static File photo(int width, int height) throws Exception {
        // Each call makes a new temp file, removed when the JVM exits.
        File file = File.createTempFile("photo", ".jpg");
        file.deleteOnExit();
        // A real JPEG, so the app decodes and scales an actual image of this width and height.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }
}
