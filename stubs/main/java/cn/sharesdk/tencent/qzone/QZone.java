// Stand-in for ShareSDK's QZone platform (not served by any registry): only its NAME, by which
// the app looks the platform up and hides it.
package cn.sharesdk.tencent.qzone;

public class QZone {
    public static final String NAME = "QZone";
}
