/*
 * Lists a device's SOS phone numbers and lets the user delete one after confirming in a popup.
 * getView binds each number and wires its delete icon; confirming calls deleteNumber. deleteNumber
 * sends a request for that entry's seqid on a background thread, then posts the result to the
 * thread that created mHandler, which shows a toast and, on success, removes the entry and
 * refreshes. The list passed in is used directly, so the caller's list shrinks on success too.
 */
package com.talnorel.healthapp.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talnorel.healthapp.R;
import com.talnorel.healthapp.bean.WatchUserPhoneNumberBean;
import com.talnorel.healthapp.util.HttpUrlWhitCookie;
import com.talnorel.healthapp.util.ToastUtil;
import com.talnorel.healthapp.util.User;
import com.talnorel.healthapp.view.PopwindowUtil;

import java.util.List;

/**
 * 亲情号码列表的adapter
 */
public class SosNumberAdapter extends BaseAdapter {


    private final Context mContext;
    /**
     * The same list object the caller passed in; deleteNumber removes entries from it in place.
     */
    private final List<WatchUserPhoneNumberBean.ObjBean.SosNumbersBean> mSos_numbers;
    /**
     * Anchor view for the Snackbar built in showHint.
     */
    private final LinearLayout ll;
    /**
     * The device IMEI, placed in the request path of every delete.
     */
    private final String mImei;
    /**
     * Created lazily on the first delete, which starts from a click, so it binds to the UI
     * thread's looper.
     */
    private Handler mHandler;
    private Snackbar mSnackbar;


    public SosNumberAdapter(Context context, List<WatchUserPhoneNumberBean.ObjBean.SosNumbersBean> sos_numbers,LinearLayout ll,String imei) {
        mContext = context;
        mSos_numbers = sos_numbers;
        this.ll = ll;
        mImei = imei;
    }

    @Override
    public int getCount() {
        return mSos_numbers.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView==null){
            holder=new Holder();
            convertView=View.inflate(mContext, R.layout.item_sosnum,null);

            holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);

            holder.sos_delete = (ImageView) convertView.findViewById(R.id.sos_delete);

            convertView.setTag(holder);
        }else{
            holder= (Holder) convertView.getTag();
        }
        holder.tv_number.setText(mSos_numbers.get(position).getNum());
        // The listener is set again on each bind so it captures this row's current position.
        holder.sos_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final View view = View.inflate(mContext, R.layout.pop_clena_ok, null);
                // The ok and cancel buttons are looked up on the same inflated view that the popup
                // shows.
                final PopupWindow popupWindow = PopwindowUtil.showPopwindowUtil(mContext, view, false);
                TextView textView = (TextView) view.findViewById(R.id.message);
                textView.setText("是否删除");
                view.findViewById(R.id.bt_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        // The seqid becomes a String, so 5 is sent as "5"; the position goes along
                        // so the success path can drop the matching entry.
                        deleteNumber(""+mSos_numbers.get(position).getSeqid(),position);
                    }
                });
                view.findViewById(R.id.bt_clena).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses only a popup that is still showing.
                        if (popupWindow!=null&&popupWindow.isShowing()){
                            popupWindow.dismiss();
                        }
                    }
                });
            }
        });

        return convertView;
    }

    /**
     * 提示是否删除
     */
    private void showHint(final int id, final int position) {
        // LENGTH_INDEFINITE keeps the bar on screen until it is dismissed.
        mSnackbar = Snackbar.make(ll, "是否删除亲情号码", Snackbar.LENGTH_INDEFINITE)
                .setAction("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
        mSnackbar.show();
    }

    /**
     * 删除number
     */
    private void deleteNumber(final String id, final int position) {
        if (mHandler==null){
            mHandler=new Handler();
        }
        // The request runs off the main thread, and each outcome is handed back through mHandler
        // because toasts and adapter changes must run on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String  result=null;
                try {
                    // The delete request carries the query flag clear=1 and sends User.cookie with
                    // it.
                    result=
                            HttpUrlWhitCookie.
                                    postDownloadJson("http://api.aiqiangua.com:8888/api/device/"
                                                    + mImei + "/sos_numbers/" + id + "?clear=1",
                                            User.cookie);
                    // Success is judged only by the response text containing "success". A null
                    // result throws here and is reported as a failure by the catch.
                    if (result.contains("success")){
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.ShowShortToast(mContext,"删除成功!");
                                // Removal uses the position captured at bind time, which matches
                                // only if the list has not changed since; notifyDataSetChanged
                                // then redraws the rows.
                                mSos_numbers.remove(position);
                                notifyDataSetChanged();
                            }
                        });
                    }else {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.ShowShortToast(mContext,"删除失败");
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.ShowShortToast(mContext,"删除失败");
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Row holder kept in the view tag so each row looks up its views only once.
     */
    class Holder{
        private TextView tv_number;
        private ImageView sos_delete;
    }
}
