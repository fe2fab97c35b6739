/*
 * Application class that prepares shared state when the process starts and hands out lazily
 * created network clients. onCreate runs x.Ext.init, stores the files and cache directory paths in
 * ValueHelper and calls DBHelper's initDBManager. The two Retrofit instances and the chat Socket
 * are each built on first request and then reused. clearCache empties the image caches and the
 * cache directories.
 */
package com.talnorel.healthapp.application;

import android.app.Activity;
import android.app.Application;

import com.talnorel.healthapp.db.DBHelper;
import com.talnorel.healthapp.util.ValueHelper;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.io.File;
import java.net.URISyntaxException;

import org.xutils.x;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

public class MyApp extends Application {
    /**
     * 登录界面，注册绑定手机号的界面(PostPhoneActivity)会把它重新显示或关闭
     */
    public static Activity loginActivity;
    /**
     * Built on the first call to getAppRetrofit and then shared by all callers.
     */
    private static Retrofit mAppRetrofit;
    private static Retrofit mWatchRetrofit;
    private Socket mSocket;

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        ValueHelper.APPLICATION_FILES_DIR = getFilesDir().getPath();
        // The cache path ends with a separator, so callers can append a file name directly.
        ValueHelper.APPLICATION_CACHE_DIR = getCacheDir().getPath() + File.separator;
        DBHelper.getInstance().initDBManager();
    }

    /**
     * 登录服务
     */
    public static Retrofit getAppRetrofit() {
        if (mAppRetrofit == null) {
            mAppRetrofit = new Retrofit.Builder()
                    .baseUrl("http://www.health-app.example:8000/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return mAppRetrofit;
    }

    /**
     * 手表后台
     */
    public static Retrofit getWatchRetrofit() {
        if (mWatchRetrofit == null) {
            mWatchRetrofit = new Retrofit.Builder()
                    .baseUrl("http://www.health-backend.example:8080/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return mWatchRetrofit;
    }

    /**
     * 聊天用的socket，第一次取用时建立连接
     */
    public Socket getSocket() {
        // Connects only on the first call; later calls return the same socket whatever its
        // connection state.
        if (mSocket == null) {
            try {
                mSocket = IO.socket("http://www.health-app.example:3001");
            } catch (URISyntaxException e) {
                // A malformed address is rethrown as an unchecked exception instead of returning
                // null.
                throw new RuntimeException(e);
            }
            mSocket.connect();
        }
        return mSocket;
    }

    /**
     * 清除缓存：缓存目录下的文件和图片缓存
     */
    public void clearCache() {
        x.image().clearMemCache();
        x.image().clearCacheFiles();
        deleteChildren(getCacheDir());
        // getExternalCacheDir can return null when external storage is unavailable; deleteChildren
        // ignores a null directory.
        deleteChildren(getExternalCacheDir());
        deleteChildren(new File(ValueHelper.APPLICATION_CACHE_DIR));
    }

    private static void deleteChildren(File dir) {
        // Works depth first: a directory's contents are removed before the directory itself,
        // because deleting a non-empty directory fails. The directory passed in is kept and only
        // its contents go. listFiles returns null for a plain file, which ends the recursion.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            deleteChildren(file);
            file.delete();
        }
    }
}
