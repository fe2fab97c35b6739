// Stand-in for the QQ and WeChat sign-in services, which cannot be had here: it signs this
// device in at once and hands back a stable open id, a name and an image URL for the platform.
package signin;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

public class SocialSignIn {
    public static final String QQ = "QQ";
    public static final String WECHAT = "微信";

    public interface Listener {
        void onComplete(String openId, String name, String image);
    }

    public static void signIn(Context context, String platform, Listener listener) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String openId = UUID.nameUUIDFromBytes((platform + device).getBytes()).toString().replace("-", "");
        // The image is always empty here.
        listener.onComplete(openId, platform + "用户", "");
    }
}
