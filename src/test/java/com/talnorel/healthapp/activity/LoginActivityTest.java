/*
 * Tests log-in, registration and log-out on LoginActivity under Robolectric, using the server and
 * helpers from AppTestBase (register, logIn, startApp, type, click, idleUntil). Each test types
 * into the screen's fields, taps its buttons, and then checks three things: the latest toast, the
 * rows the server stored, and the next activity the screen started. Server answers arrive
 * asynchronously, so checks that depend on them wait in idleUntil. The session lives in User's
 * static fields, which the tests read after each log-in.
 */
package com.talnorel.healthapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.talnorel.healthapp.AppTestBase;
import com.talnorel.healthapp.R;
import com.talnorel.healthapp.fragment.MeFragment;
import com.talnorel.healthapp.server.ReplacementServer;
import com.talnorel.healthapp.util.User;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestBase {

    @Test
    public void logInOpensTheMainScreenWithItsTabs() {
        register("13912345678", "secret1");
        Main2Activity main = logIn("13912345678", "secret1");
        assertEquals("13912345678", User.UserAccount);
        click(main, R.id.rl_me2);
        // Tapping rl_me2 switches tabs, so the test looks for a MeFragment that is both attached
        // and visible; a hidden one does not count.
        Fragment me = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MeFragment && f.isVisible()).findFirst().orElse(null);
        assertTrue(me != null);
    }

    @Test
    public void aWrongPasswordOrAMalformedPhoneIsRefused() throws Exception {
        register("13912345678", "secret1");
        LoginActivity login = startApp().get();
        type(login, R.id.et_login_phone, "1391234");
        type(login, R.id.et_login_password, "secret1");
        click(login, R.id.bt_login);
        // The malformed number is refused with no wait after the click, so the check happens in
        // the app. The empty sms table confirms nothing reached the server.
        assertEquals("请输入有效的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(server.rows("sms").isEmpty());

        type(login, R.id.et_login_phone, "13912345678");
        type(login, R.id.et_login_password, "secret2");
        click(login, R.id.bt_login);
        // The wrong-password answer comes back from the server asynchronously, so the test waits
        // for the toast. No screen may be started.
        idleUntil(() -> "登录失败，请检查手机号和密码".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());

        // the server answers with an error status: a failed log-in, not a crash
        HttpServer down = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        down.createContext("/", ex -> {
            ex.sendResponseHeaders(503, -1);
            ex.close();
        });
        down.start();
        // Points the app's requests at the 503 server instead of the normal test server.
        ReplacementServer.setProxy(down.getAddress().getPort());
        try {
            // The previous step left the same failure toast showing. Resetting it makes the wait
            // below pass only on a toast produced by this attempt.
            ShadowToast.reset();
            type(login, R.id.et_login_password, "secret1");
            click(login, R.id.bt_login);
            idleUntil(() -> "登录失败，请检查手机号和密码".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            down.stop(0);
            // Both steps run in finally, so even a failed wait stops the 503 server and points the
            // proxy back at the test server.
            ReplacementServer.setProxy(server.port());
        }
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void registerWithTheSmsCodeThenLogIn() {
        LoginActivity login = startApp().get();
        type(login, R.id.et_reg_phone, "13700001111");
        click(login, R.id.bt_reg_send);
        idleUntil(() -> !server.rows("sms").isEmpty());
        type(login, R.id.et_reg_code, "0000");
        type(login, R.id.et_reg_password, "abc123");
        click(login, R.id.bt_register);
        // The wrong code is refused right after the click, with no wait.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        // The correct code is the one the server stored in the first sms row.
        type(login, R.id.et_reg_code, String.valueOf(server.rows("sms").get(0).get("code")));
        click(login, R.id.bt_register);
        // peek leaves the intent queued, so the next statement can still pop and inspect it.
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(Main2Activity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("13700001111", User.UserAccount);
    }

    @Test
    public void qqSignInThenBindAPhone() {
        LoginActivity login = startApp().get();
        click(login, R.id.bt_login_qq);
        // bt_login_qq starts PostPhoneActivity directly. The test then builds that screen from the
        // same intent, so it receives the qqOpenId extra.
        Intent bind = shadowOf(login).getNextStartedActivity();
        assertEquals(PostPhoneActivity.class.getName(), bind.getComponent().getClassName());
        PostPhoneActivity post = Robolectric.buildActivity(PostPhoneActivity.class, bind).setup().get();
        type(post, R.id.et_dialog_phone, "13600002222");
        click(post, R.id.bt_dialog_send);
        idleUntil(() -> !server.rows("sms").isEmpty());
        type(post, R.id.et_dialog_code, String.valueOf(server.rows("sms").get(0).get("code")));
        // the code's reply reaches the app a moment after the server stores it: until then the code is refused
        idleUntil(() -> {
            ShadowToast.reset();
            click(post, R.id.btn_post);
            return !"验证码错误".equals(ShadowToast.getTextOfLatestToast());
        });
        idleUntil(() -> shadowOf(post).peekNextStartedActivity() != null);
        Intent next = shadowOf(post).getNextStartedActivity();
        assertEquals(Main2Activity.class.getName(), next.getComponent().getClassName());
        List<Map<String, Object>> users = server.rows("users");
        // The newest users row is the account just created, and its qqopen column must equal the
        // intent's qqOpenId.
        assertEquals(bind.getStringExtra("qqOpenId"), users.get(users.size() - 1).get("qqopen"));
        assertTrue(login.isFinishing());
        // the new account is the session's: 我的 shows it
        assertEquals(users.get(users.size() - 1).get("id"), User.id);
        Main2Activity main = Robolectric.buildActivity(Main2Activity.class, next).setup().get();
        click(main, R.id.rl_me2);
        // The account number is masked by keeping the first three and last four digits:
        // 13600002222 has eleven digits, so five stars replace the middle, giving 136*****2222.
        assertEquals("136*****2222", ((TextView) main.findViewById(R.id.tv_me_account)).getText().toString());
    }

    @Test
    public void logOutComesBackToLoginAndTheNextStartDoesNotLogIn() {
        register("13912345678", "secret1");
        Main2Activity main = logIn("13912345678", "secret1");
        // the next start logs in by itself
        LoginActivity again = startApp().get();
        // With a stored session, the new LoginActivity starts Main2Activity without any input.
        idleUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(Main2Activity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        click(main, R.id.rl_me2);
        click(main, R.id.me_out);
        clickInDialog("确定");
        Intent back = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        LoginActivity restarted = startApp().get();
        // Runs the main looper to empty, so an automatic log-in would already have started its
        // screen before the null check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(restarted).getNextStartedActivity());
    }
}
