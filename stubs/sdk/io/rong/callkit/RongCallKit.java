// Stand-in for RongCloud CallKit's RongCallKit (audio/video calls). No call service runs here:
// startSingleCall only shows whom it would call in a Toast and opens no call.
package io.rong.callkit;

import android.content.Context;
import android.widget.Toast;

public class RongCallKit {

    public enum CallMediaType {
        CALL_MEDIA_TYPE_VIDEO
    }

    /**
     * The media type is ignored.
     */
    public static void startSingleCall(Context context, String targetId, CallMediaType mediaType) {
        Toast.makeText(context, "视频通话：" + targetId, Toast.LENGTH_SHORT).show();
    }
}
