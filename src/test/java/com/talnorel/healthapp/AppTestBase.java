package com.talnorel.healthapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talnorel.healthapp.activity.LoginActivity;
import com.talnorel.healthapp.application.MyApp;
import com.talnorel.healthapp.activity.Main2Activity;
import com.talnorel.healthapp.db.DBHelper;
import com.talnorel.healthapp.entitymanager.UserManager;
import com.talnorel.healthapp.event.OnMessageEvent;
import com.talnorel.healthapp.http.HttpHelper;
import com.talnorel.healthapp.server.ReplacementServer;
import com.talnorel.healthapp.util.MD5Util;

import io.socket.client.Socket;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Tests run the app as a user does, against the replacement server, which the proxy setting
 * points every host of the app at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ReplacementServer server;

    @Before
    public void startServer() {
        server = new ReplacementServer();
        // Every host of the app is pointed at the address the server started on, before the test
        // runs any app code.
        ReplacementServer.setProxy(server.start());
    }

    /** The app's singletons hold the application of the test that made them: the next test starts anew. */
    @After
    public void stopServer() throws Exception {
        // the app keeps one chat socket for its life: this test's app ends here
        Field socket = MyApp.class.getDeclaredField("mSocket");
        socket.setAccessible(true);
        // The socket is null when this test never opened it.
        if (socket.get(RuntimeEnvironment.getApplication()) != null) {
            ((Socket) socket.get(RuntimeEnvironment.getApplication())).close();
        }
        server.stop();
        for (Class<?> c : new Class<?>[]{DBHelper.class, HttpHelper.class,
                Class.forName("com.talnorel.healthapp.db.EntityDao"),
                Class.forName("com.talnorel.healthapp.service.NotificationService")}) {
            // Each static INSTANCE is cleared so the next test builds it again around its own
            // application.
            Field f = c.getDeclaredField("INSTANCE");
            f.setAccessible(true);
            f.set(null, null);
        }
        // xUtils keeps the first application it is given (x.app()): the next test's must replace it
        Field app = Class.forName("org.xutils.x$Ext").getDeclaredField("app");
        app.setAccessible(true);
        app.set(null, null);
    }

    public static void idleUntil(BooleanSupplier done) {
        // The deadline is 60 s of wall time, because background threads need real time, not just
        // looper idling.
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round runs everything due on the main looper, then sleeps 20 ms to let network
            // threads progress.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One more idle after the condition holds, so that work it posted has run before the
        // caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        // performClick returns true only when a click listener handled the click, so a view
        // without one fails here.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String waitForToast() {
        // Returns the latest toast, which may come from an earlier step of the same test.
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Clicks the view showing this text in the latest dialog (an AlertView's button, a menu row). */
    public static void clickInDialog(String text) {
        View view = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertNotNull(text, view);
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view showing this text, searched depth first. */
    public static View find(View root, String text) {
        // The text must match exactly. The first match in depth-first order wins, and hidden views
        // are included.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Makes one of the app's requests and waits for its reply (or error). */
    public static Object await(Consumer<OnMessageEvent> request) {
        // A null reply never counts as done, so a callback that passes null times out after 60 s.
        AtomicReference<Object> reply = new AtomicReference<>();
        request.accept(new OnMessageEvent() {
            @Override
            public void onSuccess(Object obj) {
                reply.set(obj);
            }

            @Override
            public void onFailed(Error error) {
                reply.set(error);
            }
        });
        idleUntil(() -> reply.get() != null);
        return reply.get();
    }

    /** Registers an account the way the app's register path does (password sent as its MD5). */
    public static void register(String phone, String password) {
        // The password is hashed here as the register screen does. The reply must contain
        // "reg_success".
        Object reply = await(event -> UserManager.httpRegister(phone, MD5Util.getMD5String(password), event));
        assertTrue(String.valueOf(reply), String.valueOf(reply).contains("reg_success"));
    }

    public static ActivityController<LoginActivity> startApp() {
        // The same launcher intent the home screen sends.
        return Robolectric.buildActivity(LoginActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
    }

    /** Starts the app, logs in with the given account and returns the main screen it opens. */
    public static Main2Activity logIn(String phone, String password) {
        LoginActivity login = startApp().get();
        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_password, password);
        click(login, R.id.bt_login);
        // Login starts the main screen only after the server has replied.
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        // Fails if login opens any screen other than the main one.
        assertEquals(Main2Activity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(Main2Activity.class, next).setup().get();
    }

    /** The device's image store, holding one picture. */
    public static class Album extends ContentProvider {
        /**
         * Must be set before the app queries. A null path gives a row holding null.
         */
        public static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query gets the same one-row cursor with the DATA column, whatever its
            // arguments.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
