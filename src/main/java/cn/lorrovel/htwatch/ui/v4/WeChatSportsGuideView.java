/*
 * Inflates a guide-step layout into itself and fills it from resource ids given to the
 * constructor: a title and description, an optional extra section, a row of images and an optional
 * action button. All of this happens once, in initView, which the constructor calls after every
 * field is set.
 */
package cn.lorrovel.htwatch.ui.v4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lorrovel.htwatch.R;

public class WeChatSportsGuideView extends LinearLayout {
    /**
     * For the text fields, an id of 0 leaves that layout text as it is. mImagesResId may be null
     * or empty, and then no images are added.
     */
    private int mTitleResId, mDesResId, mExtraTitleResId, mExtraDesResId, mImagesResId[];
    private OnClickListener mOnClickListener;

    public WeChatSportsGuideView(Context context, int mTitleResId, int mDesResId,
                                 int mExtraTitleResId, int mExtraDesResId, int mImagesResId[],
                                 OnClickListener onClickListener) {
        super(context);
        this.mTitleResId = mTitleResId;
        this.mDesResId = mDesResId;
        this.mExtraTitleResId = mExtraTitleResId;
        this.mExtraDesResId = mExtraDesResId;
        this.mImagesResId = mImagesResId;
        this.mOnClickListener = onClickListener;
        // initView reads the fields above, so it must run after they are assigned.
        initView();
    }

    private void initView() {
        // Attaching the inflated content to this view is what lets the findViewById calls below
        // resolve.
        LayoutInflater.from(getContext()).inflate(R.layout.wechat_sports_guide_view, this);
        TextView mTitle = findViewById(R.id.step_title_tv);
        TextView mDes = findViewById(R.id.step_des_tv);
        if (mTitleResId != 0) {
            mTitle.setText(mTitleResId);
        }
        if (mDesResId != 0) {
            mDes.setText(mDesResId);
        }
        // The bottom section stays visible if either extra id is nonzero. For example, a title id
        // of 0 with a nonzero description id shows the section with only the description replaced.
        // When both ids are 0, the section is set to GONE so it takes no space.
        if (mExtraTitleResId != 0 || mExtraDesResId != 0) {
            TextView mExtraTitle = findViewById(R.id.extra_title_tv);
            TextView mExtraDes = findViewById(R.id.extra_des_tv);
            if (mExtraTitleResId != 0) {
                mExtraTitle.setText(mExtraTitleResId);
            }
            if (mExtraDesResId != 0) {
                mExtraDes.setText(mExtraDesResId);
            }
        } else {
            findViewById(R.id.bottom_layout).setVisibility(GONE);
        }

        LinearLayout mImagesLayout = findViewById(R.id.images_layout);
        // Each id becomes a new ImageView, appended to images_layout in array order without
        // explicit layout params.
        if (mImagesResId != null && mImagesResId.length > 0) {
            for (int x = 0; x < mImagesResId.length; x++) {
                ImageView img = new ImageView(getContext());
                img.setImageResource(mImagesResId[x]);
                mImagesLayout.addView(img);
            }
        }

        Button mActionBtn = findViewById(R.id.action_btn);
        // A null listener hides the button with GONE.
        if (mOnClickListener != null) {
            mActionBtn.setOnClickListener(mOnClickListener);
        } else {
            mActionBtn.setVisibility(GONE);
        }
    }
}
