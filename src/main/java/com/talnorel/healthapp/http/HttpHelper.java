/*
 * Wraps the xUtils HttpManager for the app's network calls: file download into the cache
 * directory, multipart upload, and POST and GET requests that carry one "data" parameter. A lazily
 * created single instance is shared, and each call reports back through an OnMessageEvent with
 * onSuccess or onFailed. Download and upload errors also show a toast, reusing one Toast object so
 * a new message replaces the one on screen.
 */
package com.talnorel.healthapp.http;

import android.content.Context;
import android.widget.Toast;

import com.talnorel.healthapp.event.OnMessageEvent;
import com.talnorel.healthapp.util.ValueHelper;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.HttpManager;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpHelper {

    /**
     * Shared instance, created on the first getInstance call.
     */
    private static HttpHelper INSTANCE;
    /**
     * The application context and HttpManager are read from xUtils' x when the singleton is
     * constructed, so xUtils must be set up first.
     */
    private Context context = x.app();
    private HttpManager httpManager = x.http();
    /**
     * Single Toast reused by toastMessage; null until the first message.
     */
    private Toast toast;

    public static HttpHelper getInstance(){
        if(INSTANCE == null)
            INSTANCE = new HttpHelper();
        return INSTANCE;
    }

    public HttpManager getHttpManager(){
        return httpManager;
    }

    public void downloadFile(String sUrl,String name,final OnMessageEvent event){
        RequestParams params = new RequestParams(sUrl);
        // The target path is the cache directory string followed directly by name.
        params.setSaveFilePath(ValueHelper.APPLICATION_CACHE_DIR + name);

        httpManager.get(params, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File result) {
                // Only a result that is a regular file is reported; otherwise event gets no
                // callback.
                if(result.isFile()){
                    event.onSuccess(result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;

                }
                // The error is both shown to the user and passed on as an Error carrying the same
                // message.
                toastMessage(ex.getMessage());
                event.onFailed(new Error(ex.getMessage()));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // Cancellation only shows a toast; event gets neither onSuccess nor onFailed.
                toastMessage("cancelled");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    public void uploadFile(File file, final OnMessageEvent event){

        RequestParams params = new RequestParams("http://www.health-app.example:10000");
        // Multipart is needed to send the File as a form part named "file".
        params.setMultipart(true);

        params.addBodyParameter("file",file, null);

        httpManager.post(params, new Callback.CommonCallback<ResponseEntity>() {
            @Override
            public void onSuccess(ResponseEntity result) {
               try {
                   // The reply body is parsed as JSON whose "data" field is the stored file name;
                   // that name is appended to the upload host to form the URL passed to onSuccess.
                   JSONObject jsonObject = new JSONObject(result.getResult());
                   String sFileName = jsonObject.getString("data");
                   event.onSuccess("http://www.health-app.example:10000/" + sFileName);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply without a readable "data" string becomes a failure carrying the
                    // parse message.
                    event.onFailed(new Error(e.getMessage()));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                }
                toastMessage(ex.getMessage());
                event.onFailed(new Error(ex.getMessage()));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                toastMessage("cancelled");
            }

            @Override
            public void onFinished() {

            }
        });
    }

    public void postMessage(String path,String data,final OnMessageEvent event){
        // path is appended to the message server base, and the payload travels as one "data"
        // parameter.
        RequestParams params = new RequestParams("http://www.health-app.example:8000"+path);
        params.addBodyParameter("data",data);
        httpManager.post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                // The raw response string is handed on unparsed.
                event.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failure reaches the caller with a null Error, so onFailed implementations must
                // not read it.
                event.onFailed(null);
                ex.printStackTrace();

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public void getMessage(String path,String data,final OnMessageEvent event){
        RequestParams params = new RequestParams("http://www.health-app.example:8000"+path);
        // Built the same way as postMessage; only the HTTP method differs, and errors are not
        // printed.
        params.addBodyParameter("data",data);
        httpManager.get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                event.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                event.onFailed(null);

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * The first call creates the Toast; later calls swap its text and show it again, so the latest
     * message replaces the one on screen.
     */
    private void toastMessage(String msg) {
        if (toast == null) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }
}
