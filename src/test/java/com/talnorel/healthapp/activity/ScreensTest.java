/*
 * Opens each listed activity directly from an intent, with the extras it needs, and checks that a
 * given text appears somewhere in its view tree. A user is registered and logged in first, so
 * every screen opens with a session.
 */
package com.talnorel.healthapp.activity;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.talnorel.healthapp.AppTestBase;
import com.talnorel.healthapp.bean.DoctorInfoBean;
import com.talnorel.healthapp.bean.MapBean;
import com.talnorel.healthapp.entity.Appointment;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Every screen of the first commit opens as its callers start it and shows its title or first text. */
public class ScreensTest extends AppTestBase {

    /**
     * Extras are passed as alternating key and value pairs, so the count must be even or extras[i
     * + 1] overflows the array. Each value's runtime type picks the putExtra overload. A value
     * that is not a String, Integer, Boolean, Float or Appointment must be Serializable, or the
     * cast throws.
     */
    private void opens(Class<? extends Activity> screen, String text, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            Object value = extras[i + 1];
            if (value instanceof String) intent.putExtra((String) extras[i], (String) value);
            else if (value instanceof Integer) intent.putExtra((String) extras[i], (Integer) value);
            else if (value instanceof Boolean) intent.putExtra((String) extras[i], (Boolean) value);
            else if (value instanceof Float) intent.putExtra((String) extras[i], (Float) value);
            else if (value instanceof Appointment) intent.putExtra((String) extras[i], (android.os.Parcelable) value);
            else intent.putExtra((String) extras[i], (java.io.Serializable) value);
        }
        // setup drives the activity through create, start and resume, so views filled in during
        // any of these are searched too. The message names the screen and the text it lacked.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        assertNotNull(screen.getSimpleName() + " shows " + text,
                find(activity.getWindow().getDecorView(), text));
    }

    @Test
    public void everyScreenOpensWithItsTitle() {
        register("13912345678", "secret1");
        logIn("13912345678", "secret1");
        // Parses a MapBean whose list is present but empty, for MapActivity's mapBean extra.
        MapBean map = new Gson().fromJson("{\"list\":[]}", MapBean.class);
        Appointment appointment = new Appointment();
        opens(AgreementActivity.class, "用户协议");
        opens(AppointmentsActivity.class, "预约挂号");
        // Here "_session_id" and "status" map to 1, which goes through the Integer overload, while
        // the other values are Strings.
        opens(ConsultationActivity.class, "约名医", "_doctor", "李医生", "_user_to", "13800000001", "_session_id", 1, "status", 1);
        opens(ContactActivity.class, "联系客服");
        opens(DoctorActivity.class, "医生主页", "_doctor_id", 1);
        // A ListBean is neither a primitive wrapper nor an Appointment, so it reaches the
        // Serializable branch.
        opens(DoctorInfoActivity.class, "绑定医生", "doctor", new DoctorInfoBean.DataBean.ListBean());
        opens(EvaluationDetailActivity.class, "全部评价", "doctorId", 1);
        opens(FamousActivity.class, "预约详情", "appointment", appointment);
        opens(HosInfoActivity.class, "一家医院", "info", "一家医院");
        opens(Main2Activity.class, "首页");
        opens(MainActivity.class, "医院");
        // true takes the Boolean overload, and the MapBean takes the Serializable one.
        opens(MapActivity.class, "活动轨迹", "state", true, "mapBean", map);
        opens(MyAccountActivity.class, "交易记录");
        opens(MyBindingDoctorActivity.class, "我的医生");
        opens(MyDocumentActivity.class, "个人资料");
        opens(MyWatchInfoActivity.class, "设备详情");
        opens(NewCaseHistoryActivity.class, "添加病历");
        // 10f is a Float, so price is stored as a float extra; type and doctorId are ints.
        opens(PaymentActivity.class, "选择支付方式", "type", 0, "price", 10f, "doctorId", 1);
        opens(PhoneAppointmentActivity.class, "电话预约");
        opens(PostPhoneActivity.class, "绑定手机号", "qqOpenId", "abc", "name", "QQ用户", "image", "");
        opens(RecordHistoryActivity.class, "咨询记录");
        opens(SchoolListActivity.class, "亲友列表");
        opens(SearchActivity.class, "热门标签");
        opens(SelectRoleActivity.class, "亲情账号");
        opens(SettingActivity.class, "设置");
        opens(SignatureActivity.class, "个性签名", "currentsignature", "");
        opens(TestDataActivity.class, "检测数据", "imei", "865123040000011");
        opens(WatchSettingActivity.class, "手表设置", "imei", "865123040000011");
        opens(XgMessageActivity.class, "消息");
    }
}
