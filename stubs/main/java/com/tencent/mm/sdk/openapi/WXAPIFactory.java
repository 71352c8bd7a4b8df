// Stand-in for the old WeChat SDK's WXAPIFactory (not served by any registry): makes a plain
// IWXAPI that accepts the app's registration.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return id -> true;
    }
}
