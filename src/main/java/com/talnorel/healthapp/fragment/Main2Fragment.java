/*
 * Builds a home screen with a looping image carousel, a row of indicator dots and a grid of
 * clickable tiles that open other activities. onCreateView inflates the layout, then initTrend
 * sets up the carousel and initOnClick makes this fragment the click listener of every tile. The
 * carousel holds two padding pages so swiping past either end wraps around, and onPageSelected
 * moves the green dot to the image shown. onClick starts an activity for the tiles it handles,
 * giving ListModuleActivity a title and a _page_type number.
 */
package com.talnorel.healthapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talnorel.healthapp.R;
import com.talnorel.healthapp.activity.AppointmentsActivity;
import com.talnorel.healthapp.activity.BookingFormActivity;
import com.talnorel.healthapp.activity.CommonRegisterActivity;
import com.talnorel.healthapp.activity.ListModuleActivity;
import com.talnorel.healthapp.activity.PhoneAppointmentActivity;
import com.talnorel.healthapp.activity.SpecialistActivity;
import com.talnorel.healthapp.adapter.MyPagerAdapter;

import java.util.ArrayList;

public class Main2Fragment extends Fragment implements View.OnClickListener {

    private ViewPager viewPager;
    /**
     * One indicator per real image in imgIdArray order; dot i belongs to pager page i + 1.
     */
    private ImageView[] dots;
    private int[] imgIdArray;
    /**
     * Pager pages: imgIdArray.length + 2 views, with a padding copy at each end.
     */
    private ArrayList<ImageView> imageViews;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_main2, container, false);
        initTrend(v);
        initOnClick(v);
        return v;
    }

    /**
     * All 24 views get this fragment as listener, but onClick opens an activity for only eight of
     * them; a click on any other just logs its id.
     */
    private void initOnClick(View v) {
        v.findViewById(R.id.rl_brief).setOnClickListener(this);
        v.findViewById(R.id.rl_news).setOnClickListener(this);
        v.findViewById(R.id.rl_guide).setOnClickListener(this);
        v.findViewById(R.id.rl_report).setOnClickListener(this);

        v.findViewById(R.id.ll_loc000).setOnClickListener(this);
        v.findViewById(R.id.ll_loc011).setOnClickListener(this);
        v.findViewById(R.id.ll_loc012).setOnClickListener(this);
        v.findViewById(R.id.ll_loc021).setOnClickListener(this);
        v.findViewById(R.id.ll_loc022).setOnClickListener(this);

        v.findViewById(R.id.ll_loc100).setOnClickListener(this);
        v.findViewById(R.id.ll_loc111).setOnClickListener(this);
        v.findViewById(R.id.ll_loc112).setOnClickListener(this);
        v.findViewById(R.id.ll_loc121).setOnClickListener(this);
        v.findViewById(R.id.ll_loc122).setOnClickListener(this);

        v.findViewById(R.id.ll_loc200).setOnClickListener(this);
        v.findViewById(R.id.ll_loc211).setOnClickListener(this);
        v.findViewById(R.id.ll_loc212).setOnClickListener(this);
        v.findViewById(R.id.ll_loc221).setOnClickListener(this);
        v.findViewById(R.id.ll_loc222).setOnClickListener(this);

        v.findViewById(R.id.ll_loc300).setOnClickListener(this);
        v.findViewById(R.id.ll_loc311).setOnClickListener(this);
        v.findViewById(R.id.ll_loc312).setOnClickListener(this);
        v.findViewById(R.id.ll_loc321).setOnClickListener(this);
        v.findViewById(R.id.ll_loc322).setOnClickListener(this);
    }

    private void initTrend(View v) {
        //设置广告栏

        ViewGroup group = (ViewGroup) v.findViewById(R.id.viewGroup);
        viewPager = (ViewPager) v.findViewById(R.id.viewPager);
        //准备图片数据源
        imgIdArray = new int[]{R.drawable.wcyy, R.drawable.wcyy,R.drawable.wcyy};

        //准备小圆点
        dots = new ImageView[imgIdArray.length];
        for (int i = 0; i < dots.length; i++) {
            ImageView iv = new ImageView(v.getContext());
            // Sizes and margins are in pixels: each dot is 25 by 25 with 10 on its left and right.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(25, 25);
            params.setMargins(10, 0, 10, 0);
            iv.setLayoutParams(params);
            dots[i] = iv;
            // The first dot starts green because the pager opens on page 1, the first real image.
            if (i == 0)
                dots[i].setBackgroundResource(R.drawable.pp_green);
            else
                dots[i].setBackgroundResource(R.drawable.pp_gray);
            group.addView(iv);
        }
        imageViews = new ArrayList<>();
        // With 3 images this builds 5 pages: page 0 shows the last image, pages 1 to 3 the images
        // in order, and page 4 the first image again.
        for (int i = 0; i < imgIdArray.length + 2; i++) {
            ImageView iv = new ImageView(v.getContext());
            if (i == 0)
                iv.setBackgroundResource(imgIdArray[imgIdArray.length - 1]);
            else if (i == imgIdArray.length + 1)
                iv.setBackgroundResource(imgIdArray[0]);
            else
                iv.setBackgroundResource(imgIdArray[i - 1]);
            imageViews.add(iv);
        }
        viewPager.setAdapter(new MyPagerAdapter(imageViews));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Landing on a padding page jumps without animation to the real page with the same
                // image: with 3 dots, page 0 jumps to 3 and page 4 jumps to 1, which makes the
                // carousel wrap.
                if (position == 0)
                    viewPager.setCurrentItem(dots.length, false);
                else if (position == dots.length + 1)
                    viewPager.setCurrentItem(1, false);
                else {
                    // Only real pages reach this loop; for page p dot p - 1 turns green and the
                    // rest gray, so page 2 lights dot 1.
                    for (int i = 0; i < dots.length; i++)
                        if (i == position - 1)
                            dots[i].setBackgroundResource(R.drawable.pp_green);
                        else
                            dots[i].setBackgroundResource(R.drawable.pp_gray);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Opens on page 1, the first real image, to match the green first dot; page 0 is only
        // reached by swiping back.
        viewPager.setCurrentItem(1);
    }

    @Override
    public void onClick(View v) {
        Log.i("Main2Fragment", "Clicked " + v.getId());
        // Each handled case builds its own Intent; ids with no case start nothing.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.rl_news:
                intent = new Intent(getActivity(), ListModuleActivity.class);
                // ListModuleActivity gets a title and a _page_type number: news uses 3, reports 2
                // and the ll_loc222 tile 8.
                intent.putExtra("title", "最新资讯");
                intent.putExtra("_page_type", 3);
                getActivity().startActivity(intent);
                break;
            case R.id.rl_report:
                intent = new Intent(getActivity(), ListModuleActivity.class);
                intent.putExtra("title", "报告讲座");
                intent.putExtra("_page_type", 2);
                getActivity().startActivity(intent);
                break;
            case R.id.ll_loc100:
                // These tiles start their activity with no extras.
                intent = new Intent(getActivity(), AppointmentsActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.ll_loc111:
                intent = new Intent(getActivity(), CommonRegisterActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.ll_loc112:
                intent = new Intent(getActivity(), PhoneAppointmentActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.ll_loc121:
                intent = new Intent(getActivity(), SpecialistActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.ll_loc122:
                intent = new Intent(getActivity(), BookingFormActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.ll_loc222:
                intent = new Intent(getActivity(), ListModuleActivity.class);
                intent.putExtra("title", "药品价格查询");
                intent.putExtra("_page_type", 8);
                getActivity().startActivity(intent);
                break;
        }
    }
}
