/*
 * Shows a checkout screen for one order and pays it through WeChat, Alipay or a deduction from the
 * user's in-app balance. onCreate reads the order type and price from the launching Intent. initUI
 * derives the order label and starts an asynchronous balance lookup. onClick records which payment
 * row is chosen and sends the confirm button to the matching route. Alipay first fetches an order
 * string, then pays on a background thread and posts the result to mHandler. description, fee,
 * orderNo, ORDER_TYPE and instance are public statics, so the latest order stays readable from
 * outside this class.
 */
package com.talnorel.healthapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.talnorel.healthapp.R;
import com.talnorel.healthapp.alipay.AlipayHelper;
import com.talnorel.healthapp.alipay.ResultHandler;
import com.talnorel.healthapp.controller.ProcessHelper;
import com.talnorel.healthapp.entity.json.UserJSON;
import com.talnorel.healthapp.entitymanager.UserManager;
import com.talnorel.healthapp.event.OnMessageEvent;
import com.talnorel.healthapp.http.HttpHelper;
import com.talnorel.healthapp.util.ToastUtil;
import com.talnorel.healthapp.util.User;
import com.talnorel.healthapp.wxapi.WechatPay;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Order label shown on screen and used as the WeChat subject and the Alipay title. initUI sets
     * it only for type 0, 1 or 2; otherwise the value from an earlier screen remains.
     */
    public static String description;
    /**
     * Price in yuan from the price extra, 0.01 when the extra is absent. It is compared with the
     * balance and sent in the balance and WeChat requests.
     */
    public static float fee;
    /**
     * Set by submitOrderWX to the current time in epoch milliseconds, written as a decimal string.
     */
    public static String orderNo;
    public static int ORDER_TYPE = -1;
    public static Activity instance;

    private TextView tvGoodsName;
    private TextView tvPrice;
    private TextView tvAccount;
    /**
     * Balance in yuan; null until the findAccount callback parses the server reply.
     */
    private Double account;
    private ImageView ivBack;
    private Button btn;
    private RadioButton wxRb;
    private RadioButton apRb;
    private RadioButton acRb;
    /**
     * Order string from the Alipay order request, read by payRunnable on the pay thread.
     */
    private String payInfo;
    /**
     * 0 is a consultation, 1 a doctor appointment, 2 a balance top-up, and -1 means the extra is
     * missing.
     */
    private int type;
    private int doctorId;
    private boolean isFemous;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_payment);
        instance = this;

        type = getIntent().getIntExtra("type", -1);
        doctorId = getIntent().getIntExtra("doctorId", -1);
        isFemous = getIntent().getBooleanExtra("isFemous",false);
        fee = getIntent().getFloatExtra("price", 0.01f);
        initUI();
        // A top-up pays money into the balance, so the pay-from-balance row is hidden; every other
        // type shows it.
        if (type == 2) {
            findViewById(R.id.rl_account).setVisibility(View.GONE);
        } else {
            findViewById(R.id.rl_account).setVisibility(View.VISIBLE);

        }
    }

    private void initUI() {
        tvGoodsName = (TextView) findViewById(R.id.tv_goods_name);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        btn = (Button) findViewById(R.id.btn_ok);
        wxRb = (RadioButton) findViewById(R.id.rb_wx);
        apRb = (RadioButton) findViewById(R.id.rb_ap);
        acRb = (RadioButton) findViewById(R.id.rb_account);

        // Direct taps on the radio buttons are ignored; selection changes only through the row
        // clicks handled in onClick.
        wxRb.setClickable(false);
        apRb.setClickable(false);
        acRb.setClickable(false);

        // Any type outside 0 to 2 leaves description and ORDER_TYPE at their previous static
        // values.
        if (type == 0) {
            description = "问扁鹊-在线咨询";
            ORDER_TYPE = 0;
        } else if (type == 1) {
            description = "问扁鹊-约名医";
            ORDER_TYPE = 1;
        } else if (type == 2) {
            description = "问扁鹊-账户充值";
            ORDER_TYPE = 2;
        }

        tvGoodsName.setText(description);
        // fee uses Java's default float text, so 0.01f shows as 0.01元 and 30f as 30.0元.
        tvPrice.setText(fee + "元");

        tvAccount = (TextView) findViewById(R.id.tv_account_rest);
        tvAccount.setText("剩余：" + String.format("%.2f", account) + "元");
        // 余额从服务器的账户信息读取
        UserManager.findAccount(User.UserAccount, new OnMessageEvent() {
            @Override
            public void onSuccess(Object obj) {
                try {
                    // Expects a reply shaped like {"data":[{"money":12.5}]}; the first entry's
                    // money becomes the balance and is redrawn with two decimals, here 12.50元. A
                    // malformed reply is only logged and leaves account unchanged.
                    account = new JSONObject(obj.toString()).getJSONArray("data").getJSONObject(0).getDouble("money");
                    tvAccount.setText("剩余：" + String.format("%.2f", account) + "元");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(Error e) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        // Each row click checks its own radio button and clears the other two; the confirm branch
        // then tests them in the order WeChat, Alipay, balance.
        switch (v.getId()) {
            case R.id.iv_back:
                PaymentActivity.this.finish();
                break;
            case R.id.rl_wx:
                wxRb.setChecked(true);
                apRb.setChecked(false);
                acRb.setChecked(false);
                break;
            case R.id.rl_ap:
                wxRb.setChecked(false);
                apRb.setChecked(true);
                acRb.setChecked(false);
                break;
            case R.id.rl_account:
                wxRb.setChecked(false);
                apRb.setChecked(false);
                acRb.setChecked(true);
                break;
            case R.id.btn_ok:
                if (wxRb.isChecked()) {
                    submitOrderWX();
                } else if (apRb.isChecked()) {
                    alipay();
                } else if (acRb.isChecked()) {
                    // With a balance of 20.00 and a fee of 30.0 the insufficient-balance toast
                    // shows. Otherwise a dialog asks for confirmation, and only its positive
                    // button runs payByAccount.
                    if (account < fee) {
                        ToastUtil.ShowShortToast(PaymentActivity.this, "账户余额不足，请充值");
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(PaymentActivity.this);
                        builder.setTitle("确定支付？");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                payByAccount();
                            }
                        });
                        builder.show();
                    }
                } else {
                    ToastUtil.ShowShortToast(PaymentActivity.this, "请选择支付类型");
                }
                break;
        }

    }

    /**
     * Asks /pay/reducemoney to deduct fee from the account of User.id. Only a reply whose message
     * equals withdraw_success counts as paid and continues through ProcessHelper.onPaySuccess with
     * 2. Any other message shows a failure toast, and unparsable replies are only logged.
     */
    private void payByAccount() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", User.id);
            jsonObject.put("money", fee);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpHelper.getInstance().postMessage("/pay/reducemoney", jsonObject.toString(), new OnMessageEvent() {
            @Override
            public void onSuccess(Object obj) {
                try {
                    JSONObject jobj = new JSONObject(obj.toString());
                    String result = jobj.optString("message");
                    if (result != null && TextUtils.equals(result, "withdraw_success")) {
                        ToastUtil.ShowShortToast(PaymentActivity.this, "支付成功");
                        com.talnorel.healthapp.entity.User user = (com.talnorel.healthapp.entity.User) UserJSON.getInstance().JSON2Bean(jobj.toString());
                        //根据支付类型进行下一步流程
                        ProcessHelper.getInstance().onPaySuccess(PaymentActivity.this, 2);
                    } else {
                        ToastUtil.ShowShortToast(PaymentActivity.this, "支付失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(Error e) {

            }
        });


    }

    /**
     * Built with this Activity when the instance is created; it receives the Alipay result message
     * whose what is 1 and whose obj is the SDK's raw result string.
     */
    private ResultHandler mHandler = new ResultHandler(this);


    /**
     * The order string must arrive before paying can start, so PayTask is launched from the
     * success callback on a fresh thread. PayTask.pay blocks until the Alipay flow ends and must
     * stay off the main thread.
     */
    private void alipay() {
        AlipayHelper.httpGetOrder("/JAVA-UTF-8/OrderServlet", description, "无", "0.01", new OnMessageEvent() {
            @Override
            public void onSuccess(Object obj) {
                payInfo = obj.toString();
                // 启动支付宝支付线程，调用支付宝接口
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }

            @Override
            public void onFailed(Error e) {
                ToastUtil.ShowShortToast(PaymentActivity.this, "error");
            }
        });
    }

    /**
     * Runs on the pay thread, so instead of touching views it hands the result to mHandler.
     */
    private Runnable payRunnable = new Runnable() {

        @Override
        public void run() {
        /*
         * 构造PayTask 对象
         */
            PayTask alipay = new PayTask(PaymentActivity.this);
        /*
         * 调用 支付接口，获取支付结果
         */
            String result = alipay.pay(payInfo, true);

            Message msg = new Message();
            msg.what = 1;
            msg.obj = result;
            mHandler.sendMessage(msg);
        }
    };

    /**
     * Sends description, fee and a new time-based orderNo to WechatPay.getOrder; success goes to
     * handleSuccess and failure shows a server-communication toast. If put throws, as JSONObject
     * does for a NaN fee, the request is skipped and the error is only logged.
     */
    private void submitOrderWX() {
        ToastUtil.ShowShortToast(PaymentActivity.this, "获取订单中...");
        orderNo = System.currentTimeMillis() + "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("subject", description);
            jsonObject.put("total_fee", fee);
            jsonObject.put("trade_no", orderNo);

            WechatPay.getOrder(jsonObject, new OnMessageEvent() {
                @Override
                public void onSuccess(Object obj) {
                    handleSuccess(obj);
                }

                @Override
                public void onFailed(Error e) {
                    ToastUtil.ShowShortToast(PaymentActivity.this, "服务器通信失败");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks return_code for SUCCESS and then return_msg for OK. Missing keys default to empty
     * strings and so fail the checks, and unparsable text is only logged.
     */
    private void handleSuccess(Object obj) {
        try {
            JSONObject jsonObject = new JSONObject(obj.toString());
            String returnCode = jsonObject.optString("return_code", "");
            if (returnCode.equals("SUCCESS")) {
                String returnMsg = jsonObject.optString("return_msg", "");
                if (returnMsg.equals("OK")) {

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
