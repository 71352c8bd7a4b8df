// Stand-in for the old WeChat SDK's IWXAPI (not served by any registry; only the newer
// com.tencent.mm.opensdk is): the app's handle to WeChat.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

    boolean registerApp(String appId);
}
