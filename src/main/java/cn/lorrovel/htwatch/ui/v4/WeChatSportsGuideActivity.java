/*
 * Walks the user through three pages in a ViewPager tied to a dot indicator. Each page is a
 * WeChatSportsGuideView built once in initView from a title, a description, an optional extra
 * title and description (0 when unused), a set of drawables and an optional click handler. Only
 * the third page gets a handler: it launches another app from its package name, closes the device
 * connection and schedules a delayed reconnect. The adapter adds and removes these prebuilt views
 * rather than creating new ones.
 */
package cn.lorrovel.htwatch.ui.v4;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.notice.DelayConnectReceiver;

import com.garmetor.wristband.app.ui.base.AppToolbarActivity;
import com.garmetor.wristband.app.ui.widget.DotViewPagerIndicator;

public class WeChatSportsGuideActivity extends AppToolbarActivity {

    private View[] mPageViews;

    /**
     * initView uses both views right after setContentView, so they must already be bound by then.
     */
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.view_pager_indicator)
    DotViewPagerIndicator mViewPagerIndicator;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_sports_guide);
        initView();
    }

    private void initView() {
        mViewPagerIndicator.setupViewPager(mViewPager);
        // The array length is the page count the adapter reports, so adding a page means growing
        // this array.
        mPageViews = new View[3];
        mPageViews[0] = new WeChatSportsGuideView(this, R.string.wechat_sports_step1,
                R.string.wechat_sports_step1_des, 0, 0,
                new int[]{R.drawable.weixin10, R.drawable.weixin11}, null);
        mPageViews[1] = new WeChatSportsGuideView(this, R.string.wechat_sports_step2,
                R.string.wechat_sports_step2_des, 0, 0,
                new int[]{R.drawable.weixin14, R.drawable.weixin15}, null);
        mPageViews[2] = new WeChatSportsGuideView(this, R.string.wechat_sports_step3,
                R.string.wechat_sports_step3_des, R.string.wechat_sports_step3_extra_title,
                R.string.wechat_sports_step3_extra_des, new int[]{R.drawable.weixin16}, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    PackageManager packageManager = getPackageManager();
                    Intent it = packageManager.getLaunchIntentForPackage("com.tencent.mm");
                    // If starting the activity throws, the catch skips both the close and the
                    // delayed reconnect, so the device connection stays as it was.
                    startActivity(it);
                    MyApplication.getDeviceManager().close();
                    // The connection is closed only after the other app has been started, and a
                    // delayed reconnect is scheduled.
                    DelayConnectReceiver.startDelayConnect(WeChatSportsGuideActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mViewPager.setAdapter(new MyPagerAdapter());
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.wechat_sports;
    }

    private class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPageViews.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same view object is reused each time a page is shown. destroyItem removes it
            // from the container so it can be added again later.
            View pageView = mPageViews[position];
            container.addView(pageView);
            return mPageViews[position];
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view itself is the key returned by instantiateItem, so an identity check is
            // enough.
            return view == object;
        }

    }
}
