// Stand-in for ShareSDK's WechatMoments platform (not served by any registry): only its NAME, by which
// the app looks the platform up and hides it.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
