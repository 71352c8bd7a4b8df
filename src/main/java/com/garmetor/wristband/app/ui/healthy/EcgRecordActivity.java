/*
 * Shows one stored ECG record. onCreate finds the views, puts the trace view in mode 1 and asks
 * the presenter for the record whose UUID is in the intent. updateWithEcgDetail then writes the
 * formatted date and redraws the trace.
 */
package com.garmetor.wristband.app.ui.healthy;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.ui.view.EcgView;
import cn.lorrovel.htwatch.utils.Utils;

import com.garmetor.wristband.app.domain.entity.EcgEntity;
import com.garmetor.wristband.app.mvp.contract.EcgRecordContract;
import com.garmetor.wristband.app.ui.base.AppMvpToolbarActivity;

import java.util.Date;
import java.util.UUID;

/**
 * Shows one stored ECG record, named by the UUID in EXTRA_ECG_ID: its time and its whole trace,
 * which can be dragged sideways.
 */
public class EcgRecordActivity extends AppMvpToolbarActivity<EcgRecordContract.Presenter>
        implements EcgRecordContract.View {

    /**
     * Key under which callers must put the record's UUID as a Serializable extra; onCreate casts
     * the value to UUID.
     */
    public static String EXTRA_ECG_ID = "ecg_id";

    private TextView mTvEcgDate;
    private EcgView mEcgView;

    @Override
    protected int toolbarTitleRes() {
        return R.string.ecg_record;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState, int flag) {
        super.onCreate(savedInstanceState, flag);
        setContentView(R.layout.activity_ecg_record);
        mTvEcgDate = findViewById(R.id.tv_ecg_date);
        mEcgView = findViewById(R.id.ecg_view);
        mEcgView.setMode(1);

        UUID ecgId = (UUID) getIntent().getSerializableExtra(EXTRA_ECG_ID);
        mPresenter.getEcgDetail(ecgId);
    }

    @Override
    public void updateWithEcgDetail(EcgEntity entity) {
        // getDate is treated as epoch milliseconds.
        mTvEcgDate.setText(Utils.get_yyyy_MM_dd_date_time_format(this).format(new Date(entity.getDate())));
        // Clearing first makes a repeated answer replace the trace instead of appending to it.
        mEcgView.clearData();
        mEcgView.addDataAndScrollToLast(entity.getIntArrays());
    }
}
