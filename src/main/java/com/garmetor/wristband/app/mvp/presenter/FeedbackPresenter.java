/*
 * Gathers a feedback message with picked images and sends it through the injected feedback task.
 * clickImage either removes a chosen image or opens the picker, onActivityResult appends the
 * picked images and refreshes the view, and commitFeedback validates the contact and content
 * before building the request. mClearIgnore links the picker to onStart: it is cleared before the
 * picker opens and set only on a successful result, so onStart lifts the ignored-resume state only
 * after images came back.
 */
package com.garmetor.wristband.app.mvp.presenter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import cn.lorrovel.htwatch.R;
import cn.lorrovel.htwatch.bean.User;
import cn.lorrovel.htwatch.utils.AppLifeCycle;
import cn.lorrovel.htwatch.utils.Utils;
import cn.lorrovel.htwatch.utils.VolleyUtil;

import com.garmetor.wristband.app.compat.util.RegularUtils;
import com.garmetor.wristband.app.dagger.annonation.LoginedUser;
import com.garmetor.wristband.app.dagger.annonation.LoginedUserId;
import com.garmetor.wristband.app.domain.DefaultObserver;
import com.garmetor.wristband.app.domain.feedback.TaskFeedback;
import com.garmetor.wristband.app.glide.MatisseGlideEngine;
import com.garmetor.wristband.app.mvp.contract.FeedbackContract;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class FeedbackPresenter extends FeedbackContract.Presenter {

    private static final int IMG_LIMIT = 4;
    private static final int REQUEST_CODE_CHOOSE = 100;

    private List<Uri> mImages = new ArrayList<>(IMG_LIMIT);
    private boolean mClearIgnore = false;

    @Inject
    TaskFeedback mTaskFeedback;

    @Inject
    @LoginedUserId
    int mUserId;

    @Inject
    @LoginedUser
    User mUser;


    @Inject
    public FeedbackPresenter() {
    }

    @Override
    public void onStart() {
        if (mClearIgnore) {
            AppLifeCycle.clearIgnoreAppResume();
        }
    }

    @Override
    public void onDestroy() {
        mTaskFeedback.dispose();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and cancelled picks are ignored, leaving the list and mClearIgnore
        // unchanged.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            mClearIgnore = true;
            List<Uri> images = Matisse.obtainResult(data);

            // Appends rather than replaces, so earlier picks stay. The view gets a read-only view
            // of the live list, which later edits here still change.
            mImages.addAll(images);

            mView.onImagesUpdated(Collections.unmodifiableList(mImages));
        }
    }

    @Override
    public void clickImage(int position) {
        // A position inside the list removes that image, and any other position opens the picker.
        // Example: with two images, position 1 removes the second, while position 2 opens the
        // picker with maxSelectable 4 - 2 = 2.
        if (mImages.size() > position) {
            mImages.remove(position);
            mView.onImagesUpdated(Collections.unmodifiableList(mImages));
        } else {

            mClearIgnore = false;
            //选图或拍照期间暂时忽略应用恢复
            AppLifeCycle.setIgnoreAppResume(120000);

            Matisse.from(mView.provideActivity())
                    .choose(MimeType.ofImage())
                    .capture(true)
                    .captureStrategy(new CaptureStrategy(false, "com.topstep.fitcloud.fileprovider"))
                    .countable(true)
                    .maxSelectable(IMG_LIMIT - position)
                    .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    .thumbnailScale(0.85f)
                    .imageEngine(new MatisseGlideEngine())
                    .forResult(REQUEST_CODE_CHOOSE);
        }
    }

    @Override
    public void commitFeedback() {
        final String feedbackContact = mView.getFeedbackContact();
        // An empty contact or empty content returns without any message to the user; only a badly
        // formed contact shows a toast.
        if (TextUtils.isEmpty(feedbackContact)) {
            return;
        }

        boolean is_zh = Utils.is_zh(mView.provideActivity());
        boolean isEmail = RegularUtils.isEmail(feedbackContact);

        //只有中文语言支持手机号或者QQ
        if (is_zh && !isEmail) {
            // isEmail ends up meaning any accepted contact format. Under Chinese it becomes true
            // for an email, a phone number or a QQ id, tried in that order; elsewhere only an
            // email passes.
            isEmail = RegularUtils.isPhoneNumber(feedbackContact);
            if (!isEmail) {
                isEmail = Utils.isQQ(feedbackContact);
            }
        }

        if (!isEmail) {
            mView.toast(R.string.feedback_contact_format_error);
            return;
        }

        final String feedbackContent = mView.getFeedbackContent();
        if (TextUtils.isEmpty(feedbackContent)) {
            return;
        }

        TaskFeedback.Params params = new TaskFeedback.Params();
        // The request holds the picked-image list itself, not a copy, so changes made through
        // clickImage or new picks before the task reads it alter what gets sent.
        params.uris = mImages;
        params.userId = mUserId;
        params.contract = feedbackContact;
        params.content = feedbackContent;
        params.os = "android";
        params.phoneModel = Build.MODEL;
        params.osVersion = String.valueOf(Build.VERSION.SDK_INT);
        params.appVersion = "1.8.7";

        params.hardwareInfo = mUser.getHardwareInfo();

        mTaskFeedback.execute(new TaskFeedbackObserver(), params);
    }


    /**
     * Drives the progress dialog around the upload: it is shown on start and dismissed on error or
     * on completion. On success it shows a toast and tells the view the commit is done.
     */
    private class TaskFeedbackObserver extends DefaultObserver<Boolean> {

        @Override
        protected void onStart() {
            mView.showPromptDialog();
        }

        @Override
        public void onNext(Boolean success) {
            mView.toast(R.string.feedback_committed);
            mView.onCommitSuccess();
        }

        @Override
        public void onError(Throwable throwable) {
            mView.dismissPromptDialog();
            String msg = VolleyUtil.getErrorMsg(mView.provideActivity(), throwable);
            mView.toast(msg);
        }

        @Override
        public void onComplete() {
            mView.dismissPromptDialog();
        }
    }
}
