// Stand-in for ShareSDK's SinaWeibo platform (not served by any registry): only its NAME, by which
// the app looks the platform up and hides it.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
