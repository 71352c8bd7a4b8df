// Stand-in for ShareSDK's ShareSDK (not served by any registry): hands out the platform of a
// given name.
package cn.sharesdk.framework;

public class ShareSDK {

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
