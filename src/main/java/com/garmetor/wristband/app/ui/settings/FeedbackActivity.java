/*
 * Collects feedback text, a contact and up to four pictures, and forwards every slot tap and the
 * commit tap to the presenter. The presenter pushes its current picture list back through
 * onImagesUpdated, which redraws all four slots from that list alone. The getters give the trimmed
 * text and contact, and the progress dialog methods wrap a running commit. onCreate has to bind
 * the views and listeners before drawing the empty list, because the first draw uses the slot
 * views.
 */
package com.garmetor.wristband.app.ui.settings;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import cn.lorrovel.dialog.iostyle.PromptDialog;
import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.utils.Utils;

import com.garmetor.wristband.app.glide.MatisseGlideEngine;
import com.garmetor.wristband.app.mvp.contract.FeedbackContract;
import com.garmetor.wristband.app.ui.base.AppMvpToolbarActivity;

import java.util.Collections;
import java.util.List;

/**
 * Feedback: a text, a contact and up to four pictures. A picture slot shows a chosen picture,
 * which a tap removes, or, for the first free slot, an add button that opens the picker; the
 * presenter keeps the pictures and sends everything.
 */
public class FeedbackActivity extends AppMvpToolbarActivity<FeedbackContract.Presenter>
        implements FeedbackContract.View {

    /**
     * Index in this array is the slot index sent to clickImage and matched against the same index
     * of the picture list, so only the first four list entries can ever be shown.
     */
    private static final int[] IMAGE_IDS = {
            R.id.feedback_img_1, R.id.feedback_img_2, R.id.feedback_img_3, R.id.feedback_img_4
    };

    private EditText mContentEdit;
    private EditText mContactEdit;
    /**
     * Filled in onCreate, one view per IMAGE_IDS entry at the same index; null until then.
     */
    private ImageView[] mImageViews = new ImageView[IMAGE_IDS.length];
    /**
     * Created in onCreate and dismissed in onDestroy, so the dialog does not outlive the
     * activity's window.
     */
    private PromptDialog mPromptDialog;
    private MatisseGlideEngine mImageEngine = new MatisseGlideEngine();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState, int flag) {
        super.onCreate(savedInstanceState, flag);
        setContentView(R.layout.activity_feedback);
        mPromptDialog = new PromptDialog(this);
        mContentEdit = findViewById(R.id.feedback_content_edit);
        mContactEdit = findViewById(R.id.feedback_contact_edit);
        for (int i = 0; i < IMAGE_IDS.length; i++) {
            // Each anonymous listener needs its own final copy of the slot index; the loop
            // variable itself cannot be captured.
            final int position = i;
            mImageViews[i] = findViewById(IMAGE_IDS[i]);
            mImageViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the position is passed; whether the tap removes a picture or opens the
                    // picker is decided from it by the presenter.
                    mPresenter.clickImage(position);
                }
            });
        }
        findViewById(R.id.feedback_commit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.commitFeedback();
            }
        });
        // With an empty list, slot 0 shows the add button and slots 1 to 3 are invisible.
        onImagesUpdated(Collections.<Uri>emptyList());
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super so the dialog's window is gone before the activity is torn down.
        Utils.dialogDismiss(mPromptDialog);
        super.onDestroy();
    }

    @Override
    protected int toolbarTitleRes() {
        return R.string.feedback;
    }

    @Override
    public String getFeedbackContact() {
        // Whitespace-only input comes back as an empty string.
        return mContactEdit.getText().toString().trim();
    }

    @Override
    public String getFeedbackContent() {
        return mContentEdit.getText().toString().trim();
    }

    @Override
    public void onImagesUpdated(List<Uri> images) {
        for (int i = 0; i < mImageViews.length; i++) {
            ImageView imageView = mImageViews[i];
            // Example with two pictures: slots 0 and 1 load thumbnails, slot 2 (i == size) shows
            // the add button and slot 3 is hidden; with four pictures no slot shows the add
            // button.
            if (i < images.size()) {
                imageView.setVisibility(View.VISIBLE);
                // The thumbnail is sized to the slot's layout width, and the add image serves as
                // the placeholder while it loads.
                mImageEngine.loadThumbnail(this, imageView.getLayoutParams().width,
                        getResources().getDrawable(R.drawable.feedback_add_image), imageView, images.get(i));
            } else if (i == images.size()) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.drawable.feedback_add_image);
            } else {
                // INVISIBLE rather than GONE keeps the empty slot's space, so the visible slots do
                // not shift.
                imageView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onCommitSuccess() {
        finish();
    }

    @Override
    public void showPromptDialog() {
        mPromptDialog.showProgress(R.string.global_please_wait, false);
    }

    @Override
    public void dismissPromptDialog() {
        Utils.dialogDismiss(mPromptDialog);
    }
}
