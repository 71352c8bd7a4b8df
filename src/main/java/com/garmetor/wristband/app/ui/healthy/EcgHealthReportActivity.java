/*
 * Shows the health report of one ECG record. onCreate fills in the profile text from the injected
 * User right away, then asks the presenter for the record whose UUID arrived in the intent. The
 * presenter answers through updateWithEcgDetail, which sets the date line and redraws the trace,
 * and it can call showHealthyReportDialog. The dialog is created lazily, kept in a field and
 * dismissed in onDestroy.
 */
package com.garmetor.wristband.app.ui.healthy;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.ui.view.EcgView;
import cn.lorrovel.htwatch.utils.Utils;

import com.garmetor.wristband.app.domain.entity.EcgEntity;
import com.garmetor.wristband.app.mvp.contract.EcgHealthReportContract;
import com.garmetor.wristband.app.ui.base.AppMvpToolbarActivity;

import java.util.Date;
import java.util.UUID;

import javax.inject.Inject;

/**
 * Health report of one ECG record (UUID in EXTRA_ECG_ID): the signed-in user's profile, the test
 * time and the trace, under the note that the report is no diagnosis. The note is shown as a
 * dialog while the record loads.
 */
public class EcgHealthReportActivity extends AppMvpToolbarActivity<EcgHealthReportContract.Presenter>
        implements EcgHealthReportContract.View {

    /**
     * Intent key for the record's id; it is read with getSerializableExtra and cast to UUID, so
     * callers must put a UUID under this key.
     */
    public static String EXTRA_ECG_ID = "ecg_id";

    /**
     * Supplied by the injector; onCreate reads its fields without a null check, so it must already
     * be set by then.
     */
    @Inject
    User mUser;

    private TextView mTvUserInfo;
    private TextView mTvEcgDate;
    private EcgView mEcgView;
    private AlertDialog mHealthyReportDialog;

    @Override
    protected int toolbarTitleRes() {
        return R.string.ecg_health_report;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState, int flag) {
        super.onCreate(savedInstanceState, flag);
        setContentView(R.layout.activity_ecg_health_report);
        mTvUserInfo = findViewById(R.id.tv_user_info);
        mTvEcgDate = findViewById(R.id.tv_ecg_date);
        mEcgView = findViewById(R.id.ecg_view);
        mEcgView.setMode(1);

        // A sex value of 0 is shown as male, and any other value as female.
        String sex = getString(mUser.getSex() == 0 ? R.string.ecg_male : R.string.ecg_female);
        mTvUserInfo.setText(getString(R.string.ecg_health_report_user, mUser.getName()) + "\n"
                + getString(R.string.ecg_health_report_sex, sex) + "\n"
                + getString(R.string.ecg_health_report_age, Utils.getUserAge(mUser)) + "\n"
                + getString(R.string.ecg_health_report_height, String.valueOf(mUser.getHeight())) + "\n"
                + getString(R.string.ecg_health_report_weight, String.valueOf(mUser.getWeight())));

        UUID ecgId = (UUID) getIntent().getSerializableExtra(EXTRA_ECG_ID);
        mPresenter.getEcgDetail(ecgId);
    }

    /**
     * One dialog per screen; showing it again while it is up does nothing.
     */
    @Override
    public void showHealthyReportDialog() {
        // Skipped once finish has been called, so a call that arrives late from the presenter
        // shows nothing.
        if (isFinishing()) {
            return;
        }
        if (mHealthyReportDialog == null) {
            mHealthyReportDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.ecg_health_report)
                    .setMessage(R.string.ecg_health_report_tips)
                    .setPositiveButton(R.string.global_sure, null)
                    .create();
        }
        if (!mHealthyReportDialog.isShowing()) {
            mHealthyReportDialog.show();
        }
    }

    @Override
    public void updateWithEcgDetail(EcgEntity entity) {
        // getDate is used as epoch milliseconds by new Date and formatted with the app's
        // year-month-day date-time format.
        mTvEcgDate.setText(getString(R.string.ecg_health_report_date,
                Utils.get_yyyy_MM_dd_date_time_format(this).format(new Date(entity.getDate()))));
        // The view is cleared first so that a second answer replaces the old samples instead of
        // adding to them.
        mEcgView.clearData();
        mEcgView.addDataAndScrollToLast(entity.getIntArrays());
    }

    @Override
    protected void onDestroy() {
        // The dialog is passed here even when it was never created, in which case it is null.
        Utils.dialogDismiss(mHealthyReportDialog);
        super.onDestroy();
    }
}
