// Stand-in for ShareSDK's Facebook platform (not served by any registry): only its NAME, by which
// the app looks the platform up and hides it.
package cn.sharesdk.facebook;

public class Facebook {
    public static final String NAME = "Facebook";
}
