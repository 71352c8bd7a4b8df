package cn.lorrovel.wheelview;

public interface OnWheelScrollListener {
    /**
     * The user started moving the wheel.
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * The wheel came to rest on an item; getCurrentItem gives it.
     */
    void onScrollingFinished(WheelView wheel);
}
