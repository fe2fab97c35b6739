/*
 * Handles signing in and account upkeep. autoLogin reads saved credentials from DBHelper and, when
 * the saved flag allows, runs authenticateUser, which sends an MD5 of the password through the
 * Retrofit login service. On a good reply it fills the static User fields, saves the credentials,
 * starts a separate watch-service login that stores a cookie, and connects the RongIM client,
 * whose result is what finally reaches the OnLoginEvent. The other methods send registration,
 * password change, SMS code and account lookup requests, check phone and password formats, and run
 * a 60-second resend countdown on a button.
 */
package com.talnorel.healthapp.entitymanager;

import android.os.CountDownTimer;
import android.util.Log;
import android.widget.TextView;

import com.talnorel.healthapp.application.MyApp;
import com.talnorel.healthapp.bean.UserBean;
import com.talnorel.healthapp.db.DBHelper;
import com.talnorel.healthapp.event.OnLoginEvent;
import com.talnorel.healthapp.event.OnMessageEvent;
import com.talnorel.healthapp.http.HttpHelper;
import com.talnorel.healthapp.util.Api;
import com.talnorel.healthapp.util.MD5Util;
import com.talnorel.healthapp.util.User;

import io.rong.imlib.RongIMClient;

import java.net.HttpCookie;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.http.cookie.DbCookieStore;
import org.xutils.x;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/*登录成功后，User 中的 name image id 等静态变量已更新，可直接使用。*/


public class UserManager {
    /**
     * Filled by autoLogin from the saved login info; authenticateUser uses its own parameters of
     * the same names instead.
     */
    private static String mobile;
    private static String password;
    /**
     * Holds the most recently started countdown; each countDown call assigns a new timer here.
     */
    public static CountDownTimer timer;

    public static void autoLogin(final OnLoginEvent event)
    {
        JSONObject userinfo;
        String need_auto_login;
        try {
            userinfo = DBHelper.getInstance().getLoginInfo();
            // get throws JSONException when a key is missing, which lands in the catch below and
            // reports failure.
            need_auto_login=userinfo.get("isLoginLastTime").toString();
            mobile=userinfo.get("mobile").toString();
            password=userinfo.get("password").toString();
            // Auto login needs the saved flag to be exactly "Y" and both values non-empty; a flag
            // of "N", for example, fails at once without any network call.
            if(!need_auto_login.equals("Y")|| mobile==null|| password==null ||mobile.equals("")|| password.equals(""))
            {
               event.onFailure();
            }
            else{
                authenticateUser(mobile,password,event);
            }

        } catch (JSONException e) {
            event.onFailure();
            e.printStackTrace();
        }
    }

    public static void authenticateUser(final String mobile, final String password, final OnLoginEvent event) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("useraccount", mobile);
            // Only the hash goes into the request; the plain password is what User.userpassword
            // and saveLoginInfo keep, so a later autoLogin hashes it again the same way.
            jsonObject.put("userpassword", MD5Util.getMD5String(password));
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Api api = MyApp.getAppRetrofit().create(Api.class);
        Call<UserBean> call = api.loginService(jsonObject.toString());
        call.enqueue(new Callback<UserBean>() {

            @Override
            public void onResponse(Response<UserBean> response, Retrofit retrofit) {
                // A missing body, a message containing "success_type_mistake" or "error", or an
                // empty data list all count as failure; otherwise the first element of data is
                // taken as the user.
                if (response.body() == null || response.body().getMessage().contains("success_type_mistake")) {
                    event.onFailure();
                } else if (response.body().getMessage().contains("success_type_mistake")) {
                    event.onFailure();
                } else if (response.body().getMessage().contains("error") || response.body().getData().isEmpty()) {
                    event.onFailure();
                } else {//正确登入之后

                    // The watch login runs on its own and is not awaited; the event's outcome is
                    // decided only by the RongIM connection at the end.
                    loginWatchService();//登入手表系统
                    User.name = response.body().getData().get(0).getName();
                    User.image = response.body().getData().get(0).getImage();
                    User.id = response.body().getData().get(0).getId();
                    User.image = response.body().getData().get(0).getImage();
                    User.signature = "";
                    User.userpassword = password;
                    User.vip = response.body().getData().get(0).getVip();
                    // Saving with "Y" is what lets autoLogin sign in again on the next start.
                    DBHelper.getInstance().saveLoginInfo(mobile,password,"Y");
                    // UserAccount is read later by FeedbackManager when sending feedback.
                    User.UserAccount = mobile;
                    loginRongIM(event, response.body().getData().get(0).getToken());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                event.onFailure();
            }
        });
    }

    /**
     * 登陆手表服务器
     */

    private static void loginWatchService() {
        // Fixed credentials and an app id are posted with xUtils, and the session cookie is read
        // back from xUtils' shared DbCookieStore once the reply arrives.
        RequestParams requestParams=new RequestParams("http://api.aiqiangua.com:8888/api/auth/login");
        requestParams.addBodyParameter("username","YOUR_USERNAME");
        requestParams.addBodyParameter("password","YOUR_PASSWORD");
        requestParams.addBodyParameter("app","YOUR_APP_ID");
        x.http().post(requestParams, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Only the first cookie named "user" is kept, with its value in quotes, so a value
                // abc becomes user="abc" in User.cookie; if none is found or the request fails,
                // User.cookie keeps its earlier value.
                for (HttpCookie cookie : DbCookieStore.INSTANCE.getCookies()) {
                    String name = cookie.getName();
                    if(name.equals("user")) {
                        User.cookie = name+"="+"\""+cookie.getValue()+"\"";
                        break;
                    }
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public static void loginRongIM(final OnLoginEvent event, String token)
    {
        RongIMClient.connect(token, new RongIMClient.ConnectCallback() {

            /**
             * Token 错误。
             */
            @Override
            public void onTokenIncorrect() {
                event.onFailure();
            }

            /**
             * 连接融云成功
             *
             * @param userid 当前 token 对应的用户 id
             */
            @Override
            public void onSuccess(String userid) {
                event.onSuccess();
            }

            /**
             * 连接融云失败，部分错误码仍视为登录成功
             *
             * @param errorCode 错误码
             */
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // Codes are matched by their toString names; RC_CONN_OVERFREQUENCY, for example,
                // still reports success, while any code outside these four reports failure.
                if (errorCode.toString().equals("RC_PING_SEND_FAIL")||errorCode.toString().equals("RC_PONG_RECV_FAIL")||errorCode.toString().equals("RC_MSG_SEND_FAIL")||errorCode.toString().equals("RC_CONN_OVERFREQUENCY")) {
                    Log.e("onTokenIncorrect: ","成功");
                    event.onSuccess();
                }else {
                    event.onFailure();
                }
            }
        });
    }

    public static void httpRegister(final String mobile, final String password, OnMessageEvent event){

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("usermobile",mobile);
            // The password is sent as given, without the MD5Util step authenticateUser applies,
            // and the caller's event receives the server reply directly.
            jsonObject.put("userpassword",password);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = jsonObject.toString();
        HttpHelper.getInstance().postMessage("/accounts/register", data, event);
    }

    public static void httpChangePassword(final String mobile, final String password, OnMessageEvent event){
    
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("usermobile",mobile);
            jsonObject.put("userpassword", password);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = jsonObject.toString();
        // Same body shape as registration, with the password as given, sent to the password-change
        // endpoint.
        HttpHelper.getInstance().postMessage("/accounts/changePassword", data, event);
    }

    public static boolean isValidPhone(String phone){
        // Accepts exactly 11 digits starting with 1 whose second digit is 3, 5, 7 or 8:
        // "13812345678" passes, while "14812345678" and "1381234567" fail.
        Pattern p = Pattern.compile("^[1][3578][0-9]{9}$");
        Matcher m = p.matcher(phone);
        return m.matches();
    }
    public static boolean verifyPassword(String psd){
        // Accepts 6 to 18 ASCII letters or digits: "abc123" passes, "abc12" is too short and
        // "abc_123" fails on the underscore.
        Pattern p = Pattern.compile("^[A-Za-z0-9]{6,18}$");
        Matcher m = p.matcher(psd);
        return m.matches();
    }
    public static void sendAuthCode(String phone, final OnMessageEvent event){
        JSONObject jsonObject = new JSONObject();
        try {
            // The single number goes under the key "phones"; the wrapper below forwards success
            // and failure to the caller unchanged.
            jsonObject.put("phones",phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpHelper.getInstance().postMessage("/accounts/sms",jsonObject.toString(), new OnMessageEvent() {
            @Override
            public void onSuccess(Object obj) {

                event.onSuccess(obj);
            }

            @Override
            public void onFailed(Error error) {

                event.onFailed(error);
            }
        });
    }

    public static void countDown(final TextView btGetCode) {
        // Runs 60 seconds in total with a tick each second.
        timer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds come from integer division, so 42300 ms left shows as 42s; each
                // tick also turns off clicking and focus.
                btGetCode.setText("重试：" + millisUntilFinished / 1000 + "s");
                btGetCode.setClickable(false);
                btGetCode.setFocusable(false);
            }

            @Override
            public void onFinish() {
                btGetCode.setText("获取验证码");
                // Only clickability is restored here; focusable keeps the false value set in
                // onTick.
                btGetCode.setClickable(true);
            }
        };
        timer.start();
    }

    public static void findAccount(String mobile, final OnMessageEvent messageEvent) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("useraccount",mobile);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Posted directly with xUtils, with the JSON in a "data" body parameter, rather than
        // through HttpHelper.
        RequestParams requestParams=new RequestParams("http://203.0.113.10:3000/user/findUserByAccount");
        requestParams.addBodyParameter("data",jsonObject.toString());
        x.http().post(requestParams, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                messageEvent.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors are wrapped in a java.lang.Error carrying the exception's text; a
                // cancelled request calls neither method of messageEvent.
                messageEvent.onFailed(new Error(ex.toString()));
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

}
