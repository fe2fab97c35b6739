/*
 * Profile screen: shows the user's masked account, name, avatar and VIP state from the static User
 * fields, and routes row taps to other screens. Avatar changes go through an action sheet to the
 * camera or the gallery; onActivityResult sends each result to a handler that shrinks the image,
 * saves it, uploads it, and then bindImage records the uploaded URL for the user and redraws the
 * avatar. Name and signature edits return through onActivityResult and update User. Logout records
 * the login flag as "N", clears the task back to the login screen, and then notifies the server.
 */
package com.talnorel.healthapp.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.DrawableRequestBuilder;
import com.talnorel.healthapp.R;
import com.talnorel.healthapp.activity.CaseHistoryActivity;
import com.talnorel.healthapp.activity.ChangeUsernameActivity;
import com.talnorel.healthapp.activity.LoginActivity;
import com.talnorel.healthapp.activity.MyAccountActivity;
import com.talnorel.healthapp.activity.MyBindingDoctorActivity;
import com.talnorel.healthapp.activity.MyDocumentActivity;
import com.talnorel.healthapp.activity.OpenVipAvtivity;
import com.talnorel.healthapp.activity.SelectRoleActivity;
import com.talnorel.healthapp.activity.SettingActivity;
import com.talnorel.healthapp.activity.SignatureActivity;
import com.talnorel.healthapp.db.DBHelper;
import com.talnorel.healthapp.event.OnMessageEvent;
import com.talnorel.healthapp.http.HttpHelper;
import com.talnorel.healthapp.util.ImageThumbnail;
import com.talnorel.healthapp.util.ToastUtil;
import com.talnorel.healthapp.util.User;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class MeFragment extends Fragment implements View.OnClickListener {
    private TextView tv_username;
    private TextView tv_me_account;
    LinearLayout rlMyinfo;
    LinearLayout rlMyCaseHistory;
    LinearLayout rlMyAccount;
    RelativeLayout rlMyDocument;
    LinearLayout rlMySetting;
    ImageView imageView;
    private static final int SELECT_ROLE = 1;
    private static final int CHANGE_SINGNATURE = 2;
    private static final int CHANGE_USERNAME = 3;
    private static final int USING_CAMERA = 4;
    private static final int USING_ALBUM = 5;
    private View mainView;
    private Uri imageUri;
    private String tempPhoeoName = Environment.getExternalStorageDirectory() + "/HealthApp/temp.jpg";
    private String currentsignature = new String();
    private String currentusername = new String();
    /**
     * Public static flags shared with other screens; this class sets isclickroleinfo to true just
     * before opening the role selection screen.
     */
    public static boolean isclickcaseinfo, isclickroleinfo, isclickaddroleinfo, isdelete,isadd;
    /**
     * Built lazily on the first logout tap and reused for later taps.
     */
    private AlertView deletealertView = null;
    private AlertView alertView;
    DrawableRequestBuilder builder;
    private TextView tv_vip;
    ImageView iv_vipState;
    LinearLayout ll_vip;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_me, container, false);
        initUI();
        // Keeps the first three characters and everything from index 7 on, replacing the four in
        // between with five stars; "13812345678" shows as "138*****5678". The account must be at
        // least 7 characters long.
        tv_me_account.setText(User.UserAccount.substring(0,3) + "*****" + User.UserAccount.substring(7));
        return mainView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A vip value of 0 hides both the VIP label and its icon; any other value shows them. This
        // runs on every resume, so changes made in other screens appear on return.
        tv_vip.setVisibility(User.vip == 0 ? View.GONE : View.VISIBLE);
        iv_vipState.setVisibility(User.vip == 0 ? View.GONE : View.VISIBLE);
    }

    private void initUI() {
        rlMyCaseHistory = (LinearLayout) mainView.findViewById(R.id.rl_me_history);
        rlMyCaseHistory.setOnClickListener(this);
        tv_vip = (TextView) mainView.findViewById(R.id.tv_vip);
        tv_me_account = (TextView) mainView.findViewById(R.id.tv_me_account);
        rlMyinfo = (LinearLayout) mainView.findViewById(R.id.rl_me_info);
        rlMyinfo.setOnClickListener(this);
        ll_vip = (LinearLayout) mainView.findViewById(R.id.ll_vip);
        ll_vip.setOnClickListener(this);
        mainView.findViewById(R.id.ll_me_doctor).setOnClickListener(this);
        rlMyAccount = (LinearLayout) mainView.findViewById(R.id.rl_me_account);
        rlMyAccount.setOnClickListener(this);
        rlMyDocument = (RelativeLayout) mainView.findViewById(R.id.rl_me_document);
        rlMyDocument.setOnClickListener(this);
        rlMySetting = (LinearLayout) mainView.findViewById(R.id.rl_me_setting);
        rlMySetting.setOnClickListener(this);
        imageView = (ImageView) mainView.findViewById(R.id.iv_me_icon);
        iv_vipState = (ImageView) mainView.findViewById(R.id.iv_vipState);
        // Draws the stored avatar URL as soon as the view exists; bindImage redraws it after a
        // later upload.
        bindingIcon(imageView, User.image);
        mainView.findViewById(R.id.me_out).setOnClickListener(this);

        imageView.setOnClickListener(this);
        tv_username = (TextView) mainView.findViewById(R.id.tv_me_name);
        tv_username.setOnClickListener(this);

        String strMobile = User.UserAccount;
        String strName = User.name;
        // A name that is null, empty or the literal text "null" counts as missing.
        if (strName != null && !strName.equals("") && !strName.equals("null")) {
            tv_username.setText(strName);
        } else {
            // Falls back to the masked account: the first three and the characters at indexes 7 to
            // 10, with four stars between them. This needs an account of at least 11 characters.
            String mobiles = strMobile.substring(0, 3) + "****" + strMobile.substring(7, 11);
            tv_username.setText(mobiles);
        }
    }
    /**
     * Posts the user id and the new image URL as JSON in the "data" form field. Only a response
     * containing "success" redraws the avatar and updates User.image; errors, cancellation and
     * completion are ignored.
     */
    private void bindImage(ImageView imageView, String imageUrl) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", User.id);
            jsonObject.put("image", imageUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams requestParams = new RequestParams("http://203.0.113.10:3000/user/changeUserImage");
        requestParams.addBodyParameter("data", jsonObject.toString());
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (result.contains("success")) {
                    bindingIcon(imageView, imageUrl);
                    User.image = imageUrl;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Loads a 120dp square, center-cropped image with a 60dp corner radius, so the avatar appears
     * as a circle. The person icon is shown while loading and on failure, and results are kept in
     * the memory cache.
     */
    private void bindingIcon(ImageView imageView, String imageUrl) {
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setRadius(DensityUtil.dip2px(60))
                .setCrop(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.drawable.ic_person)
                .setUseMemCache(true)
                .setFailureDrawableId(R.drawable.ic_person)
                .build();
        x.image().bind(imageView, imageUrl, imageOptions);
    }

    @Override
    public void onClick(View v) {
        // Each row opens its screen. Only role selection, name change and the two photo sources
        // are started for a result.
        switch (v.getId()) {
            case R.id.iv_me_icon:
                clickPhoto();
                break;
            case R.id.rl_me_document:
                startActivity(new Intent(getContext(), MyDocumentActivity.class));
                break;
            case R.id.tv_me_name:
                changeName();
                break;
            case R.id.ll_vip:
                getContext().startActivity(new Intent(getContext(), OpenVipAvtivity.class));
                break;
            case R.id.rl_me_info:
                // Set before launching role selection so the shared flag is already true when that
                // screen starts.
                isclickroleinfo = true;
                startActivityForResult(new Intent(getContext(), SelectRoleActivity.class), SELECT_ROLE);
                break;
            case R.id.rl_me_history:
                startActivity(new Intent(getContext(), CaseHistoryActivity.class));
                break;
            // 我的医生

            case R.id.ll_me_doctor:
                getContext().startActivity(new Intent(getContext(), MyBindingDoctorActivity.class));
                break;

            case R.id.rl_me_account:
                startActivity(new Intent(getContext(), MyAccountActivity.class));
                break;
            // 设置

            case R.id.rl_me_setting:
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;
            case R.id.me_out:
                clickDelete();
                break;
            default:
                break;
        }

    }

    private void changeName() {
        Intent intent = new Intent(getContext(), ChangeUsernameActivity.class);
        // Passes currentusername, which starts empty and holds the last name returned from the
        // edit screen.
        intent.putExtra("currentusername", currentusername);
        startActivityForResult(intent, CHANGE_USERNAME);
    }

    private void clickPhoto() {
        // Action sheet with a cancel button and two options: the first opens the camera, the
        // second opens the gallery; any other position does nothing.
        new AlertView("选择头像", null, "取消", null,
                new String[]{"拍照", "从相册中选择"}, getContext(),
                AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                switch (position) {
                    case 0:
                        usingCamera();
                        break;
                    case 1:
                        usingAlbum();
                        break;
                    default:
                        break;
                }

            }
        }).show();
    }

    private void usingCamera() {
        // Without an output location the camera returns a small bitmap in the "data" extra, which
        // handleCamera reads.
        Intent cameraIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(cameraIntent, USING_CAMERA);
    }

    private void usingAlbum() {
        Intent i = new Intent(
                Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(i, USING_ALBUM);
    }

    private void changeSingnature() {
        Intent intent = new Intent(getContext(), SignatureActivity.class);
        intent.putExtra("currentsignature", currentsignature);
        startActivityForResult(intent, CHANGE_SINGNATURE);
    }

    /**
     * Only the signature, name, camera and gallery request codes are handled here; any other
     * request code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CHANGE_SINGNATURE:
                handleSignature(data, resultCode);
                break;
            case CHANGE_USERNAME:
                handleName(data, resultCode);
                break;
            case USING_CAMERA:
                handleCamera(data, resultCode);
                break;
            case USING_ALBUM:
                handleAlbum(data, resultCode);
                break;
        }
    }

    private void handleName(Intent data, int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            // A RESULT_OK result must carry the "changedname" extra; the label, User.name and
            // currentusername all take that value.
            String changedname = data.getStringExtra("changedname");
            tv_username.setText(changedname);
            User.name = changedname;
            currentusername = tv_username.getText().toString();
        }
    }

    private void handleSignature(Intent data, int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            User.signature = data.getStringExtra("changedsignature");
            // The new signature is stored only in User; currentsignature is reset to empty, so the
            // next edit starts blank.
            currentsignature = "";
        }
    }

    private void handleAlbum(Intent data, int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            Uri selectedImage = data.getData();
            // Turns the picked content URI into a file path through the MediaStore DATA column. A
            // null cursor ends here; when the cursor has no row or no such column, picturePath
            // stays null and no bitmap is decoded.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContext().getContentResolver().query(
                    selectedImage, filePathColumn, null, null, null);
            if (cursor == null) return;
            int columnIndex = cursor.moveToFirst() ? cursor.getColumnIndex(filePathColumn[0]) : -1;
            String picturePath = columnIndex >= 0 ? cursor.getString(columnIndex) : null;
            cursor.close();
            Bitmap albumBitmap = BitmapFactory.decodeFile(picturePath);
            if (albumBitmap != null) {
                // The returned scale divides both sides. For example, a 1200x900 picture with
                // scale 3 becomes a 400x300 thumbnail.
                int scale = ImageThumbnail.reckonThumbnail(
                        albumBitmap.getWidth(), albumBitmap.getHeight(),
                        400, 400);
                Bitmap thumbnail = ImageThumbnail.PicZoom(albumBitmap, albumBitmap.getWidth()/scale, albumBitmap.getHeight()/scale);
                String photoLocalPath = null;
                try {
                    // If the thumbnail cannot be saved, a short toast is shown and nothing is
                    // uploaded.
                    photoLocalPath = ImageThumbnail.savaPhotoToLocal(data, thumbnail, getContext());
                } catch (FileNotFoundException e) {
                    ToastUtil.ShowShortToast(getContext(), "不支持此格式");
                    return;
                }
                // The full-size bitmap is no longer needed once the thumbnail has been saved to a
                // file.
                albumBitmap.recycle();
                File file = new File(photoLocalPath);
                // The upload reads the saved file, so the thumbnail bitmap can be recycled right
                // after the call. The returned value is passed to bindImage as the new image URL.
                HttpHelper.getInstance().uploadFile(file, new OnMessageEvent() {
                    @Override
                    public void onSuccess(Object obj) {
                        bindImage(imageView, obj.toString());
                    }

                    @Override
                    public void onFailed(Error e) {

                    }
                });
                thumbnail.recycle();
            }

        }
    }

    private void handleCamera(Intent data, int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            // Reads the camera's small bitmap from the "data" extra, then shrinks, saves and
            // uploads it the same way as the gallery path.
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            if (bitmap != null) {
                int scale = ImageThumbnail.reckonThumbnail(bitmap.getWidth(), bitmap.getHeight(), 400, 400);
                Bitmap thumbnail = ImageThumbnail.PicZoom(bitmap, bitmap.getWidth() / scale, bitmap.getHeight() / scale);
                String photoLocalPath = null;
                try {
                    photoLocalPath = ImageThumbnail.savaPhotoToLocal(data, thumbnail, getContext());
                } catch (FileNotFoundException e) {
                    ToastUtil.ShowShortToast(getContext(), "不支持此格式");
                    return;
                }
                File file = new File(photoLocalPath);
                HttpHelper.getInstance().uploadFile(file, new OnMessageEvent() {
                    @Override
                    public void onSuccess(Object obj) {
                        bindImage(imageView, obj.toString());
                    }

                    @Override
                    public void onFailed(Error e) {

                    }
                });


                // Shows the thumbnail at once, before the upload and bindImage finish. For that
                // reason it is not recycled here, unlike the gallery path.
                imageView.setImageBitmap(thumbnail);
            }
        }

    }

    private void clickDelete() {
        if (deletealertView == null) {
            deletealertView = new AlertView("是否注销", null, "取消", new String[]{"确定"}, null, getContext(),
                    AlertView.Style.Alert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    switch (position) {
                        case 0:
                            // Position 0 is the single confirm button; cancel does not reach this
                            // case.
                            logout();
                            break;
                    }
                }
            });
        }
        deletealertView.show();
    }

    private void logout() {
        // The login screen is started before the logout request is sent; the request's callbacks
        // are empty, so its result is not used.
        killAllActivity();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", User.id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpHelper.getInstance().getMessage("/accounts/logout", jsonObject.toString(), new OnMessageEvent() {
            @Override
            public void onSuccess(Object obj) {

            }

            @Override
            public void onFailed(Error e) {

            }
        });
    }

    /**
     * 退出程序
     */
    private void killAllActivity() {
        // Stores the account and password with the flag "N", then opens the login screen with
        // flags that clear the current task, so earlier screens are removed from the back stack.
        DBHelper.getInstance().saveLoginInfo(User.UserAccount, User.userpassword, "N");
        Intent intent = new Intent(getContext(), LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

}
