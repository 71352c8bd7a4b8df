/*
 * The page list mPages holds page kinds and is the state the fragment shares with its pager
 * adapter. setPages rebuilds it in a fixed order: heart rate, oxygen, blood pressure, respiratory
 * rate, ECG. It runs first from the logged-in user's flags in onCreate, and later from each device
 * version the manager reports. The adapter reads the list for its count, titles and item ids, and
 * to match an existing page fragment to its new position. The adapter also remembers the front
 * page, whose visible hint follows this tab's own visibility. The device callback lives from
 * onCreate to onDestroy.
 */
package cn.lorrovel.htwatch.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.comm.DeviceVersion;
import cn.lorrovel.htwatch.comm.SuperDeviceCallback;
import cn.lorrovel.htwatch.comm.impl.config.DeviceAllConfig;
import cn.lorrovel.htwatch.data.DataManager;
import cn.lorrovel.htwatch.ui.activity.MainActivity;
import cn.lorrovel.htwatch.utils.ShareHelper;

import com.google.android.material.tabs.TabLayout;
import com.garmetor.wristband.app.compat.ui.fragment.CompatBaseFragment;
import com.garmetor.wristband.app.ui.healthy.EcgFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Healthy tab. It pages between heart rate, blood oxygen, blood pressure, respiratory rate and
 * ECG, each shown only while the user's watch supports it: from the user's flags at first, then
 * from each version the watch reports.
 * <p>
 * The pages are ViewPager pages (switch type 2) and know they are seen only from their
 * user-visible hint, so this tab clears the current page's hint while it is hidden itself; the
 * heart rate and blood pressure pages end a running live test then.
 */
public class HealthyFragment extends CompatBaseFragment {
    /**
     * These are page kinds and item ids, not tab positions. The tabs follow the order of setPages,
     * so oxygen, kind 3, comes second when every flag is set.
     */
    private static final int PAGE_HEART_RATE = 0;
    private static final int PAGE_BLOOD_PRESSURE = 1;
    private static final int PAGE_ECG = 2;
    private static final int PAGE_OXYGEN = 3;
    private static final int PAGE_RESPIRATORY_RATE = 4;

    @BindView(R.id.tool_bar)
    Toolbar mToolbar;
    @BindView(R.id.tool_bar_title_tv)
    TextView mTitleTv;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    private List<Integer> mPages = new ArrayList<>();
    private HealthyPagerAdapter mPagerAdapter;

    @Override
    public int getSwitchType() {
        return 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a logged-in user the list stays empty, and the pager shows no page, until the
        // watch reports a version.
        User user = MyApplication.getInstance().getLoginUser();
        if (user != null) {
            setPages(user.isFlagHR(), user.isFlagOxygen(), user.isFlagBloodPressure(),
                    user.isFlagRespiratoryRate(), user.isFlagEcg());
        }
        // The callback is registered before any view exists, so a version report may arrive first.
        // setPages then only updates the list, and the adapter reads that list once it is created.
        MyApplication.getDeviceManager().registerCallback(mSuperDeviceCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getDeviceManager().unregisterCallback(mSuperDeviceCallback);
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_healthy;
    }

    @Override
    protected void onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        super.onCreateView(inflater, savedInstanceState);
        initView();
    }

    private void initView() {
        mToolbar.setNavigationIcon(null);
        mTitleTv.setText(R.string.tab_healthy);
        TextViewCompat.setTextAppearance(mTitleTv, R.style.AppTextAppearance_Widget_Toolbar_Title);
        mToolbar.inflateMenu(R.menu.menu_share);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.menu_share) {
                    // The picture to share comes from the view that the hosting MainActivity
                    // returns.
                    View shareView = ((MainActivity) getActivity()).getShowView();
                    ShareHelper.showShare(HealthyFragment.this, shareView);
                    return true;
                }
                return false;
            }
        });

        // The adapter is created after mPages may already have been filled in onCreate, so its
        // first getCount already sees those pages.
        mPagerAdapter = new HealthyPagerAdapter();
        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * Rebuilds the page list; the pager follows when its view exists.
     */
    private void setPages(boolean hr, boolean oxygen, boolean bloodPressure, boolean respiratoryRate, boolean ecg) {
        List<Integer> pages = new ArrayList<>();
        if (hr) {
            pages.add(PAGE_HEART_RATE);
        }
        if (oxygen) {
            pages.add(PAGE_OXYGEN);
        }
        if (bloodPressure) {
            pages.add(PAGE_BLOOD_PRESSURE);
        }
        if (respiratoryRate) {
            pages.add(PAGE_RESPIRATORY_RATE);
        }
        if (ecg) {
            pages.add(PAGE_ECG);
        }
        // When the list is the same, as when the watch reports the same flags again, the pager is
        // left untouched instead of re-placing every page.
        if (pages.equals(mPages)) {
            return;
        }
        mPages = pages;
        // Before initView has run the adapter is null; it reads the new list when it is first
        // attached.
        if (mPagerAdapter != null && mViewPager != null) {
            mPagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFragmentVisible() {
        super.onFragmentVisible();
        // This stays null until the pager has made some page primary, for example while the list
        // is empty.
        if (mPagerAdapter != null && mPagerAdapter.mCurrentPage != null) {
            mPagerAdapter.mCurrentPage.setUserVisibleHint(true);
        }
    }

    @Override
    public void onFragmentInvisible() {
        super.onFragmentInvisible();
        if (mPagerAdapter != null && mPagerAdapter.mCurrentPage != null) {
            mPagerAdapter.mCurrentPage.setUserVisibleHint(false);
        }
    }

    /**
     * A version arrives either alone or inside the full config. Both update the pages the same
     * way, and a missing version changes nothing.
     */
    private SuperDeviceCallback mSuperDeviceCallback = new SuperDeviceCallback() {
        @Override
        public void onRepDeviceVersion(DeviceVersion deviceVersion) {
            if (deviceVersion != null) {
                setPages(deviceVersion.isFlagHR(), deviceVersion.isFlagOxygen(), deviceVersion.isFlagBloodPressure(),
                        deviceVersion.isFlagRespiratoryRate(), deviceVersion.isFlagEcg());
            }
        }

        @Override
        public void onRepAllConfig(DeviceAllConfig config) {
            if (config != null && config.getDeviceVersion() != null) {
                DeviceVersion deviceVersion = config.getDeviceVersion();
                setPages(deviceVersion.isFlagHR(), deviceVersion.isFlagOxygen(), deviceVersion.isFlagBloodPressure(),
                        deviceVersion.isFlagRespiratoryRate(), deviceVersion.isFlagEcg());
            }
        }
    };

    /**
     * One page per entry of mPages. A page keeps its fragment while its kind stays in the list
     * (the item id is the kind); a kind that leaves the list loses its page.
     */
    private class HealthyPagerAdapter extends FragmentPagerAdapter {
        /**
         * Set by setPrimaryItem to the page in front; read by onFragmentVisible and
         * onFragmentInvisible.
         */
        private Fragment mCurrentPage;

        @SuppressWarnings("deprecation")
        HealthyPagerAdapter() {
            // This constructor keeps the user-visible hints the pages rely on.
            super(getChildFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            int page = mPages.get(position);
            if (page == PAGE_HEART_RATE) {
                return new HeartRateFragment();
            } else if (page == PAGE_BLOOD_PRESSURE) {
                return new BloodPressureFragment();
            } else if (page == PAGE_OXYGEN) {
                return HealthyRecordFragment.newInstance(DataManager.TYPE_OXYGEN);
            } else if (page == PAGE_RESPIRATORY_RATE) {
                return HealthyRecordFragment.newInstance(DataManager.TYPE_RESPIRATORY_RATE);
            }
            // Any kind not tested above is ECG.
            return new EcgFragment();
        }

        @Override
        public long getItemId(int position) {
            // For example, with heart rate, oxygen and blood pressure shown, dropping heart rate
            // moves oxygen from position 1 to 0. Its id stays 3, so FragmentPagerAdapter finds the
            // fragment it made before instead of building a new one at position 0.
            return mPages.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            int page;
            if (object instanceof HeartRateFragment) {
                page = PAGE_HEART_RATE;
            } else if (object instanceof BloodPressureFragment) {
                page = PAGE_BLOOD_PRESSURE;
            } else if (object instanceof HealthyRecordFragment) {
                // One fragment class serves two kinds, told apart by the type it was created with.
                page = ((HealthyRecordFragment) object).getType() == DataManager.TYPE_OXYGEN
                        ? PAGE_OXYGEN : PAGE_RESPIRATORY_RATE;
            } else {
                page = PAGE_ECG;
            }
            // Continuing the example, the blood pressure fragment now answers 1. The heart rate
            // fragment, no longer in the list, answers POSITION_NONE and is removed.
            int position = mPages.indexOf(page);
            return position >= 0 ? position : PagerAdapter.POSITION_NONE;
        }

        @Override
        public int getCount() {
            return mPages.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            int page = mPages.get(position);
            if (page == PAGE_HEART_RATE) {
                return getString(R.string.tab_heartrate);
            } else if (page == PAGE_BLOOD_PRESSURE) {
                return getString(R.string.tab_blood_pressure);
            } else if (page == PAGE_OXYGEN) {
                return getString(R.string.tab_oxygen);
            } else if (page == PAGE_RESPIRATORY_RATE) {
                return getString(R.string.tab_respiratory_rate);
            }
            return getString(R.string.ecg_test);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // The pager passes the fragment it puts in front, which the visibility callbacks then
            // switch on and off.
            mCurrentPage = (Fragment) object;
        }
    }
}
