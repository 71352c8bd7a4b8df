// Stand-in for ShareSDK's Instagram platform (not served by any registry): only its NAME, by which
// the app looks the platform up and hides it.
package cn.sharesdk.instagram;

public class Instagram {
    public static final String NAME = "Instagram";
}
