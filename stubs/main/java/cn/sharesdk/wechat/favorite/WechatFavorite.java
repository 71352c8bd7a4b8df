// Stand-in for ShareSDK's WechatFavorite platform (not served by any registry): only its NAME, by which
// the app looks the platform up and hides it.
package cn.sharesdk.wechat.favorite;

public class WechatFavorite {
    public static final String NAME = "WechatFavorite";
}
