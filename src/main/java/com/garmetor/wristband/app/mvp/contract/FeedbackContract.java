package com.garmetor.wristband.app.mvp.contract;

import android.net.Uri;

import com.garmetor.wristband.app.compat.mvp.BasePresenter;
import com.garmetor.wristband.app.compat.mvp.BaseView;

import java.util.List;

/**
 * MVP contract for the feedback screen: a contact, a text and up to four pictures, sent to the
 * server in one request.
 */
public interface FeedbackContract {

    interface View extends BaseView {

        String getFeedbackContact();

        String getFeedbackContent();

        /**
         * The chosen pictures changed; images is a read-only copy of the presenter's list.
         */
        void onImagesUpdated(List<Uri> images);

        void onCommitSuccess();

        void showPromptDialog();

        void dismissPromptDialog();
    }

    abstract class Presenter extends BasePresenter<View> {

        /**
         * A position holding a picture removes it; a position past the last picture opens the
         * picker.
         */
        public abstract void clickImage(int position);

        public abstract void commitFeedback();
    }
}
