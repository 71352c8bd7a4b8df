/*
 * Lists the logged-in user's runs from the past year, grouped into dated sections. A single POST
 * asks the server for runs in a window that ends now and starts one year earlier. Server results
 * are merged with records still held locally by RunBeanDao for the same guestId. The merged
 * records are grouped by a formatted date string, ordered by date, and shown through
 * RunHistoryRecordAdapter, which shares the mDatas list and is refreshed with
 * notifyDataSetChanged. A progress dialog covers the request and is dismissed or switched to an
 * error when it ends.
 */
package cn.lorrovel.htwatch.ui.run;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import cn.lorrovel.dialog.iostyle.PromptDialog;
import cn.lorrovel.fastvolley.FastVolley;
import cn.lorrovel.fastvolley.FvErrorListener;
import cn.lorrovel.fastvolley.custom.FvGenericArrayRequest;
import cn.lorrovel.fastvolley.custom.GenericArrayResult;
import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.RunBean;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.db.dao.RunBeanDao;
import cn.lorrovel.htwatch.utils.VolleyUtil;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RunHistoryActivity extends RunToolbarActivity {
    private ListView mListView;

    private List<RunBeanSectionData> mDatas;
    private RunHistoryRecordAdapter mAdapter;
    private PromptDialog mPromptDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_run_history);
        initView();
    }

    private void initView() {
        mPromptDialog = new PromptDialog(this);
        mListView = findViewById(R.id.list_view);
        mDatas = new ArrayList<>();
        mAdapter = new RunHistoryRecordAdapter(this, mDatas);
        mListView.setAdapter(mAdapter);
        requestRunHistory();
    }

    private void requestRunHistory() {
        mPromptDialog.showProgress(R.string.global_please_wait, true);
        final User user = MyApplication.getInstance().getLoginUser();
        Map<String, String> params = new HashMap<>();
        // Without a logged-in user the request is still sent, only without guestId.
        if (user != null) {
            params.put("guestId", String.valueOf(user.getGuestId()));
        }
        GregorianCalendar calendar = new GregorianCalendar();

        // endTime is taken before the calendar is moved back a year, so the window runs from the
        // same moment last year up to now, both in epoch milliseconds.
        params.put("endTime", String.valueOf(calendar.getTimeInMillis()));
        calendar.set(GregorianCalendar.YEAR, calendar.get(GregorianCalendar.YEAR) - 1);
        params.put("startTime", String.valueOf(calendar.getTimeInMillis()));

        FvGenericArrayRequest<RunBean> baseArrayRequest = new FvGenericArrayRequest<>(Request.Method.POST,
                "https://api.example:8380/open/getRun.action", new FvErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mPromptDialog.showFailed(R.string.err_network);
            }
        }, new FvGenericArrayRequest.FvListener<RunBean>() {
            @Override
            public void onResponse(GenericArrayResult<RunBean> response) {
                // VolleyUtil.parserResult decides whether the response holds usable data, given
                // the dialog it can report through; a network error instead shows err_network.
                boolean canParser = VolleyUtil.parserResult(response, mPromptDialog);
                if (canParser) {
                    // A missing user maps to guestId 0 for the local cache lookup.
                    handleListData((user == null ? 0 : user.getGuestId()), response.getData());
                }
            }
        }, RunBean.class, params);
        baseArrayRequest.setTag(RequestTag.GetRunRecord);
        FastVolley.getInstance().oneShotRequest(baseArrayRequest);
    }

    private void handleListData(int guestId, List<RunBean> beanList) {
        // Locally held records are appended to the server list, or replace it when the server
        // returned none.
        List<RunBean> cacheList = RunBeanDao.getInstance().getAllDatas(guestId);
        if (cacheList != null) {
            if (beanList == null) {
                beanList = cacheList;
            } else {
                beanList.addAll(cacheList);
            }
        }
        // With nothing from either source the list is emptied, the adapter refreshed and the
        // dialog closed, leaving an empty list on screen.
        if (beanList == null || beanList.size() <= 0) {
            mDatas.clear();
            mAdapter.notifyDataSetChanged();
            mPromptDialog.dismiss();
            return;
        }
        // Records are bucketed by their date formatted with run_date_year_format; records whose
        // formatted date is empty are skipped.
        Map<String, RunBeanSectionData> maps = new HashMap<>(12);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(getString(R.string.run_date_year_format),
                Locale.getDefault());
        for (RunBean runBean : beanList) {

            String date = simpleDateFormat.format(new Date(runBean.getDate()));
            if (TextUtils.isEmpty(date)) {
                continue;
            }
            RunBeanSectionData sectionData = maps.get(date);
            if (sectionData == null) {
                sectionData = new RunBeanSectionData();
                sectionData.setDate(date);
                // A section's sort key is the date of the first record that fell into it, not the
                // earliest record in it.
                sectionData.setSortDate(runBean.getDate());
                List<RunBean> runBeanList = new ArrayList<>();
                sectionData.setItems(runBeanList);
                maps.put(date, sectionData);
            }
            // A section's distance is the running sum of its records' distances, for example runs
            // of 3.2 and 5.0 give 8.2.
            sectionData.setDistance(runBean.getDistance() + sectionData.getDistance());
            sectionData.getItems().add(runBean);
        }
        mDatas.addAll(maps.values());
        //排序下
        Collections.sort(mDatas, new Comparator<RunBeanSectionData>() {
            @Override
            public int compare(RunBeanSectionData lhs, RunBeanSectionData rhs) {
                return lhs.getSortDate() < rhs.getSortDate() ? -1
                        : (lhs.getSortDate() == rhs.getSortDate() ? 0 : 1);
            }
        });
        mAdapter.notifyDataSetChanged();
        mPromptDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending GetRunRecord request before the activity is torn down, so its
        // callbacks don't touch the dialog or adapter of a finished screen.
        RequestTag.cancelAll();
        super.onDestroy();
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.history_record;
    }

    private enum RequestTag {
        GetRunRecord;

        public static void cancel(RequestTag tag) {
            FastVolley.getInstance().cancelAll(tag);
        }

        public static void cancelAll() {
            FastVolley.getInstance().cancelAll(GetRunRecord);
        }
    }
}
