/*
 * Activity for creating or editing one medical-case record: the user picks a patient, a visit date
 * and photos, and types in the hospital, symptom, diagnosis and advice. The activity can be
 * prefilled in two ways: from a CaseHistory extra in initView, or, in modification mode, from a
 * CaseHistoryBean.DataBean extra in initData. The patient and the date come back through
 * onActivityResult and a DatePickerDialog. Picked photos are uploaded one by one as soon as they
 * are chosen. The returned addresses are joined into imageS, and clickConfirm waits for them
 * before it posts the whole form as one JSON "data" field to either the create or the update
 * endpoint.
 */
package com.talnorel.healthapp.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnorel.healthapp.R;
import com.talnorel.healthapp.bean.CaseHistoryBean;
import com.talnorel.healthapp.entity.CaseHistory;
import com.talnorel.healthapp.entity.Role;
import com.talnorel.healthapp.event.OnMessageEvent;
import com.talnorel.healthapp.fragment.MeFragment;
import com.talnorel.healthapp.http.HttpHelper;
import com.talnorel.healthapp.util.ToastUtil;
import com.talnorel.healthapp.util.User;
import com.yongchun.library.view.ImageSelectorActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class NewCaseHistoryActivity extends BaseActiviity implements View.OnClickListener{
    /**
     * Request code for SelectRoleActivity; onActivityResult sends it to handleSelectRole.
     */
    private static final int SELECT_ROLE = 1;
    private static final int USING_CAMERA = 2;
    private static final int USING_ALBUM = 3;
    private String tempPhotoName = Environment.getExternalStorageDirectory() + "/HealthApp/temp.jpg";
    private ImageView ivRole, ivTime, ivPhoto;
    private TextView tvRole, tvTime;
    private EditText etHospital, etSymptom, etDiagnosis, etAdvice;
    private CaseHistory caseHistory;
    private Button btnConfirm;
    private ImageButton imgBtnPhoto;
    private GridView rvImageLists;
    /**
     * Local paths of the photos picked most recently; it is replaced wholesale by each selection
     * result.
     */
    private ArrayList<String> images = new ArrayList();
    /**
     * Upload results for the current selection, one per successful upload; clickConfirm compares
     * its size with images to tell whether every upload has finished.
     */
    private final List<String> srcList = new ArrayList<>();
    private CaseHistory newCaseHistoryEnity;
    private String gender;
    private RelativeLayout relativeLayout;
    private int roleid;
    /**
     * Chosen by the "modification" intent extra; it decides the title, whether initData prefills
     * the form, and whether confirm updates or creates.
     */
    private boolean modification = false;
    private CaseHistoryBean.DataBean mCaseHis;
    // Space-separated addresses of the uploaded images
    String imageS="";

    @Override
    int setBaseContentView() {
        // The flag is read here so that setActivityName and the later setup steps that check it
        // see the intent's value.
        modification = getIntent().getBooleanExtra("modification", false);
        return R.layout.activity_new_case_history;
    }

    @Override
    String setActivityName() {
        return modification?"修改病历":"添加病历";
    }

    @Override
    void initView() {
        // The CaseHistory extra may be absent, which leaves caseHistory null and skips the prefill
        // below.
        caseHistory = (CaseHistory) getIntent().getSerializableExtra("caseHistory1");
        ivRole = (ImageView) findViewById(R.id.iv_new_case_role);
        ivTime = (ImageView) findViewById(R.id.iv_new_case_time);
        tvRole = (TextView) findViewById(R.id.tv_new_case_role);
        tvTime = (TextView) findViewById(R.id.tv_new_case_assume_time);
        etHospital = (EditText) findViewById(R.id.et_new_case_hospital);
        etSymptom = (EditText) findViewById(R.id.et_new_case_symptom);
        etDiagnosis = (EditText) findViewById(R.id.et_new_case_diagnosis);
        etAdvice = (EditText) findViewById(R.id.et_new_case_advice);
        relativeLayout = (RelativeLayout) findViewById(R.id.rl_new_case_1);
        btnConfirm = (Button) findViewById(R.id.btn_new_case_confirm);
        imgBtnPhoto = (ImageButton) findViewById(R.id.im_btn_new_case_photo);
        rvImageLists = (GridView) findViewById(R.id.rv_new_case_photo);

        ivRole.setOnClickListener(this);
        ivTime.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        tvRole.setOnClickListener(this);
        tvTime.setOnClickListener(this);
        imgBtnPhoto.setOnClickListener(this);
        relativeLayout.setOnClickListener(this);
        // Prefill runs only when the static MeFragment.isclickcaseinfo flag is false and a record
        // was passed in.
        if (!(MeFragment.isclickcaseinfo) && caseHistory!=null) {
                // Formats the stored visit millis as yyyy-MM-dd in the default time zone; for
                // example, a value at local midnight on 2020-03-05 shows as "2020-03-05".
                String strtime = transferLongToDate("yyyy-MM-dd", new Date(caseHistory.getVisitDate()).getTime());
                if (caseHistory.getRole().getMale()){
                    gender="女";
                }else {
                    gender="男";
                }
                tvRole.setText(caseHistory.getRole().getUserName()+" "+caseHistory.getRole().getAge()+" "+gender);
                tvTime.setText(strtime);
                String content=caseHistory.getHosName();
                etHospital.setText(content);
                tvRole.setTextColor(0xFF393939);
                tvTime.setTextColor(0xFF393939);
                etHospital.setTextColor(0xFF393939);
                // This puts the cursor after the prefilled hospital text; it assumes getHosName is
                // not null, since content.length() is called on it.
                etHospital.setSelection(content.length());
                etSymptom.setText(caseHistory.getSymptom());
                etDiagnosis.setText(caseHistory.getIllName());
                etAdvice.setText(caseHistory.getDoctorNote());
                // Here the image field is parsed as a JSON array of strings, unlike initData,
                // which splits on spaces; a malformed value only logs the exception and leaves an
                // empty grid.
                if (caseHistory.getImage()!=null) {
                    List<String> images = new ArrayList<>();
                    String image = caseHistory.getImage();
                    try {
                        JSONArray jsonArray = new JSONArray(image);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String str = jsonArray.get(i).toString();
                            images.add(str);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    rvImageLists.setAdapter(new GridAdapter(this, R.layout.item_image, images));
                }

        }
        // A fresh entity gets the date and role picked in this screen, whatever was prefilled.
        newCaseHistoryEnity = new CaseHistory();
    }

    @Override
    void initData() {
        // Modification mode expects a "caseHistory2" extra whose image string is not null, because
        // the code dereferences it without a check.
        if (modification) {
            mCaseHis = (CaseHistoryBean.DataBean) getIntent().getSerializableExtra("caseHistory2");
            tvRole.setText(mCaseHis.getOther());
            tvTime.setText(mCaseHis.getVisitdate());
            etHospital.setText(mCaseHis.getHosname());
            etSymptom.setText(mCaseHis.getSymptom());
            etDiagnosis.setText(mCaseHis.getIllname());
            etAdvice.setText(mCaseHis.getDoctornote());
            // The existing image string is kept as-is, so an update that adds no new photos sends
            // the old addresses back.
            imageS = mCaseHis.getImage();
            // imageS is built with a leading space, so split yields empty entries; for example, "
            // a b" splits into "", "a" and "b", and only "a" and "b" are kept.
            String[] arr = mCaseHis.getImage().split(" ");
            ArrayList arrayList = new ArrayList();
            if (arr != null) {
                for (int i = 0; i < arr.length; i++) {
                    if (!arr[i].equals("")) arrayList.add(arr[i]);
                }
            }
            rvImageLists.setAdapter(new GridAdapter(this, R.layout.item_image, arrayList));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SELECT_ROLE:
                handleSelectRole(data, resultCode);
                break;
            // Results with request code 66 are treated as image-selector output.
            case 66:
                handleSelectImage(data, resultCode);
                break;
            default:
                break;
        }
    }

    private void handleSelectImage(Intent data, int resultCode) {
        if (resultCode == RESULT_OK) {
            // The selector returns an "outputList" of paths, which replaces the previous selection
            // entirely.
            images = (ArrayList) data.getSerializableExtra("outputList");
            rvImageLists.setAdapter(new GridAdapter(this, R.layout.item_image, images));
            // The old upload results are cleared so that srcList and imageS describe only this
            // selection; after this, the confirm guard blocks until every new upload has
            // succeeded.
            imageS = "";
            srcList.clear();
            for (String path : images) {
                File file = new File(path);
                // Uploads run per file through HttpHelper, and the results are appended in the
                // order the success callbacks arrive, which may differ from the order in images.
                HttpHelper.getInstance().uploadFile(file, new OnMessageEvent() {
                    @Override
                    public void onSuccess(Object obj) {
                        String str = obj.toString();
                        srcList.add(str);
                        // Each address is prefixed with a space; for example, two uploads give "
                        // u1 u2", which initData's split handles.
                        imageS=imageS+" "+str;
                    }

                    @Override
                    public void onFailed(Error e) {
                        // A failed upload adds nothing to srcList, so clickConfirm keeps refusing
                        // until the photos are picked again and all of them upload.
                        ToastUtil.ShowShortToast(NewCaseHistoryActivity.this, "图片上传失败");
                    }
                });
            }
        }
    }

    /**
     * This handles a patient picked in SelectRoleActivity: it copies the patient's age, gender and
     * name into newCaseHistoryEnity, keeps the role id, and shows "name N岁 gender" in tvRole.
     */
    private void handleSelectRole(Intent data, int resuleCode) {
        if (resuleCode == RESULT_OK) {
            Role entity = (Role) data.getExtras().getSerializable("role");
            newCaseHistoryEnity.getRole().setAge(entity.getAge());
            newCaseHistoryEnity.getRole().setMale(entity.getMale());
            newCaseHistoryEnity.getRole().setUserName(entity.getUserName());
            roleid = entity.getRoleId();
            // getMale() true is rendered as 女 and false as 男, matching the mapping in initView.
            if (entity.getMale()) {
                tvRole.setText(String.format("%s %d岁 %s", entity.getUserName(), entity.getAge(), "女"));
            } else {
                tvRole.setText(String.format("%s %d岁 %s", entity.getUserName(), entity.getAge(), "男"));
            }
            tvRole.setTextColor(0xFF393939);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The row, the label and the icon all open patient selection, so any of the three can
            // be tapped.
            case R.id.rl_new_case_1:
                clickSelectRole();
                break;
            case R.id.tv_new_case_role:
                clickSelectRole();
                break;
            case R.id.iv_new_case_role:
                clickSelectRole();
                break;
            case R.id.tv_new_case_assume_time:
                clickSelectTime();
                break;
            case R.id.iv_new_case_time:
                clickSelectTime();
                break;
            case R.id.im_btn_new_case_photo:
                clickPhoto();
                break;
            case R.id.btn_new_case_confirm:
                clickConfirm();
                break;
        }
    }


    private void clickPhoto() {
        // This opens the library's image picker; its result is handled in onActivityResult.
        ImageSelectorActivity.start(this, 4, 1, true, true, false);
    }

    private void clickConfirm() {
        // The check stops the form from being sent while uploads are pending; for example, with 3
        // photos picked and only 2 uploads finished, it shows a toast and returns.
        if (srcList.size() < images.size()) {
            ToastUtil.ShowShortToast(this, "图片未全部上传");
            return;
        }
        if (!modification) {
            addCaseHistory();
        } else {
            updateCaseHistory();
        }
    }

    /**
     * The same validation and payload as addCaseHistory, plus the record id from mCaseHis, posted
     * to the update endpoint; any successful HTTP response is reported as success without the
     * response text being checked.
     */
    private void updateCaseHistory() {
        String hosName = etHospital.getText().toString();
        String name = tvRole.getText().toString();
        String tvTimes = tvTime.getText().toString();
        String illName = etDiagnosis.getText().toString();
        String doctorNode = etAdvice.getText().toString();
        // Fields are checked in order (hospital, then patient, then date), and the first empty one
        // stops with its own toast.
        if (TextUtils.isEmpty(hosName)) {
            ToastUtil.ShowShortToast(this, "请填写医院科室");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            ToastUtil.ShowShortToast(this, "请选择病人");
            return;
        }
        if (TextUtils.isEmpty(tvTimes)) {
            ToastUtil.ShowShortToast(this, "请选择时间");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("hosname", hosName);
            // descname and doctorname are sent as fixed strings rather than form input.
            jsonObject.put("descname", "无效");
            jsonObject.put("symptom", etSymptom.getText().toString().trim());
            jsonObject.put("illname", illName);
            jsonObject.put("doctornote",doctorNode);
            // The patient is sent as the displayed tvRole text, not as roleid.
            jsonObject.put("other",name);
            jsonObject.put("id",""+mCaseHis.getId());
            jsonObject.put("image",imageS);
            jsonObject.put("visitdate",tvTimes);
            jsonObject.put("doctorname","无效");
            jsonObject.put("userid", User.id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams requestParams = new RequestParams("http://203.0.113.10:3000/medicalrecord/update");
        // The whole record travels as one serialized JSON string in the "data" body parameter.
        requestParams.addBodyParameter("data",jsonObject.toString());
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ToastUtil.ShowShortToast(NewCaseHistoryActivity.this,"修改成功");
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.ShowShortToast(NewCaseHistoryActivity.this,"修改失败");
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
     * Validates the form, posts it to the create endpoint and, when the response contains
     * "success", clears the form for another entry.
     */
    private void addCaseHistory() {
        String hosName = etHospital.getText().toString();
        String name = tvRole.getText().toString();
        String tvTimes = tvTime.getText().toString();
        String illName = etDiagnosis.getText().toString();
        String doctorNode = etAdvice.getText().toString();
        if (TextUtils.isEmpty(hosName)) {
            ToastUtil.ShowShortToast(this, "请填写医院科室");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            ToastUtil.ShowShortToast(this, "请选择病人");
            return;
        }
        if (TextUtils.isEmpty(tvTimes)) {
            ToastUtil.ShowShortToast(this, "请选择时间");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("hosname", hosName);
            jsonObject.put("descname", "无效");
            jsonObject.put("symptom", etSymptom.getText().toString().trim());
            jsonObject.put("illname", illName);
            jsonObject.put("doctornote",doctorNode);
            jsonObject.put("other",name);
            jsonObject.put("image",imageS);
            jsonObject.put("visitdate",tvTimes);
            jsonObject.put("doctorname","无效");
            jsonObject.put("userid", User.id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams requestParams = new RequestParams("http://203.0.113.10:3000/medicalrecord/create");
        requestParams.addBodyParameter("data",jsonObject.toString());
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Success is decided by a substring check on the raw response text, so any other
                // body counts as a failure.
                if (result.contains("success")){
                    ToastUtil.ShowShortToast(NewCaseHistoryActivity.this, "创建成功");
                    tvRole.setText("");
                    tvTime.setText("");
                    etHospital.setText("");
                    etSymptom.setText("");
                    etDiagnosis.setText("");
                    etAdvice.setText("");
                    // Clearing images and imageS resets both the grid and the image payload;
                    // srcList is not cleared here.
                    images.clear();
                    imageS = "";
                    rvImageLists.setAdapter(new GridAdapter(NewCaseHistoryActivity.this, R.layout.item_image, images));
                }else {
                    ToastUtil.ShowShortToast(NewCaseHistoryActivity.this, "创建失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtil.ShowShortToast(NewCaseHistoryActivity.this, "创建失败");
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
     * Returns true only when the given time is not later than now; for a future date it shows a
     * dialog and returns false.
     */
    public Boolean compareTime(Date time){
        Boolean tag = false;
        Date currentTime=new Date(System.currentTimeMillis());
        if (time.getTime() > currentTime.getTime()){
            new AlertDialog.Builder(this).setTitle("提示")
                    .setMessage("请选择历史病例的创建日期").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).show();
        }
        else {
            tag = true;
        }
        return tag;
    }
    /**
     * The picker opens on today's date; the chosen date is stored only if compareTime accepts it.
     */
    private void clickSelectTime() {
        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The java.util.Date constructor counts years from 1900 and uses months from 0, so
                // picking 5 March 2020 builds Date(120, 2, 5) at local midnight.
                Date date_1 = new Date(year-1900,monthOfYear,dayOfMonth);
                if (compareTime(date_1)){
                newCaseHistoryEnity.setVisitDate(date_1.getTime());
                // The same millis also go into caseHistory when a record was passed in, so that
                // the prefilled object stays in step.
                if (caseHistory!=null)
                caseHistory.setVisitDate(date_1.getTime());
                // Months are shifted back to 1-based and nothing is zero-padded; for example, 5
                // March 2020 shows as "2020-3-5".
                tvTime.setText(String.format("%d-%d-%d", year, monthOfYear + 1, dayOfMonth));
                tvTime.setTextColor(0xFF393939);
                }
            }
        }, mYear, mMonth, mDay);
        dialog.show();
    }
    /**
     * This wraps millis in a Date and formats it with a new SimpleDateFormat using the default
     * locale and time zone.
     */
    private String transferLongToDate(String dateFormat, Long millSec) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Date date = new Date(millSec);
        return sdf.format(date);
    }
    private void clickSelectRole() {
        // The static MeFragment.isclickroleinfo flag is reset before SelectRoleActivity is
        // launched.
        MeFragment.isclickroleinfo=false;
        Intent intent = new Intent(this, SelectRoleActivity.class);
        startActivityForResult(intent, SELECT_ROLE);
    }

    /**
     * Caches the photo view inside each grid cell, so that recycled cells skip findViewById.
     */
    class ViewHolder {
        ImageView photoImg;
    }
    /**
     * Shows each image path or address in a grid cell, loading it through xUtils' image module.
     */
    private class GridAdapter extends ArrayAdapter<String> {
        private int resourceID;
        private List<String> names;

        public GridAdapter(Context context, int resource, List<String> objects) {
            super(context, resource, objects);
            // The adapter keeps the caller's list rather than a copy, so changes to that list show
            // up after a redraw.
            this.names = objects;
            resourceID = resource;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String name = names.get(position);
            View view;
            ViewHolder viewHolder;
            if (convertView == null) {
                // A cell is inflated only when there is no recycled view; the holder is attached
                // as a tag so later calls can reuse it.
                view = LayoutInflater.from(getContext()).inflate(resourceID, null);
                viewHolder = new ViewHolder();
                viewHolder.photoImg = (ImageView) view.findViewById(R.id.iv_item_new_case_photo);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            try {
                // Any exception thrown by the image load is only printed, and the cell is returned
                // without an image.
                x.image().bind(viewHolder.photoImg,name);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }
    }
}
