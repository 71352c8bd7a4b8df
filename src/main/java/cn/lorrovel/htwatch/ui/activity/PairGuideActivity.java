/*
 * Shows a four-page pair guide that can be swiped. Each page is a full-size ImageView showing one
 * guide drawable, and a dot indicator is attached to the ViewPager to show the current page.
 */
package cn.lorrovel.htwatch.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.ui.base.AppToolbarActivity;
import com.garmetor.wristband.app.ui.widget.DotViewPagerIndicator;

public class PairGuideActivity extends AppToolbarActivity {

    @BindView(R.id.view_pager_indicator)
    DotViewPagerIndicator mViewPagerIndicator;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pair_guide);
        initView();
    }

    private void initView() {
        mViewPagerIndicator.setupViewPager(mViewPager);
        mViewPager.setAdapter(new MyPagerAdapter());
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.pair_guide;
    }

    private class MyPagerAdapter extends PagerAdapter {

        /**
         * Caches one ImageView per page; the array length of 4 sets the page count.
         */
        private ImageView[] mGuideImgs;

        public MyPagerAdapter() {
            mGuideImgs = new ImageView[4];
        }

        @Override
        public int getCount() {
            return mGuideImgs.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page's key object is its view, so the view returned by instantiateItem is
            // matched by identity.
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Views are built on first request and kept after destroyItem removes them from the
            // container, so revisiting a page re-adds the same view without reloading its image.
            // Position 3, and any higher index, gets the last drawable.
            ImageView imageView = mGuideImgs[position];
            if (imageView == null) {
                imageView = new ImageView(PairGuideActivity.this);
                mGuideImgs[position] = imageView;
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

                if (position == 0) {
                    imageView.setImageResource(R.drawable.guide1_pic);
                } else if (position == 1) {
                    imageView.setImageResource(R.drawable.guide2_pic);
                } else if (position == 2) {
                    imageView.setImageResource(R.drawable.guide3_pic);
                } else {
                    imageView.setImageResource(R.drawable.guide4_pic);
                }
            }
            container.addView(imageView);
            return imageView;
        }
    }
}
