// Stand-in for RongCloud IMLib's RongIMClient (instant-messaging connection). There is no
// RongCloud server here: connect always succeeds at once.
package io.rong.imlib;

public class RongIMClient {

    /**
     * Answers onSuccess with the user the token stands for. The token comes from the app's own
     * log-in reply and no RongCloud server can resolve it, so the token itself is that user's id.
     */
    public static void connect(String token, ConnectCallback callback) {
        callback.onSuccess(token);
    }

    public abstract static class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userid);

        public abstract void onError(ErrorCode errorCode);
    }

    /**
     * Only four of the library's error codes.
     */
    public enum ErrorCode {
        RC_PING_SEND_FAIL, RC_PONG_RECV_FAIL, RC_MSG_SEND_FAIL, RC_CONN_OVERFREQUENCY
    }
}
