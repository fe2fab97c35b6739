/*
 * Keeps medical case history in step with the server. Listing stores the returned records locally
 * and hands them to the caller, and updating replaces the local record with the server's reply;
 * both parse with CaseHistoryJSON and write through EntityDao. Deleting only sends the request.
 */
package com.talnorel.healthapp.entitymanager;

import android.util.Log;

import com.talnorel.healthapp.db.EntityDao;
import com.talnorel.healthapp.entity.CaseHistory;
import com.talnorel.healthapp.entity.json.CaseHistoryJSON;
import com.talnorel.healthapp.event.OnMessageEvent;
import com.talnorel.healthapp.event.OnOkEvent;
import com.talnorel.healthapp.http.HttpHelper;
import com.talnorel.healthapp.util.User;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CaseHistoryManager {
		
		public static void getCaseHistory(final OnOkEvent event){
			 JSONObject jsonObject = new JSONObject();
			try {
				// The request carries only the current user's id, which UserManager sets after a
				// successful login.
				jsonObject.put("id",User.id);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String jcase = jsonObject.toString();
			HttpHelper.getInstance().getMessage("/medicalrecord/list",jcase, new OnMessageEvent() {
				@Override
				public void onSuccess(Object obj) {
					List<CaseHistory> caseHistoryList = null;

					try {
						caseHistoryList = (List<CaseHistory>) CaseHistoryJSON.getInstance().JSON2Beans(obj.toString());
						// Records are saved before the caller is notified; if parsing or saving
						// throws, the exception is printed and event.onSuccess is not called, and
						// since onFailed is empty a failed request also leaves the caller
						// uninformed.
						EntityDao.getInstance().addOrUpdate(caseHistoryList);
						event.onSuccess(caseHistoryList);
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (DbException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailed(Error error) {

				}
			});

		}

		public static void updateCaseHistory(final CaseHistory caseHistory){
			HttpHelper.getInstance().postMessage("/medicalrecord/update", CaseHistoryJSON.getInstance().bean2JSON(caseHistory), new OnMessageEvent() {
				@Override
				public void onSuccess(Object obj) {

					try {
						// Parsing runs first, so a bad reply leaves the local record untouched;
						// the old record is deleted before the returned list is stored, so the
						// stored rows come from the server's reply.
						List<CaseHistory> caseHistoryListup = (List<CaseHistory>) CaseHistoryJSON.getInstance().JSON2Beans(obj.toString());
						EntityDao.getInstance().deleteEntity(caseHistory);
						EntityDao.getInstance().addOrUpdate(caseHistoryListup);
					} catch (JSONException e1) {
						e1.printStackTrace();
					} catch (DbException e1) {
						e1.printStackTrace();
					}
				}

				@Override
				public void onFailed(Error error) {

				}
			});
		}
		
	public static void deleteCaseHistory(int caseid) throws JSONException {
		JSONObject jsonObject;
		jsonObject = new JSONObject();
		jsonObject.put("id",caseid);
		// Posts directly with xUtils instead of HttpHelper, with the JSON in a "data" body
		// parameter; the local database is not changed and the callbacks only log.
		RequestParams requestParams = new RequestParams("http://203.0.113.10:3000/medicalrecord/delete");
		requestParams.addBodyParameter("data",jsonObject.toString());
		x.http().post(requestParams, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				Log.e("onSuccess: ", "ss");
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Log.e("isOnCallback: ", "isOnCallback");
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});

	}

}
