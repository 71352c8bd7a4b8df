// Stand-in for Matisse's CaptureStrategy (not served by any registry): where a photo taken from
// the picker would be stored (public or private, and the FileProvider authority to share it by).
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
