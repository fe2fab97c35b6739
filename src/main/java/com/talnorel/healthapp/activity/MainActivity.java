/*
 * Runs the app's home screen: a bottom tab bar (main, famous, contact, me) swaps fragments inside
 * content_layout by hiding the old one and adding or showing the new one. Two inner containers
 * keep their own shown page: main_fragment_content holds the hospital page, and contact_layout
 * holds the records, appointment and my-doctors sub-pages. Those sub-pages can be chosen by a
 * click or by a message that ContactFragment posts to the handler it receives from clickContact.
 * currentFragment, currentFragment2 and currentFragment3 record what each container shows, and the
 * add-or-show helpers compare and update them. initUI must run before initTab, which must run
 * before any tab switch, because the switches use the views and hide the fragment that initTab
 * records.
 */
package com.talnorel.healthapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.talnorel.healthapp.R;
import com.talnorel.healthapp.fragment.ContactAppointmentFragment;
import com.talnorel.healthapp.fragment.ContactFragment;
import com.talnorel.healthapp.fragment.ContactMyDoctorsFragment;
import com.talnorel.healthapp.fragment.ContactRecordsFragment;
import com.talnorel.healthapp.fragment.HospitalFragment;
import com.talnorel.healthapp.fragment.MainFragment;
import com.talnorel.healthapp.fragment.MeFragment;
import com.talnorel.healthapp.fragment.MeetFamousFragment;

public class MainActivity extends FragmentActivity implements View.OnClickListener {
    //主界面底部布局
    private RelativeLayout mainLayout, contactLayout, meLayout;
    private ImageView mainImg, contactImg, meImg,famousImg;
    private TextView mainTv, contactTv, meTv,titleTv,famousTv;
    private RelativeLayout famousLayout;
    /**
     * Tracks the fragment shown in content_layout. The tab fragments are created lazily and then
     * reused, so switching tabs hides and shows them instead of rebuilding them.
     */
    private Fragment currentFragment, mainFragment, hospitalFragment, famousFragment, meFragment,contactFragment,
            meetFamousFragment;
    /**
     * recordsFragment, myDoctorsFragment and famousFragment (a ContactAppointmentFragment) all
     * share contact_layout. famousFragment is not the famous tab's page; that page is
     * meetFamousFragment.
     */
    private Fragment currentFragment2, recordsFragment, myDoctorsFragment;
    private Fragment currentFragment3; // the shown page of contact_layout; currentFragment2 is main_fragment_content's
    private ImageView searchImg;
    /**
     * Request code passed when SearchActivity is started for a result.
     */
    private static final int SEARCH_CODE = 1;
    /**
     * Holds the "meFragment" Intent extra, which defaults to false.
     */
    private Boolean isMefragment;
    /**
     * ContactFragment receives this handler through setHandler. A message with what 0 and one of
     * three string keys in obj opens the matching contact_layout sub-page. Any other what value or
     * key is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (msg.obj.equals("rbRecords")) {
                    clickRecords();
                } else if (msg.obj.equals("rbFamous")) {
                    clickFamous();
                } else if (msg.obj.equals("rbMyDoctors")) {
                    clickMyDoctors();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // the tabs below add their fragments anew: the old ones are not restored next to them
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        // initTab needs the views from initUI, and clickMe needs currentFragment from initTab,
        // because addOrShowFragment hides it.
        initUI();
        initTab();
        isMefragment = getIntent().getBooleanExtra("meFragment", false);
        // When the launching Intent asks for the Me tab, the main fragment has already been added,
        // so the switch hides it right away.
        if (isMefragment) {
            clickMe();
        }
    }

    private void initTab() {
        //设置默认为“主界面”
        if (mainFragment == null) {
            mainFragment = new MainFragment();
        }
        // The isAdded guard adds the main fragment only once. currentFragment is set only on that
        // first add.
        if (!mainFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.content_layout, mainFragment).commit();
            currentFragment = mainFragment;
        }
        //设置默认为"医院"
        if (hospitalFragment == null) {
            hospitalFragment = new HospitalFragment();
        }
        if (!hospitalFragment.isAdded()) {
            // At start only main_fragment_content gets a page, so currentFragment3 stays null
            // until a contact sub-page is first chosen.
            getSupportFragmentManager().beginTransaction().add(R.id.main_fragment_content, hospitalFragment).commit();
            currentFragment2 = hospitalFragment;
        }
    }

    /**
     * 初始化控件 并设置监听
     */
    private void initUI() {
        mainLayout = (RelativeLayout) findViewById(R.id.rl_main);
        contactLayout = (RelativeLayout) findViewById(R.id.rl_contact);
        meLayout = (RelativeLayout) findViewById(R.id.rl_me);
        mainImg = (ImageView) findViewById(R.id.iv_main);
        contactImg = (ImageView) findViewById(R.id.iv_chat);
        meImg = (ImageView) findViewById(R.id.iv_me);
        mainTv = (TextView) findViewById(R.id.tv_main);
        contactTv = (TextView) findViewById(R.id.tv_chat);
        meTv = (TextView) findViewById(R.id.tv_me);
        titleTv = (TextView) findViewById(R.id.tv_title);
        famousLayout = (RelativeLayout) findViewById(R.id.rl_famous);
        famousImg = (ImageView)findViewById(R.id.iv_famous);
        famousTv = (TextView)findViewById(R.id.tv_famous);

        famousLayout.setOnClickListener(this);
        mainLayout.setOnClickListener(this);
        contactLayout.setOnClickListener(this);
        meLayout.setOnClickListener(this);
        // Marks the main tab as selected at start, matching the fragment that initTab shows.
        mainImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_add, null));
        mainTv.setTextColor(ResourcesCompat.getColor(getResources(), R.color.sc, null));
        searchImg = (ImageView) findViewById(R.id.iv_search);
        searchImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Routes every registered click. The bottom tab layouts and the search icon are wired in
        // initUI. The contact sub-page ids lead to the same methods that the handler calls.
        switch (v.getId()) {
            case R.id.iv_search:
                clickSearch();
                break;
            case R.id.iv_message:
                Intent intent = new Intent(MainActivity.this,RemindActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_share:
                clickShare();
                break;
            case R.id.rl_main:
                clickMain();
                break;
            case R.id.rl_famous:
                goToFamous();
                break;
            case R.id.rl_contact:
                clickContact();
                break;
            case R.id.rl_me:
                clickMe();
                break;
            case R.id.contact_records:
                clickRecords();
                break;
            case R.id.contact_famous:
                clickFamous();
                break;
            case R.id.contact_myDoctors:
                clickMyDoctors();
                break;
            case R.id.rd_hospital:
                clickHospital();
                break;
            default:
                break;
        }
    }

    private void clickSearch() {
        Intent intent = new Intent(MainActivity.this, SearchActivity.class);
        // The null argument means no launch options bundle is passed.
        startActivityForResult(intent, SEARCH_CODE, null);
    }

    private void clickShare() {
        // ShareSDK is initialized on each share tap before the OnekeyShare dialog is set up and
        // shown. The title link, share url and site url all point to the same address.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
// title标题
        oks.setTitle("问扁鹊");
// titleUrl是标题的网络链接
        oks.setTitleUrl("http://android.myapp.com/myapp/detail.htm?apkName=com.talnorel.healthapp");
// text是分享文本
        oks.setText("下载链接");
// 分享图片的网络地址
        oks.setImageUrl("http://www.clinic-server.example:10000/hospital/logo.png");
// url是分享链接
        oks.setUrl("http://android.myapp.com/myapp/detail.htm?apkName=com.talnorel.healthapp");
// comment是我对这条分享的评论
        oks.setComment("快来下载吧");
// site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
// siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://android.myapp.com/myapp/detail.htm?apkName=com.talnorel.healthapp");
// 启动分享GUI
        oks.show(this);
    }

    /**
     * Like clickFamous and clickRecords, this switches only inside contact_layout and leaves the
     * bottom tab highlight unchanged.
     */
    private void clickMyDoctors() {
        if (myDoctorsFragment == null) {
            myDoctorsFragment = new ContactMyDoctorsFragment();
        }
        addOrShowFragment2(getSupportFragmentManager().beginTransaction(),
                R.id.contact_layout, myDoctorsFragment);
    }

    private void clickFamous() {
        if (famousFragment == null) {
            famousFragment = new ContactAppointmentFragment();
        }
        addOrShowFragment2(getSupportFragmentManager().beginTransaction(), R.id.contact_layout, famousFragment);
    }

    private void clickRecords() {
        if (recordsFragment == null) {
            recordsFragment = new ContactRecordsFragment();
        }
        addOrShowFragment2(getSupportFragmentManager().beginTransaction(), R.id.contact_layout, recordsFragment);
    }

    /**
     * Keeps the hospital page in main_fragment_content. It returns early while that page is
     * already the one recorded there.
     */
    private void clickHospital() {
        if (hospitalFragment == null) {
            hospitalFragment = new HospitalFragment();
        }
        addOrShowFragment2(getSupportFragmentManager().beginTransaction(), R.id.main_fragment_content,
                hospitalFragment);
    }

    /**
     * 点击我的Fragment修改状态
     */
    private void clickMe() {
        // Each tab method follows the same pattern: its own tab gets the colored icon and the sc
        // text color, and the other three get black icons and text_color.
        if (meFragment == null) {
            meFragment = new MeFragment();
        }
        titleTv.setText(R.string.bottom_title_me);
        meImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_person, null));
        contactImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_chat_black, null));
        mainImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_add_black, null));
        famousImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.ic_footer_famous_black,null));

        mainTv.setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_color, null));
        famousTv.setTextColor(ResourcesCompat.getColor(getResources(),R.color.text_color,null));
        meTv.setTextColor(ResourcesCompat.getColor(getResources(), R.color.sc, null));
        contactTv.setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_color, null));
        // Swaps content_layout to the Me page. The hidden fragment keeps its state for a later
        // show.
        addOrShowFragment(getSupportFragmentManager().beginTransaction(), meFragment);
    }

    /**
     * 名家APP
     */
    private void goToFamous(){
        if (meetFamousFragment == null){
            meetFamousFragment = new MeetFamousFragment();
        }
        titleTv.setText(R.string.bottom_tab_famous);
        famousImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.ic_footer_famous,null));
        meImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_person_black, null));
        mainImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_add_black, null));
        contactImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_chat_black, null));

        famousTv.setTextColor(ResourcesCompat.getColor(getResources(),R.color.sc,null));
        mainTv.setTextColor(ResourcesCompat.getColor(getResources(),R.color.text_color,null));
        meTv.setTextColor(ResourcesCompat.getColor(getResources(),R.color.text_color,null));
        contactTv.setTextColor(ResourcesCompat.getColor(getResources(),R.color.text_color,null));

        addOrShowFragment(getSupportFragmentManager().beginTransaction(),meetFamousFragment);
    }

    /**
     * 点击消息的Fragment修改状态
     */
    private void clickContact() {
        if (contactFragment == null) {
            contactFragment = new ContactFragment();
        }
        titleTv.setText(R.string.bottom_tab_chat);
        contactImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_chat, null));
        meImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_person_black, null));
        mainImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_add_black, null));
        famousImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.ic_footer_famous_black,null));

        famousTv.setTextColor(ResourcesCompat.getColor(getResources(),R.color.text_color,null));
        mainTv.setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_color, null));
        meTv.setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_color, null));
        contactTv.setTextColor(ResourcesCompat.getColor(getResources(), R.color.sc, null));
        addOrShowFragment(getSupportFragmentManager().beginTransaction(), contactFragment);
        ((ContactFragment)contactFragment).setHandler(handler);
    }

    /**
     * 点击主界面的Fragment修改状态
     */
    private void clickMain() {
        if (mainFragment == null) {
            mainFragment = new MainFragment();
        }
        titleTv.setText(R.string.bottom_tab_main);
        mainImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_add, null));
        contactImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_chat_black, null));
        meImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_person_black, null));
        famousImg.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.ic_footer_famous_black,null));

        mainTv.setTextColor(ResourcesCompat.getColor(getResources(), R.color.sc, null));
        meTv.setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_color, null));
        famousTv.setTextColor(ResourcesCompat.getColor(getResources(),R.color.text_color,null));
        contactTv.setTextColor(ResourcesCompat.getColor(getResources(), R.color.text_color, null));
        addOrShowFragment(getSupportFragmentManager().beginTransaction(), mainFragment);
        // After returning to the main tab, also makes sure the hospital page is the one shown in
        // main_fragment_content.
        clickHospital();
    }

    /***
     * 动态添加或显示fragment
     *
     * @param transaction
     * @param fragment
     */
    private void addOrShowFragment(FragmentTransaction transaction, Fragment fragment) {
        // Example: at start currentFragment is mainFragment. Tapping Me hides main and adds
        // meFragment. Tapping main again hides meFragment and shows the already added main.
        // Tapping the current tab returns here without a transaction.
        if (currentFragment == fragment) {
            return;
        }

        if (!fragment.isAdded()) { // 如果当前fragment未被添加，则添加到Fragment管理器中
            // hide needs a non-null currentFragment, and initTab supplies one before any tab
            // switch.
            transaction.hide(currentFragment)
                    .add(R.id.content_layout, fragment).commit();
        } else {
            transaction.hide(currentFragment).show(fragment).commit();
        }

        // The record is updated right after commit. Since commit runs asynchronously, isAdded can
        // still be false for a very quick repeat tap.
        currentFragment = fragment;
    }

    private void addOrShowFragment2(FragmentTransaction transaction, int id, Fragment fragment) {
        // contact_layout is tracked by currentFragment3; any other id falls back to
        // currentFragment2.
        Fragment current = id == R.id.contact_layout ? currentFragment3 : currentFragment2;
        if (current == fragment) {
            return;
        }
        // The tracker is null the first time contact_layout is used, so there is nothing to hide
        // yet.
        if (current != null) {
            transaction.hide(current);
        }
        // Example: clickRecords adds the records page. clickFamous then hides it and adds the
        // appointment page. A second clickRecords hides the appointment page and shows records
        // again without re-adding it.
        if (!fragment.isAdded()) {
            transaction.add(id, fragment).commit();
        } else {
            transaction.show(fragment).commit();
        }
        // Stores the new page in the tracker chosen above, so the next call hides it.
        if (id == R.id.contact_layout) {
            currentFragment3 = fragment;
        } else {
            currentFragment2 = fragment;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
