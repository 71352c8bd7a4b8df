/*
 * A compound battery widget: every constructor inflates the view_battery_status layout into this
 * RelativeLayout and looks up its progress, status text, percentage text and icon. Callers pick a
 * display state by calling one of four setters. Each setter writes the progress, the status text
 * and whether the percentage text or the icon is shown, so the last call decides the whole
 * display.
 */
package cn.lorrovel.htwatch.ui.v4;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lorrovel.htwatch.R;

public class BatteryStatusView extends RelativeLayout {

    private CustomProgress mProgress;
    private TextView mStatusTv,mPercentageTv;
    private ImageView mStatusIcon;

    public BatteryStatusView(Context context) {
        super(context);
        init();
    }

    public BatteryStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BatteryStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public BatteryStatusView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Every constructor runs this, so the four child references are set before any setter can use
     * them. The layout must contain these ids, because findViewById returns null for a missing
     * one.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_battery_status, this);
        mProgress = findViewById(R.id.progress);
        mStatusTv = findViewById(R.id.battery_status_tv);
        mStatusIcon = findViewById(R.id.battery_status_icon);
        mPercentageTv = findViewById(R.id.battery_percentage_tv);
    }

    public void setNoConnect(){
        mProgress.setShowNone();
        mPercentageTv.setVisibility(GONE);
        mStatusIcon.setVisibility(VISIBLE);
        mStatusIcon.setImageResource(R.drawable.battery_icon_disconnect);
        mStatusTv.setText(R.string.battery_disconnect);
    }

    public void setWaitingBattery(){
        mProgress.setShowNone();
        mPercentageTv.setVisibility(VISIBLE);
        mStatusIcon.setVisibility(GONE);
        mPercentageTv.setText("...");
        mStatusTv.setText(R.string.remain_electricity);
    }

    public void setBatteryValue(int value){
        mProgress.setProgress(value);
        mPercentageTv.setVisibility(VISIBLE);
        mStatusIcon.setVisibility(GONE);
        // For example, a value of 57 shows "57%" beside a progress of 57.
        mPercentageTv.setText(value+"%");
        mStatusTv.setText(R.string.remain_electricity);
    }

    public void setRecharging(int value){
        // At 100 or more the bar is pinned at 100 and the full text is shown. Below 100 the bar
        // turns indeterminate. In both cases the percentage is hidden in favour of the charging
        // icon.
        if(value>=100){
            mProgress.setProgress(100);
            mStatusTv.setText(R.string.charging_full);
        }else{
            mProgress.setIndeterminate();
            mStatusTv.setText(R.string.charging);
        }

        mPercentageTv.setVisibility(GONE);
        mStatusIcon.setVisibility(VISIBLE);
        mStatusIcon.setImageResource(R.drawable.battery_icon_charging);
    }
}
