/*
 * Shows a server-supplied image carousel with a row of dot indicators, and advances it on a timer.
 * onCreateView binds the pager and dot container, then requests the carousel list; only when that
 * request succeeds are the adapter, the dots and the auto-play thread created. The auto-play
 * thread and the main-thread handler share currentPosition, and the thread stops itself once
 * mAutoPlay no longer refers to it. onPageSelected maps the selected page back onto the dots, so
 * dots and pages stay in step whether the user swipes or the timer advances.
 */
package com.talnorel.healthapp.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.talnorel.healthapp.R;
import com.talnorel.healthapp.adapter.MainViewPagerAdapter;
import com.talnorel.healthapp.bean.ViewPagerBean;
import com.talnorel.healthapp.event.OnMessageEvent;
import com.talnorel.healthapp.http.HttpHelper;

import org.json.JSONObject;
import org.xutils.common.util.DensityUtil;

public class Main3Fragment extends Fragment implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private static final int REQUEST_CODE_SCAN = 0;
    private ViewPager mViewPager;
    private ViewPagerBean mViewPagerBean;
    private LinearLayout home_linearLayout;
    int currentPosition;
    /**
     * Volatile so the auto-play thread sees the main thread's write, either null from
     * onDestroyView or a newer thread from a later autoPlay call, and leaves its loop.
     */
    private volatile Thread mAutoPlay;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main3, container, false);

        initView(view);
        // Runs after initView because the success callback uses mViewPager and home_linearLayout.
        initViewPagerData();
        return view;
    }



    private void initViewPagerData() {
        JSONObject jsonObject = new JSONObject();
        // Sends an empty JSON object as the request body; onFailed is empty, so on failure the
        // pager has no adapter, no dots and no auto-play.
        HttpHelper.getInstance().getMessage("/carousel/listAppCarousel", jsonObject.toString(), new OnMessageEvent() {
            @Override
            public void onSuccess(Object obj) {

                // The response text is parsed with Gson into ViewPagerBean; its data list size
                // sets both the dot count and the modulo used in onPageSelected.
                mViewPagerBean = new Gson().fromJson(obj.toString(), ViewPagerBean.class);
                mViewPager.setAdapter(new MainViewPagerAdapter(getContext(), mViewPagerBean));

                // One dot per carousel item is added in item order, so the dot at child index j
                // stands for item j; the first starts in the enabled state.
                for (int i = 0; i < mViewPagerBean.getData().size(); i++) {
                    ImageView imageView = new ImageView(getContext());
                    if (i == 0) {
                        imageView.setImageResource(R.drawable.viewpager_indicator_enable);
                    } else {
                        imageView.setImageResource(R.drawable.viewpager_indicator);
                    }
                    home_linearLayout.addView(imageView);
                    // The layout params are read only after addView, because the container assigns
                    // LinearLayout.LayoutParams to the child at that point; before it they are
                    // null.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                    // Each dot is 6dp square with a 1dp right margin, converted to pixels for the
                    // screen density.
                    layoutParams.width = DensityUtil.dip2px(6);
                    layoutParams.height = DensityUtil.dip2px(6);
                    layoutParams.setMargins(0, 0, DensityUtil.dip2px(1), 0);
                    imageView.setLayoutParams(layoutParams);

                }
                // Auto-play starts only after the adapter and dots exist, since onPageSelected
                // indexes both.
                autoPlay();
            }

            @Override
            public void onFailed(Error e) {

            }
        });
    }

    private void initView(View view) {
        mViewPager = (ViewPager) view.findViewById(R.id.viewPager);
        mViewPager.setOnPageChangeListener(this);
        home_linearLayout = (LinearLayout) view.findViewById(R.id.home_linearLayout);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }


    /**
     * Created with no Looper argument, so it runs on the looper of the thread that builds the
     * fragment; message 1 moves the pager to currentPosition there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    mViewPager.setCurrentItem(currentPosition);
                    break;
            }
        }
    };

    private void autoPlay() {


        // Each tick sleeps four seconds, then checks whether it is still the current auto-play
        // thread, so a tick already in its sleep when the view is destroyed still ends at its next
        // wake-up without moving the pager.
        mAutoPlay = new Thread() {
            @Override
            public void run() {
                super.run();
                while (true) {
                    SystemClock.sleep(4000);
                    // Exits when onDestroyView has set mAutoPlay to null or a later autoPlay call
                    // has replaced it, so no more than one thread keeps advancing the pager.
                    if (mAutoPlay != this) break;
                    // Reads the current page and posts current + 1; the handler applies it on its
                    // own thread. From page 2, the next tick asks for page 3.
                    currentPosition = mViewPager.getCurrentItem();
                    currentPosition++;
                    handler.sendEmptyMessage(1);
                }

            }
        };
        mAutoPlay.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops auto-play at the thread's next wake-up.
        mAutoPlay = null;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Reduces the page position to a dot index in 0..size-1 and lifts a negative remainder
        // back into range. With 5 items, position 7 gives dot 2 and position -3 gives -3 + 5 = 2.
        int i = position % mViewPagerBean.getData().size();
        if (i < 0) {
            i = i + mViewPagerBean.getData().size();
        }
        for (int j = 0; j < mViewPagerBean.getData().size(); j++) {
            ImageView childAt = (ImageView) home_linearLayout.getChildAt(j);
            childAt.setImageResource(i == j ? R.drawable.viewpager_indicator_enable : R.drawable.viewpager_indicator);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
