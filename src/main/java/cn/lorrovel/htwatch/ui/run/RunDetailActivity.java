/*
 * Shows one run record, passed in through the launching intent, as a screen with three tabs
 * (track, detail and pace) that read the record back through getRunBean. When the record's id is
 * positive, opening the screen also sends it to the server through the static uploadRunBeans,
 * which other screens can call too. A successful upload deletes the sent records from the local
 * RunBeanDao store. The share action briefly swaps the tab strip for an avatar row, shares the
 * root view on the next draw, then swaps back. A snapshot mask hides the swap from the user.
 */
package cn.lorrovel.htwatch.ui.run;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lorrovel.fastvolley.FastVolley;
import cn.lorrovel.fastvolley.FvObjectRequest;
import cn.lorrovel.fastvolley.custom.GenericResult;
import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.RunBean;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.db.dao.RunBeanDao;
import cn.lorrovel.htwatch.utils.ShareHelper;
import cn.lorrovel.htwatch.utils.Utils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RunDetailActivity extends RunToolbarActivity {
    /**
     * Intent extra key under which the record travels as a Parcelable; the launcher and onCreate
     * must use the same key.
     */
    private static final String EXTRA_RUN_BEAN = "RunBean";

    public static void startRunDetailActivity(Context context, RunBean runBean) {
        Intent intent = new Intent(context, RunDetailActivity.class);
        intent.putExtra(EXTRA_RUN_BEAN, runBean);
        context.startActivity(intent);
    }

    private RunBean mRunBean;
    private RelativeLayout mAvatarLayout;
    private ImageView mAvatarImg;
    private TextView mNickNameTv;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private View mRootView;
    private View mMaskView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a record the activity finishes before setting any layout, so initView and the
        // fragments never run.
        if (getIntent() != null) {
            mRunBean = getIntent().getParcelableExtra(EXTRA_RUN_BEAN);
        }
        if (mRunBean == null) {
            finish();
        } else {
            setContentView(R.layout.activity_run_detial);
            initView();
            // Only records with a positive id are uploaded when the screen opens, as a one-item
            // list tagged UploadRunRecord so onDestroy can cancel it.
            if (mRunBean.getId() > 0) {
                List<RunBean> beans = new ArrayList<>(1);
                beans.add(mRunBean);
                uploadRunBeans(beans, RequestTag.UploadRunRecord);
            }
        }
    }

    private void initView() {
        mAvatarLayout = findViewById(R.id.rl_setting_avatar);
        mAvatarImg = findViewById(R.id.avatar_img);
        mNickNameTv = findViewById(R.id.nick_name_tv);
        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.view_pager);
        // With no logged-in user the nickname and avatar are left as the layout defines them.
        User user = MyApplication.getInstance().getLoginUser();
        if (user != null) {
            mNickNameTv.setText(user.getNickName());
            Utils.showAvatar(mAvatarImg, user.getHeadImg(), user.getSex());
        }
        mViewPager.setAdapter(new InnerTabAdapter(getSupportFragmentManager(), this));
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setupWithViewPager(mViewPager);
        mRootView = findViewById(R.id.root_view);
        mMaskView = findViewById(R.id.mask_view);
    }

    /**
     * Position picks both title and fragment: 0 is track, 1 is detail, and anything else is pace.
     * The count comes from TITLE_RES, so a new title without its own branch in getItem gets a pace
     * fragment.
     */
    public static class InnerTabAdapter extends FragmentPagerAdapter {

        private static final int[] TITLE_RES = {R.string.track, R.string.detail, R.string.pace,};

        private Context context;

        public InnerTabAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return context.getResources().getString(TITLE_RES[position]);
        }

        @Override
        public Fragment getItem(int position) {
            return position == 0 ? new RunTrackFragment() :
                    position == 1 ? new RunDetailFragment() : new RunPaceFragment();
        }

        @Override
        public int getCount() {
            return TITLE_RES.length;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Renders the root view into its drawing cache and copies that bitmap before
     * destroyDrawingCache, so the caller keeps a usable image. Returns null when no cache could be
     * built.
     */
    private Bitmap getMaskBitmap() {
        mRootView.setDrawingCacheEnabled(true);
        mRootView.buildDrawingCache();
        Bitmap temp = mRootView.getDrawingCache();
        Bitmap bm = null;
        if (temp != null) {
            bm = Bitmap.createBitmap(temp, 0, 0, temp.getWidth(), temp.getHeight());
        }
        mRootView.destroyDrawingCache();
        return bm;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res;
        if (item.getItemId() == R.id.menu_share) {
            // The current screen is frozen into the mask so the user doesn't see the tab strip and
            // avatar row swap for the shared picture.
            mMaskView.setBackground(new BitmapDrawable(getMaskBitmap()));
            mMaskView.setVisibility(View.VISIBLE);
            ViewTreeObserver.OnDrawListener listener = new ViewTreeObserver.OnDrawListener() {
                private boolean mShared;

                @Override
                public void onDraw() {
                    if (mShared) {
                        return;
                    }
                    mShared = true;
                    // Runs on the first draw after the swap, so the shared image has the avatar
                    // row and no tabs. Later draws are ignored and the listener removes itself
                    // after this draw, so it fires only once per share.
                    ShareHelper.showShare(RunDetailActivity.this, mRootView);
                    mAvatarLayout.setVisibility(View.GONE);
                    mTabLayout.setVisibility(View.VISIBLE);
                    final ViewTreeObserver.OnDrawListener self = this;
                    // Removal is posted rather than done inline, because ViewTreeObserver does not
                    // allow removing an OnDrawListener from within its own onDraw.
                    mAvatarLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            mAvatarLayout.getViewTreeObserver().removeOnDrawListener(self);
                        }
                    });
                    // After 200 ms the mask is dropped, giving the restored layout time to draw
                    // beneath it.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mMaskView.setBackground(null);
                            mMaskView.setVisibility(View.GONE);
                        }
                    }, 200);
                }
            };
            // The listener is registered before the visibility swap, so the draw caused by the
            // swap is the one that triggers the share.
            mAvatarLayout.getViewTreeObserver().addOnDrawListener(listener);
            mTabLayout.setVisibility(View.GONE);
            mAvatarLayout.setVisibility(View.VISIBLE);
            res = true;
        } else {
            res = super.onOptionsItemSelected(item);
        }
        return res;
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.history_record;
    }

    /**
     * Package-private accessor that the tab fragments use to reach the record this activity was
     * launched with.
     */
    RunBean getRunBean() {
        return mRunBean;
    }

    //上传历史记录
    public static void uploadRunBeans(final List<RunBean> runBeanList, Object requestTag) {
        // Does nothing for a null or empty list, or when no user is logged in. Otherwise it posts
        // the user's guestId and the whole list as one JSON array in runInfo.
        if (runBeanList == null || runBeanList.size() <= 0) {
            return;
        }
        User user = MyApplication.getInstance().getLoginUser();
        if (user != null) {
            Map<String, String> params = new HashMap<>();
            params.put("guestId", String.valueOf(user.getGuestId()));
            params.put("runInfo", JSON.toJSONString(runBeanList));
            FvObjectRequest<GenericResult> request = new FvObjectRequest<>(Request.Method.POST,
                    "https://api.example:8380/open/uploadRun.action", null, new FvObjectRequest.FvListener<GenericResult>() {
                @Override
                public void onResponse(GenericResult response) {
                    // The local copies are deleted only when the response status is 1; on any
                    // other status or a network error they stay in RunBeanDao for a later attempt.
                    if (response != null && response.getStatus() == 1) {
                        RunBeanDao.getInstance().deleteRunBeans(runBeanList);
                    }
                }
            }, GenericResult.class, params);
            // The tag lets the request be cancelled in bulk; a cancelled request delivers no
            // response, so its records are not deleted.
            request.setTag(requestTag);
            FastVolley.getInstance().oneShotRequest(request);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged UploadRunRecord, including uploads started by other callers
        // with that tag.
        RequestTag.cancelAll();
    }

    /**
     * Request tags for this screen; cancelAll covers the single constant UploadRunRecord.
     */
    private enum RequestTag {
        UploadRunRecord;

        public static void cancel(RequestTag tag) {
            FastVolley.getInstance().cancelAll(tag);
        }

        public static void cancelAll() {
            FastVolley.getInstance().cancelAll(UploadRunRecord);

        }
    }
}
