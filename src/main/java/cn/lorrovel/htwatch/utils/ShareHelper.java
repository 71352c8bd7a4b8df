/*
 * Shares a screenshot of a view through one of two paths. The androidx Fragment and
 * AppCompatActivity overloads first ask AndPermissionHelper for share permission, then on success
 * render the view to a JPEG file and open CustomShareDialogFragment with that file's path. The
 * plain Activity overload skips the permission step and opens the ShareSDK one-key panel on the
 * view itself, hiding platforms whose client is not detected. The class holds no fields, so no
 * state is kept between calls.
 */
package cn.lorrovel.htwatch.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.lorrovel.htwatch.ui.dialog.CustomShareDialogFragment;
import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.instagram.Instagram;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.garmetor.wristband.app.compat.util.AndPermissionHelper;
import com.garmetor.wristband.app.compat.util.CameraUtil;
import com.mob.MobSDK;
import com.mob.tools.utils.BitmapHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class ShareHelper {
    /**
     * Twitter counts as installed when the package manager knows the package and reports a
     * non-empty versionName; a missing package is logged and yields false.
     */
    private static boolean isTwitterInstalled(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            String version = pm.getPackageInfo("com.twitter.android",0).versionName;
            return !TextUtils.isEmpty(version) ;
        }  catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void showSystemShareInner(FragmentManager fragmentManager, View view){
        // Stays null when capture returns nothing, the bitmap is recycled, or any write step
        // throws; the dialog is still opened in those cases, with a null path.
        String path = null;
        try {
            // View 是你需要截图的View
            Bitmap bitmap = BitmapHelper.captureView(view, view.getWidth(), view.getHeight());
            if (null != bitmap && !bitmap.isRecycled()) {
                File pictureFile = CameraUtil.getOutputMediaFile(MobSDK.getContext(), 1);
                FileOutputStream fos = new FileOutputStream(pictureFile);
                try {
                    // Quality 100 is the highest JPEG setting; the finally block closes the stream
                    // even when compress or flush throws, and that throw is then caught below.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

                    fos.flush();
                } finally {
                    fos.close();
                }
                path = pictureFile.getAbsolutePath();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        ArrayList<Integer> imageResList = new ArrayList<Integer>(8);
        imageResList .add(1);
        imageResList .add(2);
        imageResList .add(3);
        imageResList .add(4);
        imageResList .add(5);
        imageResList .add(6);
        imageResList .add(7);
        imageResList .add(8);
        CustomShareDialogFragment shareDialog = CustomShareDialogFragment.getInstance(path, imageResList);
        shareDialog.showAllowingStateLoss(fragmentManager, null);
    }

    /**
     * The capture-and-dialog path runs only after AndPermissionHelper reports success; the dialog
     * goes on the fragment's child FragmentManager so it belongs to that fragment.
     */
    public static void showShare(final Fragment fragment, View captureView) {
        final View view = captureView;
        AndPermissionHelper.shareRequest(fragment, new AndPermissionHelper.AndPermissionHelperListener1() {
            @Override
            public void onSuccess() {
                showSystemShareInner(fragment.getChildFragmentManager(), view);
            }
        });
    }

    /**
     * Same permission-gated path as the Fragment overload, using the activity's support
     * FragmentManager.
     */
    public static void showShare(final AppCompatActivity activity, View captureView) {
        final View view = captureView;
        AndPermissionHelper.shareRequest(activity, new AndPermissionHelper.AndPermissionHelperListener1() {
            @Override
            public void onSuccess() {
                showSystemShareInner(activity.getSupportFragmentManager(), view);
            }
        });
    }

    /**
     * For an activity of the older support library (no androidx FragmentManager): the view goes
     * to the one-key share panel.
     */
    public static void showShare(Activity activity, View captureView) {
        showShareInner(activity, captureView);
    }

    /**
     * QZone and WechatFavorite are hidden in every case; each other platform is hidden only when
     * some client was detected and its own was not.
     */
    private static void showShareInner(final Context context, View view){
        OnekeyShare oks = new OnekeyShare();
        oks.addHiddenPlatform(QZone.NAME);
        oks.addHiddenPlatform(WechatFavorite.NAME);

        boolean isSinaInstall = false;
        boolean isQQInstall = false;
        boolean isWeChatInstall = false;
        boolean isFacebookInstall = false;
        boolean isTwitterInstall = false;
        boolean isInstagramInstall = false;
        // The checks run in order inside one try, so an exception leaves the failing flag and
        // every later one false.
        try {
            isSinaInstall = ShareSDK.getPlatform(SinaWeibo.NAME)!=null?ShareSDK.getPlatform(SinaWeibo.NAME).isClientValid():false;
            isQQInstall = ShareSDK.getPlatform(QQ.NAME)!=null?ShareSDK.getPlatform(QQ.NAME).isClientValid():false;
            isWeChatInstall = ShareSDK.getPlatform(Wechat.NAME)!=null?ShareSDK.getPlatform(Wechat.NAME).isClientValid():false;
            isFacebookInstall = ShareSDK.getPlatform(Facebook.NAME)!=null?ShareSDK.getPlatform(Facebook.NAME).isClientValid():false;
            isInstagramInstall = ShareSDK.getPlatform(Instagram.NAME)!=null?ShareSDK.getPlatform(Instagram.NAME).isClientValid():false;
            // Twitter is detected through the package manager rather than through the SDK's client
            // check.
            isTwitterInstall = isTwitterInstalled(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 至少有一个客户端已安装时,隐藏未安装的平台
        if(isSinaInstall || isQQInstall || isWeChatInstall || isFacebookInstall || isTwitterInstall || isInstagramInstall){
            if(!isSinaInstall){
                oks.addHiddenPlatform(SinaWeibo.NAME);
            }
            if(!isQQInstall){
                oks.addHiddenPlatform(QQ.NAME);
            }
            if(!isWeChatInstall){
                // WechatMoments has no check of its own and is hidden together with Wechat.
                oks.addHiddenPlatform(Wechat.NAME);
                oks.addHiddenPlatform(WechatMoments.NAME);
            }
            if(!isFacebookInstall){
                oks.addHiddenPlatform(Facebook.NAME);
            }
            if(!isTwitterInstall){
                oks.addHiddenPlatform(Twitter.NAME);
            }
            if(!isInstagramInstall){
                oks.addHiddenPlatform(Instagram.NAME);
            }
        }

        oks.disableSSOWhenAuthorize();
        oks.setSilent(false);

        // 分享到新浪微博时附带链接
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                if(SinaWeibo.NAME.equals(platform.getName())){
                    paramsToShare.setUrl("http://share.example");
                }

            }
        });

        oks.setViewToShare(view);
        // The text is empty, so the shared content is the view given to setViewToShare.
        oks.setText("");
        oks.show(context);
    }
}
