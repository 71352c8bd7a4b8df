// Stand-in for ShareSDK's Twitter platform (not served by any registry): only its NAME, by which
// the app looks the platform up and hides it.
package cn.sharesdk.twitter;

public class Twitter {
    public static final String NAME = "Twitter";
}
