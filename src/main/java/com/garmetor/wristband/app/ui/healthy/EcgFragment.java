/*
 * Shows an ECG screen with a horizontal list of past recordings, a waveform view and a start/stop
 * button, and acts as the view side of EcgContract. Selecting a list item asks the presenter for
 * that recording's samples and draws them in history mode. A live test moves through presenter
 * callbacks: setPrepareTestingUI locks the list and the refresh gesture and shows a progress
 * dialog, setStartTestingUI switches the waveform to real-time, addEcgData streams samples, and
 * setStopTestingUI restores the controls. onCreate must run before these callbacks because it
 * creates the date format and prompt dialog they use.
 */
package com.garmetor.wristband.app.ui.healthy;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.lorrovel.dialog.iostyle.PromptDialog;
import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.ui.view.EcgView;
import cn.lorrovel.htwatch.utils.Utils;

import com.garmetor.wristband.app.compat.ui.fragment.CompatMvpFragment;
import com.garmetor.wristband.app.compat.util.AndPermissionHelper;
import com.garmetor.wristband.app.data.entity.EcgSimpleEntity;
import com.garmetor.wristband.app.domain.entity.EcgEntity;
import com.garmetor.wristband.app.mvp.contract.EcgContract;
import com.garmetor.wristband.app.ui.healthy.adapter.EcgSimpleEntityAdapter;
import com.garmetor.wristband.app.ui.healthy.dialog.EcgErrorDialogFragment;
import com.garmetor.wristband.app.ui.healthy.dialog.EcgResultDialogFragment;
import com.garmetor.wristband.app.ui.healthy.dialog.EcgStartDialogFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class EcgFragment extends CompatMvpFragment<EcgContract.Presenter> implements EcgContract.View {

    @BindView(R.id.tv_ecg_time)
    TextView mTvEcgTime;
    @BindView(R.id.recycler_view_ecg_times)
    RecyclerView mRecyclerViewEcgTimes;
    @BindView(R.id.tv_ecg_tips)
    TextView mTvEcgTips;
    @BindView(R.id.tv_health_report)
    TextView mTvHealthReport;
    @BindView(R.id.ecg_view)
    EcgView mEcgView;
    @BindView(R.id.tv_start_test)
    TextView mTvStartTest;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout mSwipeLayout;

    private EcgSimpleEntityAdapter mEntityAdapter;
    /**
     * Called by the adapter when a history item is selected. A null entity sets the time label to
     * the current time and requests nothing. A real entity shows its own timestamp and asks the
     * presenter for its samples by uuid; those samples are drawn in updateWithEcgDetail.
     */
    private EcgSimpleEntityAdapter.OnItemSelectListener mOnItemSelectListener = new EcgSimpleEntityAdapter.OnItemSelectListener() {
        @Override
        public void onItemSelect(int position, EcgSimpleEntity entity) {
            mRecyclerViewEcgTimes.scrollToPosition(position);
            if (entity == null) {
                mTvEcgTime.setText(mSimpleDateFormat.format(new Date()));
            } else {
                mTvEcgTime.setText(mSimpleDateFormat.format(new Date(entity.getDate())));
                mPresenter.getEcgDetail(entity.getUuid());
            }
            // mode 1: history display
            mEcgView.setMode(1);
            // Clears the previous waveform so the selected recording is not drawn on top of older
            // samples.
            mEcgView.clearData();
        }
    };
    /**
     * Created in onCreate from the context and used for every time label.
     */
    private SimpleDateFormat mSimpleDateFormat;
    /**
     * Created in onCreate; shown while a test is being prepared and dismissed when the test starts
     * or stops.
     */
    private PromptDialog mPromptDialog;

    @Override
    public int getSwitchType() {
        return 2;
    }

    @Override
    public void stopRefresh() {
        if (mSwipeLayout != null && mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void setPrepareTestingUI() {
        if (mSwipeLayout != null) {
            mSwipeLayout.setRefreshing(false);
            mSwipeLayout.setEnabled(false);
        }
        if (mEntityAdapter != null) {
            mEntityAdapter.setSelectEnabled(false);
        }
        if (isResumed()) {
            mPromptDialog.showProgress(R.string.ecg_test_starting,false);
        }
    }

    @Override
    public void setStartTestingUI() {
        Utils.dialogDismiss(mPromptDialog);
        mTvEcgTime.setText(null);
        mEcgView.clearData();
        // mode 2: real-time display
        mEcgView.setMode(2);
        mTvStartTest.setText(R.string.global_end_test);
    }

    @Override
    public void setTestingTimeUI(int time) {
        // The elapsed time is passed as the format argument of the ecg_testing_time string.
        mTvEcgTips.setText(getString(R.string.ecg_testing_time, time));
    }

    @Override
    public void addEcgData(int[] data) {
        mEcgView.addData(data);
    }

    @Override
    public void setStopTestingUI() {
        Utils.dialogDismiss(mPromptDialog);
        if (mSwipeLayout != null) {
            mSwipeLayout.setEnabled(true);
        }
        if (mEntityAdapter != null) {
            mEntityAdapter.setSelectEnabled(true);
        }
        if (mEcgView != null) {
            mEcgView.setMode(1);
        }
        if (mTvStartTest != null) {
            mTvStartTest.setText(R.string.global_start_test);
        }
        if (mTvEcgTips != null) {
            mTvEcgTips.setText(R.string.ecg_test);
        }
    }

    @Override
    public void showErrorTestingDialog() {
        if (!isResumed()) {
            return;
        }
        EcgErrorDialogFragment.newInstance()
                .setPositiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPresenter.startRealTimeTesting();
                    }
                }).show(getChildFragmentManager(), null);
    }

    @Override
    public void updateWithEcgTotal(List<EcgSimpleEntity> entities) {
        if (mEntityAdapter != null) {
            mEntityAdapter.setDatas(entities);
        }
    }

    @Override
    public void updateWithEcgDetail(EcgEntity entity) {
        if (mEcgView != null) {
            mEcgView.addDataAndScrollToLast(entity.getIntArrays());
        }
    }

    @Override
    public void addEcgTotal(EcgSimpleEntity entity) {
        if (mEntityAdapter != null) {
            mEntityAdapter.addData(entity);
        }
    }

    @Override
    public void showEcgResultDialog() {
        new EcgResultDialogFragment().showAllowingStateLoss(getFragmentManager(), null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSimpleDateFormat = Utils.get_yyyy_MM_dd_date_time_format(getContext());
        mPromptDialog = new PromptDialog(getContext());
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_ecg;
    }

    @Override
    protected void onCreateView(LayoutInflater layoutInflater, Bundle savedInstanceState, Object rootView) {
        super.onCreateView(layoutInflater, savedInstanceState, rootView);

        mEntityAdapter = new EcgSimpleEntityAdapter(layoutInflater);
        mEntityAdapter.setOnItemSelectListener(mOnItemSelectListener);

        mRecyclerViewEcgTimes.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRecyclerViewEcgTimes.setAdapter(mEntityAdapter);

        mSwipeLayout.setColorSchemeResources(R.color.healthy_color_accent);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.getEcgTotal(true);
                //手动同步
                MyApplication.getDeviceManager().syncData();
            }
        });

        mPresenter.getEcgTotal(false);
        mEcgView.setOnEcgClickListener(new EcgView.OnEcgClickListener() {
            @Override
            public void onClick() {
                // Tapping the waveform opens the full record of the selected item, and does
                // nothing when no item is selected or the item has no uuid.
                EcgSimpleEntity ecgEntity = mEntityAdapter.getSelectEntity();
                if (ecgEntity != null && ecgEntity.getUuid() != null) {
                    Intent intent = new Intent(getActivity(), EcgRecordActivity.class);
                    intent.putExtra(EcgRecordActivity.EXTRA_ECG_ID, ecgEntity.getUuid());
                    startActivity(intent);
                }
            }
        });
        mTvHealthReport.setText(getString(R.string.ecg_health_report) + ">>");
    }

    @OnClick({R.id.tv_help_info, R.id.tv_health_report, R.id.tv_start_test})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_help_info: {
                Intent intent = new Intent(getActivity(), EcgHelpActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.tv_health_report: {
                final EcgSimpleEntity ecgEntity = mEntityAdapter.getSelectEntity();
                // The report opens only when a selected item has a uuid and the permission request
                // reports success.
                if (ecgEntity != null && ecgEntity.getUuid() != null) {
                    AndPermissionHelper.healthReportRequest(this, new AndPermissionHelper.AndPermissionHelperListener1() {
                        @Override
                        public void onSuccess() {

                            Intent intent = new Intent(getActivity(), EcgHealthReportActivity.class);
                            intent.putExtra(EcgHealthReportActivity.EXTRA_ECG_ID, ecgEntity.getUuid());
                            startActivity(intent);
                        }
                    });
                }
            }
            break;
            case R.id.tv_start_test: {
                // The button toggles: a running test is stopped, otherwise a confirmation dialog
                // is shown and its positive button starts the test.
                if (mPresenter.isRealTimeTesting()) {
                    mPresenter.stopRealTimeTesting();
                } else {
                    EcgStartDialogFragment.newInstance()
                            .setPositiveListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mPresenter.startRealTimeTesting();
                                }
                            }).show(getChildFragmentManager(), null);
                }
            }
            break;
        }
    }

    @Override
    public void onFragmentInvisible() {
        super.onFragmentInvisible();
        if (mPresenter.isRealTimeTesting()) {
            mPresenter.stopRealTimeTesting();
        }
    }
}
