// Stand-in for ShareSDK's Platform (not served by any registry): a share target known by name.
// No share clients are linked, so none reports a valid client.
package cn.sharesdk.framework;

public class Platform {
    private final String mName;

    public Platform(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public boolean isClientValid() {
        return false;
    }

    /**
     * What is shared to a platform.
     */
    public static class ShareParams {
        private String mUrl;

        public void setUrl(String url) {
            mUrl = url;
        }
    }
}
