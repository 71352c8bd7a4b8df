/*
 * Draws an overlay that dims the whole view except an oval hole over a target rectangle, and
 * positions an arrow beside that rectangle. The rectangle and the side come in through the
 * constructor. init inflates the content, sets the arrow's margins and makes the button remove the
 * overlay from its parent. onDraw fills an offscreen layer with the dim color and then clears the
 * oval with a transparent SRC_OUT paint.
 */
package cn.lorrovel.htwatch.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lorrovel.htwatch.R;

public class SettingGuideView extends RelativeLayout {
    private static final int BG_COLOR = 0x77000000;
    private RectF mRectF;
    private Paint mPaint;
    private PorterDuffXfermode mXfermode;
    /**
     * When true, the arrow sits left of the rectangle through a right margin; otherwise it sits
     * right of it through a left margin.
     */
    private boolean mLtr;

    public SettingGuideView(Context context, RectF rectF, boolean ltr) {
        super(context);
        this.mRectF = rectF;
        this.mLtr = ltr;
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_setting_guide, this);
        // Being clickable, the overlay consumes touches so they do not reach the views beneath it.
        setClickable(true);
        // A ViewGroup skips onDraw by default, and the hole would never be painted without this
        // call.
        setWillNotDraw(false);
        setBackgroundColor(Color.TRANSPARENT);
        // SRC_OUT keeps the source only where the destination is empty. The source here is
        // transparent, so every pixel the oval covers ends up cleared.
        mXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.TRANSPARENT);
        mPaint.setXfermode(mXfermode);
        //计算文字和箭头位置
        ImageView arrowImg = findViewById(R.id.arrow_img);
        MarginLayoutParams params = (MarginLayoutParams) arrowImg.getLayoutParams();
        // The arrow's top edge lines up with the rectangle's vertical centre; for example, top 200
        // and height 100 give a topMargin of 250.
        params.topMargin = (int) (mRectF.top + mRectF.height() / 2);
        if (mLtr) {
            // This is the gap from the display's right edge to the rectangle's left edge; for
            // example, a width of 1080 and a left of 900 give 180.
            params.rightMargin = (int) (getContext().getResources().getDisplayMetrics().widthPixels - mRectF.left);
        } else {
            params.leftMargin = (int) mRectF.right;
        }
        findViewById(R.id.btn).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(SettingGuideView.this);
            }
        });
    }

    public void setText(int resId) {
        TextView tv = findViewById(R.id.text);
        tv.setText(resId);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The separate layer means SRC_OUT clears only the dim color drawn inside it and leaves
        // what is already on the canvas untouched. restoreToCount then composites the layer back.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        canvas.drawColor(BG_COLOR);
        canvas.drawOval(mRectF, mPaint);
        canvas.restoreToCount(layer);
    }


}
