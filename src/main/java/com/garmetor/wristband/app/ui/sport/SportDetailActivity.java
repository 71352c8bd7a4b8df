package com.garmetor.wristband.app.ui.sport;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.utils.DataSp;
import cn.lorrovel.htwatch.utils.ShareHelper;
import cn.lorrovel.htwatch.utils.Utils;

import com.garmetor.wristband.app.data.entity.SportEntity;
import com.garmetor.wristband.app.domain.sport.LocalSportDataStore;
import com.garmetor.wristband.app.mvp.contract.SportDetailContract;
import com.garmetor.wristband.app.ui.sport.fragment.SportDetailFragment;
import com.garmetor.wristband.app.ui.sport.fragment.SportPaceFragment;
import com.garmetor.wristband.app.ui.sport.fragment.SportTrackFragment;
import com.garmetor.wristband.app.utils.FontsHelper;
import com.garmetor.wristband.app.utils.NavHelper;
import com.google.android.material.tabs.TabLayout;

import javax.inject.Inject;

/**
 * One finished sport in three tabs: route, details and pace splits. The record comes as a whole
 * entity (from the history) or as an id read from the local store (after a sport). The presenter
 * uploads the stored records; the share menu item shares an image of the screen with the user's
 * avatar row in place of the tabs.
 */
public class SportDetailActivity extends SportBaseActivity<SportDetailContract.Presenter>
        implements SportDetailContract.View {

    @Inject
    FontsHelper mFontsHelper;
    @Inject
    LocalSportDataStore mLocalSportDataStore;

    @BindView(R.id.rl_avatar)
    RelativeLayout mRlAvatar;
    @BindView(R.id.img_avatar)
    ImageView mImgAvatar;
    @BindView(R.id.tv_nick_name)
    TextView mTvNickName;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.ll_content_view)
    View mContentView;
    @BindView(R.id.mask_view)
    View mMaskView;

    private SportEntity mSportEntity;
    private boolean isLengthUnitMetric;

    @Override
    protected int toolbarTitleRes() {
        return R.string.detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState, int flag) {
        super.onCreate(savedInstanceState, flag);
        isLengthUnitMetric = DataSp.getInstance().getLengthUnit() == 1;

        mSportEntity = getIntent().getParcelableExtra(NavHelper.EXTRA_SPORT_ENTITY);
        if (mSportEntity == null) {
            int sportId = getIntent().getIntExtra(NavHelper.EXTRA_SPORT_ID, 0);
            if (sportId > 0) {
                mSportEntity = mLocalSportDataStore.getSportEntity(sportId);
            }
        }

        // The tab fragments read the entity from here; without one there is nothing to show.
        setContentView(R.layout.activity_sport_detail);
        if (mSportEntity == null) {
            finish();
            return;
        }

        User user = MyApplication.getInstance().getLoginUser();
        if (user != null) {
            mTvNickName.setText(user.getNickName());
            Utils.showAvatar(mImgAvatar, user.getHeadImg(), user.getSex());
        }
        // The avatar row is only part of the shared image.
        mRlAvatar.setVisibility(View.GONE);

        mViewPager.setAdapter(new InnerTabAdapter(getSupportFragmentManager(), this));
        mTabLayout.setupWithViewPager(mViewPager);
    }

    public boolean isLengthUnitMetric() {
        return isLengthUnitMetric;
    }

    public FontsHelper getFontsHelper() {
        return mFontsHelper;
    }

    public SportEntity getSportEntity() {
        return mSportEntity;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_share) {
            share();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A snapshot of the screen covers it while the avatar row replaces the tabs; the next draw
     * shares the content view and puts the tabs back.
     */
    private void share() {
        mMaskView.setBackground(new BitmapDrawable(getResources(), captureContentView()));
        mMaskView.setVisibility(View.VISIBLE);
        mRlAvatar.getViewTreeObserver().addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
            @Override
            public void onDraw() {
                final ViewTreeObserver.OnDrawListener listener = this;
                // A draw listener may not remove itself or change views while drawing.
                mRlAvatar.post(new Runnable() {
                    @Override
                    public void run() {
                        mRlAvatar.getViewTreeObserver().removeOnDrawListener(listener);
                        ShareHelper.showShare(SportDetailActivity.this, mContentView);
                        mRlAvatar.setVisibility(View.GONE);
                        mTabLayout.setVisibility(View.VISIBLE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mMaskView.setBackground(null);
                                mMaskView.setVisibility(View.GONE);
                            }
                        }, 200);
                    }
                });
            }
        });
        mTabLayout.setVisibility(View.GONE);
        mRlAvatar.setVisibility(View.VISIBLE);
    }

    private Bitmap captureContentView() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, mContentView.getWidth()),
                Math.max(1, mContentView.getHeight()), Bitmap.Config.ARGB_8888);
        mContentView.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Route, details, pace: the order of TITLE_RES and getItem must match.
     */
    private static class InnerTabAdapter extends FragmentPagerAdapter {

        private static final int[] TITLE_RES = {R.string.track, R.string.detail, R.string.pace};

        private final Context mContext;

        InnerTabAdapter(FragmentManager fm, Context context) {
            // The tabs learn that they are shown from the user-visible hint (switch type 2).
            super(fm);
            mContext = context;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mContext.getString(TITLE_RES[position]);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new SportTrackFragment();
            } else if (position == 1) {
                return new SportDetailFragment();
            } else {
                return new SportPaceFragment();
            }
        }

        @Override
        public int getCount() {
            return TITLE_RES.length;
        }
    }
}
