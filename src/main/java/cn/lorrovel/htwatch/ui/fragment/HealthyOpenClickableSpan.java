package cn.lorrovel.htwatch.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.ui.v4.DeviceStatusActivity;

/**
 * The link in the healthy pages' hints ("turn on health monitoring", "turn on enhanced
 * measurement"): it opens the device settings, where both switches are. Drawn in the healthy
 * accent colour, underlined.
 */
public class HealthyOpenClickableSpan extends ClickableSpan {
    private Context mContext;

    public HealthyOpenClickableSpan(Context context) {
        mContext = context;
    }

    @Override
    public void onClick(View widget) {
        mContext.startActivity(new Intent(mContext, DeviceStatusActivity.class));
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(mContext.getResources().getColor(R.color.healthy_color_accent));
    }
}
