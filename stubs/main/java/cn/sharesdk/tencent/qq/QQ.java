// Stand-in for ShareSDK's QQ platform (not served by any registry): only its NAME, by which
// the app looks the platform up and hides it.
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
