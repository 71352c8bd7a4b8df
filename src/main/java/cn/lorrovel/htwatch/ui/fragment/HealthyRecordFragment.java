/*
 * Builds an anonymous HealthyRecordAdapter whose value text and click target depend on the type
 * stored in the arguments, then fills it from DataManager with the same type. onCreateView binds
 * the list, the click handler and the first load; the device callback, registered from onCreate to
 * onDestroy, reloads after any sync that changed data. updateUI reverses the fetched array before
 * giving it to the adapter.
 */
package cn.lorrovel.htwatch.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;

import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.comm.SuperDeviceCallback;
import cn.lorrovel.htwatch.data.DataManager;
import cn.lorrovel.htwatch.data.NormalData;
import cn.lorrovel.htwatch.ui.v4.OxygenRecordActivity;
import cn.lorrovel.htwatch.ui.v4.RespiratoryRateRecordActivity;
import cn.lorrovel.htwatch.utils.Utils;

import com.garmetor.wristband.app.compat.ui.fragment.CompatBaseFragment;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Healthy tab page of blood oxygen or respiratory rate (DataManager.TYPE_OXYGEN or
 * TYPE_RESPIRATORY_RATE): the synced days of the last month, newest first, as the heart rate
 * history lists them. A day with a value opens its record screen.
 */
public class HealthyRecordFragment extends CompatBaseFragment {
    /**
     * The one key written by newInstance and read by getType.
     */
    private static final String EXTRA_TYPE = "type";

    @BindView(R.id.list_view)
    StickyListHeadersListView mListView;

    private HealthyRecordAdapter<NormalData> mAdapter;

    /**
     * Device events can arrive while no view is bound.
     */
    private SuperDeviceCallback mSuperDeviceCallback = new SuperDeviceCallback() {
        @Override
        public void onSyncDataEnd(boolean isUpdated, boolean record) {
            // isUpdated false means the sync brought nothing new. The null check also guards
            // mAdapter, which updateUI uses and which onCreateView creates.
            if (isUpdated && mListView != null) {
                updateUI();
            }
        }
    };

    /**
     * Type travels in the arguments, which Android restores when it recreates the fragment, so
     * getType still works after a restore.
     */
    public static HealthyRecordFragment newInstance(int type) {
        HealthyRecordFragment fragment = new HealthyRecordFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    public int getType() {
        // requireArguments throws when no arguments were set, so the fragment must be made through
        // newInstance; a missing key would read as 0.
        return requireArguments().getInt(EXTRA_TYPE);
    }

    @Override
    public int getSwitchType() {
        return 2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life, not its view's, which is why the callback
        // checks mListView.
        MyApplication.getDeviceManager().registerCallback(mSuperDeviceCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the device manager keeps no reference to a
        // destroyed fragment.
        MyApplication.getDeviceManager().unregisterCallback(mSuperDeviceCallback);
    }

    @Override
    protected int inflateLayoutId() {
        return R.layout.fragment_healthy_record;
    }

    @Override
    protected void onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        super.onCreateView(inflater, savedInstanceState);
        // Captured by the adapter and the click listener; any type other than TYPE_OXYGEN is shown
        // and opened as respiratory rate.
        final boolean oxygen = getType() == DataManager.TYPE_OXYGEN;
        mAdapter = new HealthyRecordAdapter<NormalData>(getActivity()) {
            @Override
            protected long getTime(NormalData data) {
                return data.time;
            }

            @Override
            protected String getValueText(NormalData data) {
                // Value 0 means no reading, and the null sends the adapter to its placeholder
                // text.
                return data.value == 0 ? null : mContext.getString(
                        oxygen ? R.string.healthy_value_oxygen : R.string.healthy_value_rr, data.value);
            }
        };
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NormalData item = (NormalData) mAdapter.getItem(position);
                // A day with value 0 has no record to open, so its click does nothing.
                if (item != null && item.value != 0) {
                    // Both record screens take the same extras.
                    Intent intent = new Intent(getActivity(),
                            oxygen ? OxygenRecordActivity.class : RespiratoryRateRecordActivity.class);
                    intent.putExtra(OxygenRecordActivity.EXTRA_TIME, item.time);
                    intent.putExtra(OxygenRecordActivity.EXTRA_VALUE, item.value);
                    startActivity(intent);
                }
            }
        });
        // First load; later loads come only from the sync callback.
        updateUI();
    }

    private void updateUI() {
        // The cast needs DataManager to return a NormalData array for this type, or it throws
        // ClassCastException.
        NormalData[] datas = (NormalData[]) DataManager.getInstance().getDatas(getType(), 2);
        // Newest day first.
        Utils.arrayReverse(datas);
        mAdapter.setData(datas);
        // setData alone only swaps the array; this tells the list to re-read counts, rows and
        // headers.
        mAdapter.notifyDataSetChanged();
    }
}
