// Stand-in for ShareSDK's Wechat platform (not served by any registry): only its NAME, by which
// the app looks the platform up and hides it.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
