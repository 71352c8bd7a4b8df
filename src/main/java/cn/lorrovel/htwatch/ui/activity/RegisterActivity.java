/*
 * Registration's first step, run from the toolbar's "next" item. nextStep checks the agreement
 * checkbox, then the user name and password, then the user name's format. It then asks the server
 * about the user name and, if the response is accepted, opens UserInfoActivity with both values.
 * When that screen returns RESULT_OK this screen finishes too. The mDestroyed flag lets late
 * network callbacks skip UI work once onDestroy has run.
 */
package cn.lorrovel.htwatch.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.lorrovel.dialog.iostyle.PromptDialog;
import cn.lorrovel.fastvolley.FastVolley;
import cn.lorrovel.fastvolley.FvErrorListener;
import cn.lorrovel.fastvolley.custom.FvGenericObjectRequest;
import cn.lorrovel.fastvolley.custom.GenericObjectResult;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.utils.Utils;
import cn.lorrovel.htwatch.utils.VolleyUtil;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.garmetor.wristband.app.compat.util.RegularUtils;
import com.garmetor.wristband.app.ui.base.AppToolbarActivity;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends AppToolbarActivity {

    /**
     * Starts as true but is overwritten in initView. It picks the user name hint, which prompt
     * text nextStep shows, and whether phone numbers are accepted besides emails.
     */
    private boolean isZhCN = true;
    /**
     * Set first thing in onDestroy; both network callbacks return early when it is true, so they
     * never touch mPromptDialog after teardown.
     */
    private boolean mDestroyed;
    /**
     * One dialog serves progress, info and failure messages, so each new message replaces the one
     * before it. It is dismissed through Utils.dialogDismiss in onDestroy.
     */
    private PromptDialog mPromptDialog;

    private EditText mUserNameEdit;
    private EditText mPasswordEdit;
    private CheckBox mCheckBox;

    @Override
    public int toolbarTitleRes() {
        return R.string.account_register;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
    }

    private void initView() {
        mPromptDialog = new PromptDialog(this);

        mUserNameEdit = findViewById(R.id.user_name_edit);
        mPasswordEdit = findViewById(R.id.password_edit);

        mCheckBox = findViewById(R.id.agree_check_btn);

        // Outside the Chinese locale only emails pass validation in nextStep, so the hint is
        // switched to ask for a mailbox.
        isZhCN = Utils.is_zh_cn(this);
        if (!isZhCN) {
            mUserNameEdit.setHint(R.string.mailbox);
        }

        TextView tvReadAndAgreeLink = findViewById(R.id.tv_read_and_agree);
        setTvReadAndAgreeLink(tvReadAndAgreeLink);

    }

    /**
     * Turns two substrings of the read_and_agree text into tappable links. Both link strings must
     * appear verbatim inside read_and_agree in every translation; otherwise indexOf gives -1 and
     * setSpan rejects the range.
     */
    private void setTvReadAndAgreeLink(TextView tvReadAndAgreeLink) {
        String read_and_agree = getString(R.string.read_and_agree);
        SpannableStringBuilder spannableStringBuilder = SpannableStringBuilder.valueOf(read_and_agree);

        String userAgreement = getString(R.string.read_and_agree_link_click1);
        // indexOf takes the first match. For example, if the link text "Terms" first starts at
        // index 11, the span covers 11 up to 16.
        int start = read_and_agree.indexOf(userAgreement);
        int end = start + userAgreement.length();
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                PrivacyPolicyActivity.startUserAgreement(RegisterActivity.this);
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        String privacyPolicy = getString(R.string.read_and_agree_link_click2);
        int start2 = read_and_agree.indexOf(privacyPolicy);
        int end2 = start2 + privacyPolicy.length();
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                PrivacyPolicyActivity.startPrivacyPolice(RegisterActivity.this);
            }
        }, start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        tvReadAndAgreeLink.setText(spannableStringBuilder);
        tvReadAndAgreeLink.setLinksClickable(true);
        // Without LinkMovementMethod the spans would still be drawn, but touches would never reach
        // ClickableSpan.onClick.
        tvReadAndAgreeLink.setMovementMethod(LinkMovementMethod.getInstance());
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The shared one-item text menu is reused here; its single item is retitled "next" and
        // routed to nextStep.
        getMenuInflater().inflate(R.menu.menu_one_text, menu);
        MenuItem menuItem = menu.findItem(R.id.menu_text1);
        menuItem.setTitle(R.string.global_next);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_text1) {
            nextStep();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * TranslateAnimation moves 10 pixels on x only. CycleInterpolator(5) maps time through a sine
     * wave, so over 500 ms the view swings five times between -10 and +10 pixels and ends where it
     * started.
     */
    public static Animation getShakeAnim() {
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(5));
        translateAnimation.setDuration(500);
        return translateAnimation;
    }

    /**
     * Checks run in a fixed order: agreement, empty name, empty password, then format. Each
     * failure returns before the progress dialog appears, and no request is sent.
     */
    private void nextStep() {
        // An unchecked agreement gives no text message; only the agreement row shakes.
        if (!mCheckBox.isChecked()) {
            findViewById(R.id.agree_layout).startAnimation(getShakeAnim());
            return;
        }

        final String userName = mUserNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            if (isZhCN)
                mPromptDialog.showInfo(R.string.please_input_mailbox_and_phone_number);
            else
                mPromptDialog.showInfo(R.string.please_input_mailbox);
            return;
        }
        final String passWord = mPasswordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(passWord)) {
            mPromptDialog.showInfo(R.string.please_input_password);
            return;
        }

        // Both checks are computed up front. Outside the Chinese locale only isEmail counts;
        // inside it, either result is enough.
        boolean isEmail = RegularUtils.isEmail(userName);
        boolean isPhoneNumber = RegularUtils.isPhoneNumber(userName);

        if (!isZhCN) {
            if (!isEmail) {
                mPromptDialog.showInfo(R.string.mailbox_error);
                return;
            }
        } else {
            if (!(isEmail || isPhoneNumber)) {
                mPromptDialog.showInfo(R.string.mailbox_and_phone_number_error);
                return;
            }
        }

        mPromptDialog.showProgress(R.string.global_please_wait, false);

        // Only the user name goes to the server at this step; the password stays local until it is
        // handed to UserInfoActivity.
        Map<String, String> params = new HashMap<>();
        params.put("userName", userName);
        FvGenericObjectRequest<Void> request = new FvGenericObjectRequest<>(Request.Method.GET,
                "https://dl.vendor.example:8380/open/checkRegist.action", new FvErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (mDestroyed) return;
                mPromptDialog.showFailed(R.string.err_network);
            }
        }, new FvGenericObjectRequest.FvListener<Void>() {
            @Override
            public void onResponse(GenericObjectResult<Void> response) {
                if (mDestroyed) return;
                // Work continues only when VolleyUtil.parserResult returns true. Error code 2 then
                // gets its own failure message, and any other accepted code moves on to the next
                // screen.
                if (VolleyUtil.parserResult(response, mPromptDialog)) {
                    if (response.getErrCode() == 2) {
                        mPromptDialog.showFailed(R.string.err_code_2);
                    } else {
                        mPromptDialog.dismiss();

                        Intent intent = new Intent(RegisterActivity.this, UserInfoActivity.class);
                        intent.putExtra("user_name", userName);
                        intent.putExtra("passWord", passWord);
                        // Request code 1 is matched in onActivityResult.
                        startActivityForResult(intent, 1);
                    }
                }
            }
        }, Void.class, params);

        FastVolley.getInstance().oneShotRequest(request);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK from UserInfoActivity closes this screen; any other result leaves the
        // user here to edit and retry.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The flag is set before the dialog is dismissed, so a callback that arrives afterwards
        // returns at once.
        mDestroyed = true;
        Utils.dialogDismiss(mPromptDialog);
        super.onDestroy();
    }

}
