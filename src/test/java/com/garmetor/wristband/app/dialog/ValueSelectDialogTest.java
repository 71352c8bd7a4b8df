/*
 * Opens a ValueSelectDialog limited to 1 to 12 with 5 selected, then drags its wheel upward by 2.3
 * item heights using synthetic touch events. Whatever value the listener receives when OK is
 * pressed is recorded. The drag is slow and ends with a pause in place, so the wheel settles by
 * rounding instead of flinging. Moving two items from 5 should land on 7. findButton locates the
 * OK button by its text, searching the whole window.
 */
package com.garmetor.wristband.app.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import cn.lorrovel.wheelview.WheelView;

import com.garmetor.wristband.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ValueSelectDialogTest {

    /**
     * Depth-first search in child order, returning the first Button whose text equals text, or
     * null if none matches. contentEquals compares the CharSequence whether or not it is a String.
     */
    private static Button findButton(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button button = findButton(((ViewGroup) view).getChildAt(i), text);
                if (button != null) {
                    return button;
                }
            }
        }
        return null;
    }

    @Test
    public void dragOnWheelPicksValue() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array, so the lambda can store the chosen value.
        int[] picked = {0};
        ValueSelectDialog dialog = new ValueSelectDialog.Builder(activity)
                .setLimit(1, 12)
                .setOnSelectListener(value -> picked[0] = value)
                .create();
        dialog.show(5);
        // Runs the posted show and layout, so the wheel has a size before its width and height are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        WheelView wheel = dialog.findViewById(R.id.wheel_view);
        // Builds one item row and measures it at the wheel's width with no height limit. Its
        // measured height is the distance of one item.
        View row = wheel.getViewAdapter().getItem(0, null, new FrameLayout(activity));
        row.measure(View.MeasureSpec.makeMeasureSpec(wheel.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Up by two rows and a bit: the wheel moves on two items and settles back on the second.
        float x = wheel.getWidth() / 2f;
        // One pixel above the wheel's bottom edge, so the touch starts inside the view.
        float y = wheel.getHeight() - 1;
        // 2.3 rows up. The 0.3 is less than half a row, so the wheel rounds back to two items.
        float endY = y - row.getMeasuredHeight() * 2.3f;
        long t = SystemClock.uptimeMillis();
        // The moves are spread over two seconds, and the last repeats endY a second later, so the
        // speed at release is near zero and no fling adds items.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, (y + endY) / 2, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, x, endY, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_MOVE, x, endY, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, x, endY, 0));
        // One second of looper time lets the settle animation finish before OK is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        findButton(dialog.getWindow().getDecorView(), activity.getString(android.R.string.ok)).performClick();
        // The start value 5 plus two items gives 7.
        assertEquals(7, picked[0]);
    }
}
