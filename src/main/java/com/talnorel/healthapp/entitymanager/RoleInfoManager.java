/*
 * Manages family member roles on the server for the logged-in user. Creating and listing parse the
 * reply with RoleJSON and store the roles through EntityDao. Creation and deletion report their
 * outcome only by setting the static isadd and isdelete flags on MeFragment, which callers must
 * read later instead of receiving a callback.
 */
package com.talnorel.healthapp.entitymanager;

import com.talnorel.healthapp.db.EntityDao;
import com.talnorel.healthapp.entity.Role;
import com.talnorel.healthapp.entity.json.RoleJSON;
import com.talnorel.healthapp.event.OnMessageEvent;
import com.talnorel.healthapp.event.OnOkEvent;
import com.talnorel.healthapp.fragment.MeFragment;
import com.talnorel.healthapp.http.HttpHelper;
import com.talnorel.healthapp.util.User;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.DbException;

public class RoleInfoManager {

    public static void AddRole(Role familyrole) {

        // The owner id is set before serializing, so the posted JSON carries the current user's
        // id; the caller's Role object is changed in place.
        familyrole.setUserId(User.id);
        String jrole = RoleJSON.getInstance().bean2JSON(familyrole);
        HttpHelper.getInstance().postMessage("/family/create", jrole, new OnMessageEvent() {
            @Override
            public void onSuccess(Object obj) {
                String str = obj.toString();
                List<Role> roles = null;
                try {
                    roles = (List<Role>) RoleJSON.getInstance().JSON2Beans(str);
                    // The id of the last role in the reply is written back into the caller's
                    // object as the new role's id; the reply must hold at least one role, since an
                    // empty list makes this index -1.
                    familyrole.setRoleId(roles.get(roles.size() - 1).getRoleId());
                    // The flag is raised before the local save, so a DbException below still
                    // leaves isadd true.
                    MeFragment.isadd = true;
                    try {
                        EntityDao.getInstance().addOrUpdate(roles);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(Error error) {
                MeFragment.isadd = false;
            }
        });
    }

    public static void GetInfo(final OnOkEvent event) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", User.id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jstr = jsonObject.toString();

        HttpHelper.getInstance().getMessage("/family/list", jstr, new OnMessageEvent() {
            @Override
            public void onSuccess(Object obj) {
                // A null reply is ignored without calling the event; otherwise roles are stored
                // before the caller sees them.
                if (obj != null) {
                    String str = (String) obj;
                    List<Role> roles = null;
                    try {
                        roles = (List<Role>) RoleJSON.getInstance().JSON2Beans(str);
                        EntityDao.getInstance().addOrUpdate(roles);
                        event.onSuccess(roles);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailed(Error error) {

            }
        });
    }

    public static void Deleteinfo(Role role) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", role.getRoleId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jstr = jsonObject.toString();

        HttpHelper.getInstance().postMessage("/family/delete", jstr, new OnMessageEvent() {
            @Override
            public void onSuccess(Object obj) {

                // Only the flag changes; the deleted role stays in the local database.
                MeFragment.isdelete = true;
            }

            @Override
            public void onFailed(Error error) {
                MeFragment.isdelete = false;
            }
        });
    }
}
