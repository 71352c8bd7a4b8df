/*
 * Builds a sectioned list of sport history in which each SportEntitySectionData becomes a header
 * row (date, record count, total distance) followed by one row per SportEntity. getView asks the
 * base adapter for the view type and the section and row of a flat position, then hands off to
 * getHeaderView or getItemView. Each of those inflates a layout only when no recycled view is
 * given and finds children through ViewHolderUtils. The adapter reads the list object passed to
 * the constructor directly, so later changes must be made to that same list. The metric flag,
 * fixed at construction, picks km or mi labels, and tapping a record opens its detail screen.
 */
package com.garmetor.wristband.app.ui.sport.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.SportEntitySectionData;

import com.garmetor.wristband.app.compat.util.SystemUtils;
import com.garmetor.wristband.app.compat.util.ViewHolderUtils;
import com.garmetor.wristband.app.data.entity.SportEntity;
import com.garmetor.wristband.app.utils.NavHelper;
import com.garmetor.wristband.app.utils.NumberDisplayUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class SportHistoryRecordAdapter extends ListViewSectionedAdapter {
    private Context mContext;
    private List<SportEntitySectionData> mDatas;
    private SimpleDateFormat mDayFormat;
    private SimpleDateFormat mTimeFormat;
    /**
     * Set once in the constructor; picks the km or mi label and is passed to every distanceStr
     * call.
     */
    private boolean isLengthUnitMetric;

    public SportHistoryRecordAdapter(Context context, List<SportEntitySectionData> datas, boolean lengthAndWeightUnitMetric) {
        mContext = context;
        mDatas = datas;
        isLengthUnitMetric = lengthAndWeightUnitMetric;
        // The check runs after mDatas is assigned, so a null list makes the constructor throw
        // NullPointerException before any formatter is built.
        Objects.requireNonNull(datas, "不允许数据项为NULL，否则你无法更新Adapter");
        Locale locale = SystemUtils.getSystemLocal(context);
        // The skeleton is turned into the locale's own pattern, so field order and separators
        // follow the system locale; both formatters are built once and reused for every row.
        String datePattern = DateFormat.getBestDateTimePattern(locale, "MMM dd");
        mDayFormat = new SimpleDateFormat(datePattern, locale);
        String timePattern = DateFormat.getBestDateTimePattern(locale, "HH:mm");
        mTimeFormat = new SimpleDateFormat(timePattern, locale);
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        // A section has only its header and its item rows.
        return false;
    }

    @Override
    protected int getSectionCount() {
        return mDatas.size();
    }

    @Override
    protected int getItemCountInSection(int section) {
        SportEntitySectionData sectionData = mDatas.get(section);
        List<SportEntity> items = sectionData.getItems();
        // A section whose item list is null counts as zero rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        int section = positionToSection(position);
        // view type 0 is a section header, 1 is a record row
        if (type == 0) {
            return getHeaderView(position, convertView, parent, section);
        } else if (type == 1) {
            int row = positionToSectionIndex(position);
            return getItemView(position, convertView, parent, section, row);
        } else {
            // getViewTypeCount declares only types 0 and 1, so this branch returns convertView
            // untouched.
            return convertView;
        }
    }

    private View getHeaderView(int position, View convertView, ViewGroup parent, int section) {
        // ListView only hands back a recycled view of the same type, so a non-null convertView
        // here already has the header layout.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sport_history_record_header, parent, false);
        }

        TextView titleTv = ViewHolderUtils.get(convertView, R.id.tv_date);
        TextView countTv = ViewHolderUtils.get(convertView, R.id.tv_count);
        TextView distanceTv = ViewHolderUtils.get(convertView, R.id.tv_distance);
        TextView distanceUnitTv = ViewHolderUtils.get(convertView, R.id.tv_distance_unit);

        SportEntitySectionData data = mDatas.get(section);
        titleTv.setText(data.getDate());
        countTv.setText(mContext.getString(R.string.sport_cumulative_count, data.getItems().size()));
        if (isLengthUnitMetric) {
            distanceUnitTv.setText(R.string.global_unit_km);
        } else {
            distanceUnitTv.setText(R.string.global_unit_mi);
        }
        // The header shows the section's own total from getDistance, not a sum of its rows.
        distanceTv.setText(NumberDisplayUtil.distanceStr((float) data.getDistance(), isLengthUnitMetric));

        return convertView;
    }

    private View getItemView(int position, View convertView, ViewGroup parent, int section, int row) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sport_history_record_item, parent, false);
        }

        ImageView runTypeImg = ViewHolderUtils.get(convertView, R.id.img_run_type);
        TextView dateTv = ViewHolderUtils.get(convertView, R.id.tv_date);
        TextView dateTimeTv = ViewHolderUtils.get(convertView, R.id.tv_date_time);
        ImageView wristbandFlagImg = ViewHolderUtils.get(convertView, R.id.img_flag_wristband);
        TextView distanceTv = ViewHolderUtils.get(convertView, R.id.tv_distance);
        TextView distanceUnitTv = ViewHolderUtils.get(convertView, R.id.tv_distance_unit);
        TextView timeTv = ViewHolderUtils.get(convertView, R.id.tv_time);
        TextView caloriesTv = ViewHolderUtils.get(convertView, R.id.tv_calories);
        View dividerView = ViewHolderUtils.get(convertView, R.id.view_divider);

        // runEntity is final so the click listener below captures the record bound in this call.
        final SportEntity runEntity = mDatas.get(section).getItems().get(row);

        boolean showStepCount = false;
        // The mask taken from the sport type picks the icon; 21 also turns the distance column
        // into a step count, and any mask not listed gets the default icon.
        int sportMask = SportEntity.getSportMask(runEntity.getSportType());
        switch (sportMask) {
            case 1:
                runTypeImg.setImageResource(R.drawable.ic_sport_type_ride_small);
                break;
            case 9:
                runTypeImg.setImageResource(R.drawable.ic_sport_type_id_small);
                break;
            case 13:
                runTypeImg.setImageResource(R.drawable.ic_sport_type_walk_small);
                break;
            case 17:
                runTypeImg.setImageResource(R.drawable.ic_sport_type_climb_small);
                break;
            case 21:
                runTypeImg.setImageResource(R.drawable.ic_sport_type_bb_small);
                showStepCount = true;
                break;
            default:
                runTypeImg.setImageResource(R.drawable.ic_sport_type_od_small);
                break;
        }

        int sportLaunch = SportEntity.getSportLaunch(runEntity.getSportType());
        // The wristband flag is shown only when the launch value from the sport type is 0 or 1.
        wristbandFlagImg.setVisibility((sportLaunch == 0 || sportLaunch == 1) ? View.VISIBLE : View.GONE);

        // getDate is passed to Date(long) as epoch milliseconds; the same instant feeds both the
        // day label and the time-of-day label.
        dateTv.setText(mDayFormat.format(new Date(runEntity.getDate())));
        dateTimeTv.setText(mTimeFormat.format(new Date(runEntity.getDate())));
        if (showStepCount) {
            distanceTv.setText(String.valueOf(runEntity.getStepNum()));
            distanceUnitTv.setText(R.string.global_unit_step);
        } else {
            if (sportMask == 1) {
                distanceTv.setText("—— ——");
                // The unit is cleared explicitly so a recycled row does not keep the unit from the
                // record it showed before.
                distanceUnitTv.setText(null);
            } else {
                if (isLengthUnitMetric) {
                    distanceUnitTv.setText(R.string.global_unit_km);
                } else {
                    distanceUnitTv.setText(R.string.global_unit_mi);
                }
                distanceTv.setText(NumberDisplayUtil.distanceStr((float) runEntity.getDistance(), isLengthUnitMetric));
            }
        }
        timeTv.setText(NumberDisplayUtil.second2SportDuration(runEntity.getTime()));
        caloriesTv.setText(NumberDisplayUtil.calorieStr((float) runEntity.getCalorie()) + mContext.getString(R.string.global_unit_k_calorie));
        // The last row of a section hides its divider: with 3 items, row 2 gets GONE and rows 0
        // and 1 get VISIBLE.
        dividerView.setVisibility((mDatas.get(section).getItems().size() - 1 == row) ? View.GONE : View.VISIBLE);
        // The listener is replaced on every bind so a recycled view opens the record it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavHelper.toSportDetail(mContext, runEntity);
            }
        });
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two types that getView handles, so ListView keeps separate recycle pools
        // for headers and rows.
        return 2;
    }
}
