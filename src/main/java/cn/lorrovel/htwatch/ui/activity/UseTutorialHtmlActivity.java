/*
 * Shows the usage tutorial page in a WebView with JavaScript enabled. The page is picked by a
 * language query value: zh-CN for the mainland Chinese locale, zh-HK for any other Chinese locale,
 * ru for Russian, and en for everything else.
 */
package cn.lorrovel.htwatch.ui.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.utils.Utils;

import com.garmetor.wristband.app.compat.util.LocalUtils;
import com.garmetor.wristband.app.ui.base.AppToolbarActivity;

public class UseTutorialHtmlActivity extends AppToolbarActivity {

    @Override
    public int toolbarTitleRes() {
        return R.string.use_guide;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_tutorial_html);

        WebView webView = findViewById(R.id.web_view);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        String language;
        if (Utils.is_zh(this)) {
            if (Utils.is_zh_cn(this)) {
                language = "zh-CN";
            } else {
                language = "zh-HK";
            }
        } else {
            if (LocalUtils.is_ru(this)) {
                language = "ru";
            } else {
                language = "en";
            }
        }

        webView.loadUrl("https://dl.vendor.example:8380/open/teach.action?language=" + language);
    }

}
