/*
 * Wraps an int of flags and checks bit number n by passing the mask 1 << n, e.g. bit 3 gives mask
 * 8.
 */
package cn.lorrovel.htwatch.ui.v4;

import cn.lorrovel.htwatch.utils.Utils;

public class PageShowUtil {
    private int mValue;

    public PageShowUtil(int value) {
        mValue = value;
    }

    public boolean isFlagEnable(int bit) {
        return Utils.isFlagEnable(mValue, 1 << bit);
    }
}
