/*
 * Runs a four-tab bottom navigation screen in which each tab swaps its own fragment into
 * content_layout2, and the contact tab's sub-fragments are swapped into a nested contact_layout on
 * messages sent through a shared Handler. Selecting a tab recolors the tab icons and labels, then
 * passes the fragment to addOrShowFragment. That method hides the fragment shown before, adds or
 * shows the new one, and records it in currentFragment; the nested area keeps its own record in
 * currentFragment2. onCreate must look up the views and add the first fragment before any tab
 * switch, because a switch hides currentFragment. It also passes scan results from
 * onActivityResult to a registered listener, and opens XgMessageActivity when XGPushManager
 * reports a click result on resume.
 */
package com.talnorel.healthapp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnorel.healthapp.R;
import com.talnorel.healthapp.fragment.ContactAppointmentFragment;
import com.talnorel.healthapp.fragment.ContactFragment;
import com.talnorel.healthapp.fragment.ContactMyDoctorsFragment;
import com.talnorel.healthapp.fragment.ContactRecordsFragment;
import com.talnorel.healthapp.fragment.HospitalFragment;
import com.talnorel.healthapp.fragment.Main3Fragment;
import com.talnorel.healthapp.fragment.Main4Fragment;
import com.talnorel.healthapp.fragment.MeFragment;
import com.talnorel.healthapp.fragment.MeetFamousFragment;
import com.talnorel.healthapp.util.PushMessageUpDataUtils;
import com.talnorel.healthapp.util.StatusBar;
import com.talnorel.healthapp.util.ToastUtil;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;

public class Main2Activity extends AppCompatActivity implements View.OnClickListener , PushMessageUpDataUtils.MessageUpData {

    /**
     * currentFragment is the fragment visible in content_layout2. currentFragment2 is the one
     * visible in contact_layout and stays null until a contact sub-fragment is first chosen.
     */
    private Fragment currentFragment,currentFragment2;
    private ImageView mainImg, meImg, findImg, askImg;
    private TextView mainTv, meTv, FindTv, askTv;
    /**
     * Fragments are created lazily on first selection and then kept, so switching back reuses the
     * same instance and its state instead of adding a new one.
     */
    public Fragment mainFragment;
    private Fragment famousFragment;
    private Fragment myDoctorsFragment;
    private Fragment recordsFragment;
    public Fragment contactFragment;
    public Fragment specialistFragment;
    public Fragment hospitalFragment;
    public Fragment meFragment;
    RelativeLayout ll_title;
    RelativeLayout search;

    // 扫一扫
    private static final int REQUEST_CODE_SCAN = 0;
    /**
     * Extra names read from the scan result Intent in onActivityResult.
     */
    private static final String DECODED_CONTENT_KEY = "codedContent";
    private static final String DECODED_BITMAP_KEY = "codedBitmap";

    /**
     * Set from the "meFragment" Intent extra, which defaults to false; when true, onCreate opens
     * the Me tab right after the home tab is set up.
     */
    private Boolean isMefragment;

    /**
     * Receives sub-tab choices from ContactFragment, which is given this handler in clickContact.
     * Only what 0 is handled, and obj is matched against three strings; any other value is
     * ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (msg.obj.equals("rbRecords"))
                    clickRecords();
                else if (msg.obj.equals("rbFamous"))
                    clickFamous();
                else if (msg.obj.equals("rbMyDoctors"))
                    clickMyDoctors();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // A non-null click result while this activity is not the task root opens
        // XgMessageActivity; when this activity is the root, nothing is started here.
        XGPushClickedResult click = XGPushManager.onActivityStarted(this);
        if (null != click && !isTaskRoot()){
            Intent intent = new Intent(this,XgMessageActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // the tabs below add their fragments anew: the old ones are not restored next to them
        super.onCreate(null);
        setContentView(R.layout.activity_main2);
        ll_title = (RelativeLayout) findViewById(R.id.ll_title);
        search = (RelativeLayout) findViewById(R.id.search);
        // initUI must run before initTab, because the click methods recolor the views it looks up.
        initUI();
        initTab();
        isMefragment = getIntent().getBooleanExtra("meFragment", false);
        // Example: with the extra true, the home fragment is added and made current first, then
        // clickMe hides it and adds MeFragment.
        if (isMefragment) {
            clickMe();
        }
        floatStatusBar();   //调整padding
        findViewById(R.id.iv_msg).setOnClickListener(this);
        search.setOnClickListener(this);
    }

    private void floatStatusBar() {
        StatusBar.transportStatus(Main2Activity.this);
        // Only from KitKat (API 19) up is the title pushed down by 34 pixels. setPadding replaces
        // all four sides, so the left, right and bottom padding become 0.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // 沉浸式状态栏
            ll_title.setPadding(0, 34, 0, 0);
        }
    }

    private void initTab() {
        // The home tab gets a Main4Fragment added directly, with currentFragment set. The
        // following clickMain finds currentFragment already equal to mainFragment, so it only
        // colors the home tab and returns from addOrShowFragment without a transaction.
        if (mainFragment == null)
            mainFragment = new Main4Fragment();
        if (!mainFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.content_layout2,
                    mainFragment).commit();
            currentFragment = mainFragment;
        }
        clickMain();
    }

    private void initUI() {
        mainImg = (ImageView) findViewById(R.id.iv_main2);
        meImg = (ImageView) findViewById(R.id.iv_me2);
        findImg = (ImageView) findViewById(R.id.iv_findDt2);
        askImg = (ImageView) findViewById(R.id.iv_askDt2);
        mainTv = (TextView) findViewById(R.id.tv_main2);
        meTv = (TextView) findViewById(R.id.tv_me2);
        FindTv = (TextView) findViewById(R.id.tv_findDt2);
        askTv = (TextView) findViewById(R.id.tv_askDt2);
    }

    @Override
    public void onClick(View v) {
        // The search bar is hidden only for the Me tab and shown again by any other tab. Only
        // iv_msg and search are given this listener in onCreate; the other ids react only if the
        // listener is attached to their views elsewhere.
        switch (v.getId()) {
            case R.id.iv_message2:
                Intent intent = new Intent(this, RemindActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_main2:
                search.setVisibility(View.VISIBLE);
                clickMain();
                break;
            case R.id.rl_askDt2:
                search.setVisibility(View.VISIBLE);
                clickHospital();
                break;
            case R.id.rl_findDt2:
                search.setVisibility(View.VISIBLE);
                clickContact();
                break;
            case R.id.rl_me2:
                search.setVisibility(View.GONE);
                clickMe();
                break;
            case R.id.iv_msg:
                startActivity(new Intent(Main2Activity.this,XgMessageActivity.class));
                break;
            case R.id.search:
                startActivity(new Intent(Main2Activity.this,SearchActivity.class));
                break;
        }
    }

    // 未被调用
    private void clickSpecialist() {
        if (specialistFragment == null)
            specialistFragment = new MeetFamousFragment();

        // Grays every icon and label, so no tab appears selected while this fragment shows.
        mainImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_home_gray, null));
        meImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_profile_gray, null));
        findImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_finddoctor_gray, null));
        askImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_askdoctor_gray, null));


        mainTv.setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_color, null));
        meTv.setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_color, null));
        FindTv.setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_color, null));
        askTv.setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_color, null));
        addOrShowFragment(getSupportFragmentManager().beginTransaction(), specialistFragment);
    }

    /**
     * Each tab method follows the same pattern: create its fragment once, mark its own icon green
     * and its label sc_b while resetting the other three, then switch fragments. The null check
     * here falls back to Main3Fragment, but initTab installs Main4Fragment first.
     */
    private void clickMain() {
        if (mainFragment == null)
            mainFragment = new Main3Fragment();

        mainImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_home_green, null));
        meImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_profile_gray, null));
        findImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_finddoctor_gray, null));
        askImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_askdoctor_gray, null));


        mainTv.setTextColor(ResourcesCompat.getColor(getResources(), R.color.sc_b, null));
        meTv.setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_color, null));
        FindTv.setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_color, null));
        askTv.setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_color, null));
        addOrShowFragment(getSupportFragmentManager().beginTransaction(), mainFragment);
    }

    private void clickMe() {
        if (meFragment == null)
            meFragment = new MeFragment();

        meImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_profile_green, null));
        mainImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_home_gray, null));
        findImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_finddoctor_gray, null));
        askImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_askdoctor_gray, null));


        mainTv.setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_color, null));
        meTv.setTextColor(ResourcesCompat.getColor(getResources(), R.color.sc_b, null));
        FindTv.setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_color, null));
        askTv.setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_color, null));
        addOrShowFragment(getSupportFragmentManager().beginTransaction(), meFragment);
    }

    private void clickHospital() {
        if (hospitalFragment == null)
            hospitalFragment = new HospitalFragment();

        meImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_profile_gray, null));
        mainImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_home_gray, null));
        findImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_finddoctor_gray, null));
        askImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_askdoctor_green, null));


        mainTv.setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_color, null));
        meTv.setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_color, null));
        FindTv.setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_color, null));
        askTv.setTextColor(ResourcesCompat.getColor(getResources(), R.color.sc_b, null));
        addOrShowFragment(getSupportFragmentManager().beginTransaction(), hospitalFragment);
    }

    private void clickContact() {
        if (contactFragment == null)
            contactFragment = new ContactFragment();

        meImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_profile_gray, null));
        mainImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_home_gray, null));
        findImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_finddoctor_green, null));
        askImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_askdoctor_gray, null));


        mainTv.setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_color, null));
        meTv.setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_color, null));
        FindTv.setTextColor(ResourcesCompat.getColor(getResources(), R.color.sc_b, null));
        askTv.setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_color, null));
        addOrShowFragment(getSupportFragmentManager().beginTransaction(), contactFragment);
        ((ContactFragment) contactFragment).setHandler(handler);
    }

    /**
     * Each public sub-tab selector lazily makes its fragment and swaps it into contact_layout,
     * without touching the bottom tab colors or currentFragment.
     */
    public void clickMyDoctors() {
        if (myDoctorsFragment == null)
            myDoctorsFragment = new ContactMyDoctorsFragment();
        addOrShowFragment2(getSupportFragmentManager().beginTransaction(),
                R.id.contact_layout, myDoctorsFragment);
    }

    public void clickFamous() {
        if (famousFragment == null)
            famousFragment = new ContactAppointmentFragment();
        addOrShowFragment2(getSupportFragmentManager().beginTransaction(),
                R.id.contact_layout, famousFragment);
    }

    public void clickRecords() {
        if (recordsFragment == null)
            recordsFragment = new ContactRecordsFragment();
        addOrShowFragment2(getSupportFragmentManager().beginTransaction(),
                R.id.contact_layout, recordsFragment);
    }

    private void addOrShowFragment(FragmentTransaction transaction,
                                   Fragment fragment) {
        // Requires a non-null currentFragment, which initTab sets; reselecting the visible
        // fragment does nothing. Example: the first switch from home to hospital hides home and
        // adds HospitalFragment, and going back to home shows the already added home fragment
        // instead of adding it again.
        if (currentFragment == fragment)
            return;
        if (!fragment.isAdded()) {
            transaction.hide(currentFragment).add(R.id.content_layout2, fragment)
                    .commit();
        } else {
            transaction.hide(currentFragment).show(fragment).commit();
        }
        // Updated right after commit, which is scheduled rather than run at once, so quick
        // successive taps compare against the intended fragment.
        currentFragment = fragment;
    }

    private void addOrShowFragment2(FragmentTransaction transaction, int id,
                                    Fragment fragment) {
        // Does the same swap for contact_layout but allows a null current fragment, since nothing
        // is shown there before the first sub-tab choice.
        if (currentFragment2 == fragment)
            return;
        if (!fragment.isAdded()) {
            if (currentFragment2 != null)
                transaction.hide(currentFragment2);
            transaction.add(id, fragment).commit();
        } else {
            if (currentFragment2 != null)
                transaction.hide(currentFragment2);
            transaction.show(fragment).commit();
        }
        currentFragment2 = fragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for request code 0 are handled; canceled results and other
        // requests stop after the superclass call.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            if (data != null) {
                String content = data.getStringExtra(DECODED_CONTENT_KEY);
                // Codes shorter than 15 characters are rejected with a toast, and longer ones are
                // cut to their first 15. For example, a 20-character code becomes characters 0
                // through 14.
                if (content.length() < 15) {
                    ToastUtil.ShowShortToast(this, "无效二维码");
                    return;
                }
                content = content.substring(0, 15);
                Bitmap bitmap = data.getParcelableExtra(DECODED_BITMAP_KEY);
                // Without a registered listener, the trimmed content is dropped.
                if (mZxingCodeResultListener != null){
                    mZxingCodeResultListener.result(content);
                }
            }
        }
    }

    //    扫描二维码结果监听
    public ZxingCodeResultListener mZxingCodeResultListener;

    public ZxingCodeResultListener getZxingCodeResultListener() {
        return mZxingCodeResultListener;
    }

    /**
     * Only one listener is kept: setting a new one replaces the previous one, and passing null
     * stops delivery.
     */
    public void setZxingCodeResultListener(ZxingCodeResultListener zxingCodeResultListener) {
        this.mZxingCodeResultListener = zxingCodeResultListener;
    }

    /**
     * Implemented by whatever needs the trimmed 15-character scan text from onActivityResult.
     */
    public interface ZxingCodeResultListener {
        /**
         * 传出扫码结果
         *
         * @param content
         */
        void result(String content);
    }


    @Override
    public void upData() {

    }
}
