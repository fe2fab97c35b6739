/*
 * Holds the app's xUtils database configuration and a private SharedPreferences file named
 * "login_health" for the saved login. getInstance lazily builds one shared helper. initDBManager
 * must run before getDbManager returns a non-null manager. EntityDao reads that manager once, when
 * it is constructed, so initialization has to happen first. The login is stored as three string
 * keys and is read back as a JSONObject.
 */
package com.talnorel.healthapp.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.talnorel.healthapp.util.ValueHelper;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.db.table.TableEntity;
import org.xutils.x;

public class DBHelper {
    private  static DBHelper INSTANCE = null;
    /**
     * Built once by the first initDBManager call and reused on later calls.
     */
    private DbManager.DaoConfig daoConfig = null;
    private DbManager dbManager;
    private SharedPreferences sp = null;
    private Toast toast = null;

    public DbManager.DaoConfig getDaoConfig() {
        return daoConfig;
    }

    public static DBHelper getInstance(){
        if (INSTANCE == null){
            INSTANCE = new DBHelper();
        }
        return INSTANCE;
    }

    /**
     * x.app() requires xUtils to be initialized before the first instance is created.
     */
    public DBHelper(){
        sp = x.app().getSharedPreferences("login_health",
                Context.MODE_PRIVATE);
    }

    public void initDBManager(){
        if (daoConfig == null){
            // Database health.db3 sits under ValueHelper.APPLICATION_FILES_DIR at version 1; the
            // upgrade and table-create listeners are empty, so raising the version runs no
            // migration code here.
            daoConfig = new DbManager.DaoConfig()
                    .setDbName("health.db3")
                    .setDbDir(new File(ValueHelper.APPLICATION_FILES_DIR))
                    .setDbVersion(1)
                    .setAllowTransaction(true)
                    .setDbOpenListener(new DbManager.DbOpenListener() {
                        @Override
                        public void onDbOpened(DbManager db) {
                            // Write-ahead logging is switched on every time the database is
                            // opened.
                            db.getDatabase().enableWriteAheadLogging();
                        }
                    })
                    .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                        @Override
                        public void onUpgrade(DbManager db, int oldVersion, int newVersion) {

                        }
                    })
                    .setTableCreateListener(new DbManager.TableCreateListener() {
                        @Override
                        public void onTableCreated(DbManager db, TableEntity<?> table) {

                        }
                    });
        }
        // Runs on every call and fetches the manager again from the same config.
        dbManager = x.getDb(daoConfig);
    }

    public DbManager getDbManager(){
        return dbManager;
    }

    public void saveLoginInfo(String mobile, String pwd, String flag){
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("mobile", mobile);
        editor.putString("password", pwd);
        editor.putString("isLoginLastTime", flag);
        // commit writes synchronously and returns only after the values are stored.
        editor.commit();
    }

    public JSONObject getLoginInfo() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // Each key that was never saved comes back as ValueHelper.DEFAULT_STRING.
        jsonObject.put("mobile", sp.getString("mobile",
                ValueHelper.DEFAULT_STRING));
        jsonObject.put("password", sp.getString("password",
                ValueHelper.DEFAULT_STRING));
        jsonObject.put("isLoginLastTime", sp.getString
                ("isLoginLastTime", ValueHelper.DEFAULT_STRING));
        return jsonObject;
    }

    public void clearLoginInfo(){
        SharedPreferences.Editor editor = sp.edit();
        // Removes every key in "login_health", not only the three login keys.
        editor.clear();
        editor.commit();
    }


    private void toastMessage(String msg){
        // A single Toast is reused, so a new message replaces the visible text instead of queueing
        // behind the last one.
        if (toast == null){
            toast = Toast.makeText(x.app(), msg, Toast.LENGTH_LONG);
        }else {
            toast.setText(msg);
        }
        toast.show();
    }
}
