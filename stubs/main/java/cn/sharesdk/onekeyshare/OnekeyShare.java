// Stand-in for ShareSDK's OnekeyShare (not served by any registry): on show it hands the text to
// Android's share sheet (Intent.ACTION_SEND). The share sheet lists the installed apps itself, and
// no share platforms are linked, so platform hiding, sign-on, silence, the customise callback and
// the view to share have nothing to act on and are accepted without effect.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

public class OnekeyShare {
    private String mText;

    public void addHiddenPlatform(String platform) {
    }

    public void disableSSOWhenAuthorize() {
    }

    public void setSilent(boolean silent) {
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
    }

    public void setViewToShare(View view) {
    }

    public void setText(String text) {
        mText = text;
    }

    public void show(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, mText);
        Intent chooser = Intent.createChooser(send, null);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
