/*
 * Signs a user in. login() checks the two fields, shows a progress dialog and sends the trimmed
 * name and password as a POST form request. On a good result the returned User becomes the
 * application's login user and the main screen opens. The guest button skips the network and
 * installs UserManager's fake user through the same setLoginUser call. The mDestroyed flag is set
 * in onDestroy, and both request callbacks check it before touching the dialog.
 */
package cn.lorrovel.htwatch.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.lorrovel.dialog.iostyle.PromptDialog;
import cn.lorrovel.fastvolley.FastVolley;
import cn.lorrovel.fastvolley.FvErrorListener;
import cn.lorrovel.fastvolley.custom.FvGenericObjectRequest;
import cn.lorrovel.fastvolley.custom.GenericObjectResult;
import cn.lorrovel.htwatch.MyApplication;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.utils.ConfigSp;
import cn.lorrovel.htwatch.utils.Utils;
import cn.lorrovel.htwatch.utils.VolleyUtil;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.garmetor.wristband.app.UserManager;
import com.garmetor.wristband.app.ui.base.AppToolbarActivity;
import com.garmetor.wristband.app.utils.NavHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Log in with user name and password, go to register, or enter as the guest user.
 */
public class LoginActivity extends AppToolbarActivity {

    /**
     * Set only in onDestroy. The request callbacks arrive later on their own, so they read this
     * flag and return without showing anything on a screen that is gone.
     */
    private boolean mDestroyed;
    /**
     * One dialog serves the input hints, the progress state and the results, and onDestroy
     * dismisses it.
     */
    private PromptDialog mPromptDialog;

    private EditText mUserNameEdit;
    private EditText mPasswordEdit;

    @Override
    public int toolbarTitleRes() {
        return R.string.account_login;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mPromptDialog = new PromptDialog(this);

        mUserNameEdit = findViewById(R.id.user_name_edit);
        mPasswordEdit = findViewById(R.id.password_edit);
        // The last user who logged out is offered again.
        mUserNameEdit.setText(ConfigSp.getInstance().getUserName());

        findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        findViewById(R.id.register_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavHelper.toRegister(LoginActivity.this);
            }
        });
        findViewById(R.id.guest_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserManager userManager = new UserManager();
                // The main screen opens only when setLoginUser returns true; on false the guest
                // stays on this screen.
                if (MyApplication.getInstance().setLoginUser(userManager.getFakeUser())) {
                    NavHelper.toMain(LoginActivity.this, true);
                }
            }
        });
    }

    /**
     * Empty checks run on trimmed text, so a name of only spaces counts as missing and no request
     * is sent.
     */
    private void login() {
        String userName = mUserNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            mPromptDialog.showInfo(R.string.please_input_mailbox);
            return;
        }
        String passWord = mPasswordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(passWord)) {
            mPromptDialog.showInfo(R.string.please_input_password);
            return;
        }
        // The progress state is shown before the request starts, and only a callback or onDestroy
        // replaces it.
        mPromptDialog.showProgress(R.string.global_please_wait, false);

        Map<String, String> params = new HashMap<>();
        params.put("userName", userName);
        params.put("passWord", passWord);
        FvGenericObjectRequest<User> request = new FvGenericObjectRequest<>(Request.Method.POST,
                "https://api.example:8380/open/login.action", new FvErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A transport failure shows the network error in place of the progress state.
                if (mDestroyed) return;
                mPromptDialog.showFailed(R.string.err_network);
            }
        }, new FvGenericObjectRequest.FvListener<User>() {
            @Override
            public void onResponse(GenericObjectResult<User> response) {
                if (mDestroyed) return;
                // The dialog is dismissed only when parserResult returns true. On false this
                // callback leaves the dialog to parserResult, which is handed the dialog, and the
                // user stays here.
                if (VolleyUtil.parserResult(response, mPromptDialog)) {
                    mPromptDialog.dismiss();
                    if (MyApplication.getInstance().setLoginUser(response.getData())) {
                        NavHelper.toMain(LoginActivity.this, true);
                    }
                }
            }
        }, User.class, params);
        FastVolley.getInstance().oneShotRequest(request);
    }

    @Override
    protected void onDestroy() {
        // The flag is raised before the dialog is dismissed, so a callback running after this
        // point leaves the dialog alone.
        mDestroyed = true;
        Utils.dialogDismiss(mPromptDialog);
        super.onDestroy();
    }
}
