/*
 * Runs the app once as a demonstration test. It resolves the launcher activity from the manifest,
 * then prints that activity's texts and saves a PNG of it. Next it registers and logs in an
 * account and does the same for the main screen once the banner's first picture has loaded. show
 * idles the main looper so pending layout and posts have run, prints the texts of the visible view
 * tree through printTexts, then draws the decor view into a bitmap and writes it.
 */
package com.talnorel.healthapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnorel.healthapp.activity.Main2Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: `mvn -q test -Dtest=StartApp` starts the replacement server, points the proxy
 * setting at it, launches the activity that the manifest marks MAIN/LAUNCHER, prints the texts
 * it shows and saves a screenshot; then registers and logs in a demo account and does the same
 * for the main screen. Screenshots: target/screenshots/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first matching activity. The test fails with IndexOutOfBoundsException
        // if the package declares none.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0);
        Class<? extends Activity> first = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        show(Robolectric.buildActivity(first, launcher).setup().get(), "start");

        register("13800138000", "demo123");
        Main2Activity main = logIn("13800138000", "demo123");
        // the banner's pictures come through xUtils' file cache: wait until the first one shows
        ViewPager banner = (ViewPager) main.findViewById(R.id.viewPager);
        // The first page counts as loaded only once its ImageView holds a BitmapDrawable, and not
        // a drawable of any other type.
        idleUntil(() -> banner.getChildCount() > 0
                && ((ImageView) banner.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
        show(main, "main");
    }

    private static void show(Activity activity, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        System.out.println("===== " + activity.getClass().getSimpleName() + " shows:");
        printTexts(decor);
        // The decor view must already be laid out. With the 360x640 dp xxhdpi qualifiers it is
        // 1080x1920 px.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + name + ".png");
        // mkdirs creates the folder on first use. Its result is ignored, since it also returns
        // false when the folder exists.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("===== screenshot: " + file);
    }

    private static void printTexts(View view) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // Prints the text, or the hint in brackets when the text is empty, so empty input
            // fields still show what they ask for.
            if (text.length() > 0) {
                System.out.println("  " + text);
            } else if (hint != null) {
                System.out.println("  [" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
