/*
 * Edits the logged-in user's help settings: an on/off switch, a list of phone numbers and a
 * message text. onCreate loads the current settings by guestId and updateUI copies them into the
 * views. The user can add numbers through a dialog, remove one by tapping its row, and change the
 * message. save validates the values, joins the numbers with commas and sends everything back.
 * Both requests carry a RequestTag, so onDestroy can cancel whichever is still pending.
 */
package cn.lorrovel.htwatch.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.SwitchCompat;

import cn.lorrovel.dialog.iostyle.PromptDialog;
import cn.lorrovel.fastvolley.FastVolley;
import cn.lorrovel.fastvolley.FvErrorListener;
import cn.lorrovel.fastvolley.custom.FvGenericObjectRequest;
import cn.lorrovel.fastvolley.custom.GenericObjectResult;
import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.SeekHelp;
import cn.lorrovel.htwatch.utils.Utils;
import cn.lorrovel.htwatch.utils.VolleyUtil;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.garmetor.wristband.app.ui.base.AppToolbarActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SeekHelpActivity extends AppToolbarActivity {

    private PromptDialog mPromptDialog;

    private SwitchCompat mOpenSwitch;
    private TextView mOpenSeekHepTipsTv;
    private ScrollView mScrollView;
    private ListView mListView;
    private TextView mAddNumberTv;
    private EditText mMsgEdit;

    /**
     * This list backs mAdapter directly. Every change to it is followed by notifyDataSetChanged so
     * the ListView stays in step.
     */
    private List<String> mNumbers = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    /**
     * Set only when a load succeeds and read only by updateUI.
     */
    private SeekHelp mSeekHelp;

    @Override
    public int toolbarTitleRes() {
        return R.string.fast_help;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_seek_help);

        initView();
        // requestData runs after initView because its callbacks use the dialog, the adapter and
        // the views created there.
        requestData();
    }

    private void initView() {
        mPromptDialog = new PromptDialog(this);

        mOpenSwitch = findViewById(R.id.open_switch);
        mOpenSeekHepTipsTv = findViewById(R.id.open_seek_hep_tips_tv);
        mScrollView = findViewById(R.id.scroll_view);
        mListView = findViewById(R.id.list_view);
        mAddNumberTv = findViewById(R.id.add_number_tv);
        mMsgEdit = findViewById(R.id.msg_edit);

        // The listener only swaps which of the two views is visible. updateUI also sets the
        // visibility itself, because setChecked fires this listener only when the state actually
        // changes.
        mOpenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mOpenSeekHepTipsTv.setVisibility(View.GONE);
                    mScrollView.setVisibility(View.VISIBLE);
                } else {
                    mOpenSeekHepTipsTv.setVisibility(View.VISIBLE);
                    mScrollView.setVisibility(View.GONE);
                }
            }
        });

        mAddNumberTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddDialog();
            }
        });

        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mNumbers);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mNumbers directly, because the adapter was built over that
                // same list. The row is removed at once, with no confirmation.
                mNumbers.remove(position);
                mAdapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.warn_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SeekHelpActivity.this, SeekHelpDesActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * The dialog uses a phone input type. Empty or all-blank input is ignored, and an existing
     * number can be added again.
     */
    private void showAddDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.add_number_title);
        final AppCompatEditText editText = new AppCompatEditText(this);
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        builder.setView(editText);
        builder.setNegativeButton(R.string.global_cancel, null);
        builder.setPositiveButton(R.string.global_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String num = editText.getText().toString().trim();
                if (!TextUtils.isEmpty(num)) {
                    mNumbers.add(num);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        builder.create().show();
    }

    /**
     * Shows msg as a failure and finishes the activity once the dialog is dismissed. This is used
     * when the settings cannot be loaded, so the screen never stays open without data.
     */
    private void showAndDelayFinish(String msg) {
        mPromptDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        mPromptDialog.showFailed(msg, true);
    }

    private void requestData() {
        mPromptDialog.showProgress(R.string.global_please_wait, false);

        Map<String, String> params = new HashMap<>();
        // The server looks up the settings by the logged-in user's guestId.
        params.put("guestId", String.valueOf(MyApplication.getInstance().getLoginUser().getGuestId()));
        FvGenericObjectRequest<SeekHelp> request = new FvGenericObjectRequest<>(Request.Method.GET,
                "https://dl.vendor.example:8380/open/findAidPhones.action", new FvErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                showAndDelayFinish(getString(R.string.err_network));
            }
        }, new FvGenericObjectRequest.FvListener<SeekHelp>() {
            @Override
            public void onResponse(GenericObjectResult<SeekHelp> response) {
                VolleyUtil.RequestError error = VolleyUtil.parserRequestError(SeekHelpActivity.this
                        , response);
                // A null error means the request succeeded. A success with no data is still
                // treated as a failure and closes the screen.
                if (error == null) {
                    mSeekHelp = response.getData();

                    if (mSeekHelp != null) {
                        mPromptDialog.dismiss();
                        updateUI();
                    } else {
                        showAndDelayFinish(getString(R.string.err_data));
                    }

                } else {
                    showAndDelayFinish(error.getMsg());
                }
            }
        }, SeekHelp.class, params);
        // The tag lets RequestTag.cancelAll in onDestroy drop this request if it is still pending.
        request.setTag(RequestTag.RequestHelpInfo);
        FastVolley.getInstance().oneShotRequest(request);
    }

    private void updateUI() {
        // Only the value 1 counts as on; any other value shows the switch off.
        boolean isOpen = mSeekHelp.getIsOn() == 1;
        mOpenSwitch.setChecked(isOpen);
        if (isOpen) {
            mOpenSeekHepTipsTv.setVisibility(View.GONE);
            mScrollView.setVisibility(View.VISIBLE);
        } else {
            mOpenSeekHepTipsTv.setVisibility(View.VISIBLE);
            mScrollView.setVisibility(View.GONE);
        }

        String phoneNums = mSeekHelp.getPhoneNums();
        if (!TextUtils.isEmpty(phoneNums)) {
            // Empty pieces are skipped. For example, "111,,222" splits into "111", "" and "222"
            // and adds two numbers.
            String[] split = phoneNums.split(",");
            for (String s : split) {
                if (!TextUtils.isEmpty(s)) {
                    // Entries are appended to what mNumbers already holds; this runs once, after
                    // the single load.
                    mNumbers.add(s);
                }
            }
        }
        mAdapter.notifyDataSetChanged();

        mMsgEdit.setText(mSeekHelp.getContent());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_one_text, menu);
        MenuItem menuItem = menu.findItem(R.id.menu_text1);
        menuItem.setTitle(R.string.save);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_text1) {
            save();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The progress dialog is shown first. A failed check replaces it with an info message, which
     * prevents a save with no numbers or an empty message.
     */
    private void save() {
        mPromptDialog.showProgress(R.string.global_please_wait, false);

        Map<String, String> params = new HashMap<>();
        params.put("guestId", String.valueOf(MyApplication.getInstance().getLoginUser().getGuestId()));
        params.put("isOn", mOpenSwitch.isChecked() ? "1" : "0");

        // This is the reverse of the split in updateUI. For example, ["111", "222"] becomes
        // "111,222", with no trailing comma.
        String phoneNums = "";
        if (mNumbers.size() > 0) {
            for (int i = 0; i < mNumbers.size(); i++) {
                phoneNums += mNumbers.get(i);
                if (i < (mNumbers.size() - 1)) {
                    phoneNums += ",";
                }
            }
        }
        // Every entry is non-empty, so this string is empty only when the list has no numbers.
        if (TextUtils.isEmpty(phoneNums)) {
            mPromptDialog.showInfo(R.string.please_add_phone_number);
            return;
        }
        params.put("phoneNums", phoneNums);

        String content = mMsgEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            mPromptDialog.showInfo(R.string.please_enter_msg_content);
            return;
        }
        params.put("content", content);

        FvGenericObjectRequest<Void> request = new FvGenericObjectRequest<>(Request.Method.GET,
                "https://dl.vendor.example:8380/open/bindAidPhones.action", new FvErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mPromptDialog.showFailed(R.string.err_network);
            }
        }, new FvGenericObjectRequest.FvListener<Void>() {
            @Override
            public void onResponse(GenericObjectResult<Void> response) {
                if (VolleyUtil.parserResult(response, mPromptDialog)) {
                    mPromptDialog.showSuccess(R.string.save_success);
                }
            }
        }, Void.class, params);
        // The tag lets onDestroy cancel an unfinished save.
        request.setTag(RequestTag.SaveHelpInfo);
        FastVolley.getInstance().oneShotRequest(request);
    }


    @Override
    protected void onDestroy() {
        Utils.dialogDismiss(mPromptDialog);
        super.onDestroy();
        // Pending requests are cancelled by their tags so their callbacks no longer run against
        // this finished screen.
        RequestTag.cancelAll();
    }

    /**
     * The enum constants serve as request tags, and cancelAll cancels both of them.
     */
    private enum RequestTag {
        RequestHelpInfo, SaveHelpInfo;

        public static void cancel(RequestTag tag) {
            FastVolley.getInstance().cancelAll(tag);
        }

        public static void cancelAll() {
            cancel(RequestHelpInfo);
            cancel(SaveHelpInfo);
        }
    }
}
