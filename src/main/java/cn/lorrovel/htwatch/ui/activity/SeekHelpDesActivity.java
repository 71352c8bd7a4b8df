/*
 * Shows three help images in a ViewPager that advances by itself every 2 seconds and wraps from
 * the last page back to the first. Auto-scrolling runs between onResume and onPause and stops
 * while a finger is on the pager. The Handler re-posts a message after every step, so endScroll
 * only has to clear its queue to stop the loop.
 */
package cn.lorrovel.htwatch.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.ui.base.AppToolbarActivity;

public class SeekHelpDesActivity extends AppToolbarActivity {

    private ViewPager mViewPager;
    private ImageView[] mPageDots;

    /**
     * Each message moves forward one page and then schedules the next message. With 3 pages and
     * the current item at 2, cur becomes 3, which is ≥ 3, so it wraps to 0.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int cur = mViewPager.getCurrentItem();
            int count = mViewPager.getAdapter().getCount();
            if (++cur >= count) {
                cur = 0;
            }
            mViewPager.setCurrentItem(cur, true);

            startScroll();
        }
    };

    private void startScroll() {
        // The message's what value 1 is not read by handleMessage; any message triggers one step.
        mHandler.sendEmptyMessageDelayed(1, 2000);
    }

    private void endScroll() {
        // A null token removes every pending message and callback, which breaks the
        // self-scheduling loop.
        mHandler.removeCallbacksAndMessages(null);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seek_help_des);

        initView();
    }

    private void initView() {

        mViewPager = findViewById(R.id.view_pager);
        mViewPager.setAdapter(new MyPagerAdapter());

        // Three indicator images, one for each of the adapter's three pages.
        mPageDots = new ImageView[3];
        mPageDots[0] = findViewById(R.id.page1_img);
        mPageDots[1] = findViewById(R.id.page2_img);
        mPageDots[2] = findViewById(R.id.page3_img);


        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < mPageDots.length; i++) {
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Auto-advance pauses on ACTION_DOWN and resumes on ACTION_UP or ACTION_CANCEL, so it does
        // not move the page while the user drags it. Returning false still lets the ViewPager
        // handle the swipe.
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    endScroll();
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    startScroll();
                }


                return false;
            }
        });

    }

    /**
     * Builds each page's ImageView on first use and caches it by position. destroyItem only
     * detaches the view from the container, so instantiateItem can add the same cached view again
     * later. The page count is fixed at the array's length of 3.
     */
    private class MyPagerAdapter extends PagerAdapter {
        private ImageView[] mGuideImgs;

        public MyPagerAdapter() {
            this.mGuideImgs = new ImageView[3];
        }

        @Override
        public int getCount() {
            return mGuideImgs.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = mGuideImgs[position];
            if (imageView == null) {
                imageView = new ImageView(SeekHelpDesActivity.this);
                mGuideImgs[position] = imageView;
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

                // Positions 0 and 1 get the first two images; any other position gets the third.
                if (position == 0) {
                    imageView.setImageResource(R.drawable.pic_help01);
                } else if (position == 1) {
                    imageView.setImageResource(R.drawable.pic_help02);
                } else {
                    imageView.setImageResource(R.drawable.pic_help03);
                }
            }

            container.addView(imageView);

            return imageView;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starting in onResume and stopping in onPause means the timer runs only while the screen
        // is in the foreground.
        startScroll();
    }

    @Override
    protected void onPause() {
        super.onPause();
        endScroll();
    }

    @Override
    public int toolbarTitleRes() {
        return R.string.fast_help_des;
    }
}
