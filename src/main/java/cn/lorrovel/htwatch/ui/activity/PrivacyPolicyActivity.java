/*
 * Displays a web page in a WebView with JavaScript and DOM storage enabled, loading the URL passed
 * in the "url" extra. Two static starters choose that URL: one opens the user agreement, the other
 * opens the privacy policy in a Chinese or English version depending on Utils.is_zh_cn. The
 * toolbar title is chosen by comparing the stored URL with the agreement constant.
 */
package cn.lorrovel.htwatch.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.utils.Utils;

import com.garmetor.wristband.app.ui.base.AppToolbarActivity;

public class PrivacyPolicyActivity extends AppToolbarActivity {

    public static final String URL_USER_AGREEMENT = "https://docs.qq.com/doc/DQkVTRUFUaENnRE1X";
    public static final String URL_PRIVACY_POLICE_CH = "https://policy.example/oss/static/privacy1/index_ch.html";
    public static final String URL_PRIVACY_POLICE_EN = "https://policy.example/oss/static/privacy1/index_en.html";

    public static final String EXTRA_URL = "url";

    public static void startUserAgreement(Context context) {
        Intent intent = new Intent(context, PrivacyPolicyActivity.class);
        intent.putExtra(EXTRA_URL, URL_USER_AGREEMENT);
        context.startActivity(intent);
    }

    public static void startPrivacyPolice(Context context) {
        Intent intent = new Intent(context, PrivacyPolicyActivity.class);
        // Only the locale check picks between the two privacy policy pages; the agreement has a
        // single URL.
        if (Utils.is_zh_cn(context)) {
            intent.putExtra(EXTRA_URL, URL_PRIVACY_POLICE_CH);
        } else {
            intent.putExtra(EXTRA_URL, URL_PRIVACY_POLICE_EN);
        }
        context.startActivity(intent);
    }

    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The URL is read before setContentView, because toolbarTitleRes depends on this field.
        url = getIntent().getStringExtra(EXTRA_URL);
        setContentView(R.layout.activity_use_tutorial_html);
        WebView webView = findViewById(R.id.web_view);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.loadUrl(url);
    }

    @Override
    public int toolbarTitleRes() {
        // Any URL other than the agreement, including null, gets the second title.
        if (URL_USER_AGREEMENT.equals(url)) {
            return R.string.read_and_agree_link_click1;
        }
        return R.string.read_and_agree_link_click2;
    }
}
