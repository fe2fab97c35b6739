/*
 * Retrofit service definitions for login and for the watch list bound to an account; the base URL
 * and converter come from the Retrofit instance that creates the service.
 */
package com.talnorel.healthapp.util;

import com.talnorel.healthapp.bean.UserBean;
import com.talnorel.healthapp.bean.WatchUserBean;

import retrofit.Call;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface Api {
    /**
     * 登录，data为{"useraccount":手机号,"userpassword":MD5密码}
     */
    @FormUrlEncoded
    @POST("accounts/login")
    Call<UserBean> loginService(@Field("data") String data);

    /**
     * 账号绑定的手表列表
     */
    @GET("healthAQGBackstage/getImeiListByUser.action")
    Call<WatchUserBean> getImeiListByUser(@Query("account") String account);
}
