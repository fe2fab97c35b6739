package com.talnorel.healthapp.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talnorel.healthapp.R;
import com.talnorel.healthapp.bean.ViewPagerBean;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Banner pager that appears to loop without end over the bean's images.
 */
public class MainViewPagerAdapter extends PagerAdapter {

    private Context mContext;
    private ViewPagerBean mViewPagerBean ;
    ImageOptions imageOptions ;

    public MainViewPagerAdapter(Context context,ViewPagerBean viewPagerBean) {
        mContext = context;
        mViewPagerBean = viewPagerBean;
        imageOptions =new ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.drawable.ic_person)
                .setUseMemCache(true)
                .setFailureDrawableId(R.drawable.ic_person)
                .build();
    }

    @Override
    public int getCount() {
        // A null bean or an empty image list gives zero pages; otherwise the count is
        // Integer.MAX_VALUE so that swiping seems never to reach an end.
        if(mViewPagerBean==null||mViewPagerBean.getData().isEmpty())return 0;
        //当前轮播模式是无极轮播
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast holds only because instantiateItem always returns an ImageView.
        container.removeView((ImageView)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Maps the huge page index back onto the real data, e.g. page 7 with 3 images shows image
        // 1; an empty data list gets no pages (getCount), so this never divides by zero.
        position=position%mViewPagerBean.getData().size();
        // Guards against a negative remainder, which Java's % returns for a negative position.
        if(position<0)
            position=position+mViewPagerBean.getData().size();
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        x.image().bind(imageView,mViewPagerBean.getData().get(position).getImage(),imageOptions);
        container.addView(imageView);
        return imageView;
    }
}
