/*
 * Loads the logged-in user's sport records for the past year and shows them to the view grouped
 * into month sections, newest first. onCreate runs the history task over a one-year time window. A
 * prompt dialog shows while the task runs and is dismissed on completion or error, with an error
 * message toasted on failure. Each emitted list goes through handleListData, which buckets records
 * by a localized year-and-month label, sums distance per bucket, and sorts buckets and their items
 * by date descending. onDestroy disposes the task.
 */
package com.garmetor.wristband.app.mvp.presenter;

import android.text.TextUtils;
import android.text.format.DateFormat;

import cn.lorrovel.htwatch.bean.SportEntitySectionData;
import cn.lorrovel.htwatch.utils.VolleyUtil;

import com.garmetor.wristband.app.compat.util.SystemUtils;
import com.garmetor.wristband.app.dagger.annonation.LoginedUserId;
import com.garmetor.wristband.app.data.entity.SportEntity;
import com.garmetor.wristband.app.domain.DefaultObserver;
import com.garmetor.wristband.app.domain.sport.TaskGetSportHistory;
import com.garmetor.wristband.app.mvp.contract.SportHistoryContract;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

public class SportHistoryPresenter extends SportHistoryContract.Presenter {

    /**
     * Id of the logged-in user, injected through the qualifier and sent as params.userId with each
     * history request.
     */
    @LoginedUserId
    @Inject
    int mUserId;

    @Inject
    TaskGetSportHistory mTaskGetRunHistory;

    @Inject
    public SportHistoryPresenter() {

    }

    @Override
    public void onCreate() {
        TaskGetSportHistory.Params params = new TaskGetSportHistory.Params();
        params.userId = mUserId;
        // Request the history of the last year up to now
        GregorianCalendar calendar = new GregorianCalendar();
        // The end time must be read before the year is changed, because both bounds come from the
        // same calendar object.
        params.endTime = calendar.getTimeInMillis();
        // Only the year moves back, so month, day and time of day stay the same and the window is
        // one calendar year ending now. A leap-day request rolls to the first of March, because
        // the lenient calendar carries the missing day over.
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 1);
        params.startTime = calendar.getTimeInMillis();
        mTaskGetRunHistory.execute(new DefaultObserver<List<SportEntity>>(){

            @Override
            protected void onStart() {
                mView.showPromptDialog();
            }

            @Override
            public void onNext(List<SportEntity> value) {
                // handleListData builds its sections from scratch for each list, so emissions are
                // not merged with earlier ones.
                handleListData(value);
            }

            @Override
            public void onError(Throwable e) {
                // The dialog is closed on this path as well as in onComplete, so it goes away
                // whichever way the request ends.
                mView.dismissPromptDialog();
                String errorMsg = VolleyUtil.getErrorMsg(mView.provideActivity(),e);
                mView.toast(errorMsg);
            }

            @Override
            public void onComplete() {
                mView.dismissPromptDialog();
            }
        },params);
    }

    private void handleListData(List<SportEntity> list){
        // A null or empty list makes no view call at all, so no empty section list is sent.
        if(list != null && list.size() > 0){
            Locale systemLocale = SystemUtils.getSystemLocal(mView.provideContext());
            // Asks Android for the locale's preferred layout of year and abbreviated month, so the
            // section label follows local order.
            String bestDateTimePattern = DateFormat.getBestDateTimePattern(systemLocale, "yyyy MMM");
            SimpleDateFormat dateFormat = new SimpleDateFormat(bestDateTimePattern,systemLocale);

            // Group entities into sections by month
            Map<String, SportEntitySectionData> sectionDataMap = new HashMap<>(12);
            String sectionDate;
            for(SportEntity entity : list){
                // The month label is the grouping key, with the entity date read as epoch
                // milliseconds. Records on the 3rd and the 28th of the same month and year produce
                // the same label and land in one section.
                sectionDate = dateFormat.format(new Date(entity.getDate()));
                if(TextUtils.isEmpty(sectionDate)){
                    continue;
                }

                SportEntitySectionData sectionData = sectionDataMap.get(sectionDate);
                if(sectionData == null){
                    sectionData = new SportEntitySectionData();
                    sectionData.setDate(sectionDate);
                    // The sort key is the date of the first record seen for that month, not
                    // necessarily its latest. Any date inside a month compares the same against
                    // dates in other months, so this is enough to order the sections.
                    sectionData.setSortDate(entity.getDate());
                    sectionData.setItems(new ArrayList<SportEntity>());
                    sectionDataMap.put(sectionDate, sectionData);
                }

                // Distance is summed per section, starting from whatever a new section reports;
                // from a zero start, records of 2 and 3 in one month give 5.
                sectionData.setDistance(entity.getDistance() + sectionData.getDistance());
                sectionData.getItems().add(entity);
            }

            // Sort sections and their items newest first
            List<SportEntitySectionData> sectionDataList = new ArrayList<>(sectionDataMap.size());
            sectionDataList.addAll(sectionDataMap.values());
            Collections.sort(sectionDataList, new Comparator<SportEntitySectionData>() {
                @Override
                public int compare(SportEntitySectionData o1, SportEntitySectionData o2) {
                    // Descending order: a negative difference means o1 is older and returns 1, so
                    // o1 goes after o2. Testing the sign of the long difference avoids the sign
                    // loss a cast to int would cause on large millisecond gaps.
                    long result = o1.getSortDate() - o2.getSortDate();
                    if(result < 0){
                        return 1;
                    }else if(result == 0){
                        return 0;
                    }else{
                        return -1;
                    }
                }
            });

            for(SportEntitySectionData sectionData : sectionDataList){
                // Items inside each section are sorted the same way, newest first, with the same
                // sign test on the long difference.
                Collections.sort(sectionData.getItems(), new Comparator<SportEntity>() {
                    @Override
                    public int compare(SportEntity o1, SportEntity o2) {
                        long result = o1.getDate() - o2.getDate();
                        if(result < 0){
                            return 1;
                        }else if(result == 0){
                            return 0;
                        }else{
                            return -1;
                        }
                    }
                });
            }

            mView.updateWithSportEntities(sectionDataList);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The history task is disposed after the base presenter's own cleanup.
        mTaskGetRunHistory.dispose();
    }
}
