// Stand-in for CameraKit's CameraKitView (not served by any registry): a plain camera view with no
// camera behind it. It reports on start whether the app holds the camera permission, "opens" on
// resume (with the permission) and closes on pause, keeps facing (0 back, 1 front) and flash
// (0 off, 1 on), draws a plain grey preview and, on capture, delivers the bytes of a JPEG made
// from a plain generated bitmap of the view's size.
package com.camerakit;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import java.io.ByteArrayOutputStream;

public class CameraKitView extends View {
    private int mFacing;
    private int mFlash;
    private boolean mOpened;
    private CameraListener mCameraListener;
    private PermissionsListener mPermissionsListener;

    public CameraKitView(Context context) {
        super(context);
    }

    public CameraKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraKitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getFacing() {
        return mFacing;
    }

    public void setFacing(int facing) {
        mFacing = facing;
        invalidate();
    }

    public int getFlash() {
        return mFlash;
    }

    public void setFlash(int flash) {
        mFlash = flash;
    }

    public void setCameraListener(CameraListener cameraListener) {
        mCameraListener = cameraListener;
    }

    public void setPermissionsListener(PermissionsListener permissionsListener) {
        mPermissionsListener = permissionsListener;
    }

    public void onStart() {
        if (mPermissionsListener == null) {
            return;
        }
        if (hasCameraPermission()) {
            mPermissionsListener.onPermissionsSuccess();
        } else {
            mPermissionsListener.onPermissionsFailure();
        }
    }

    public void onResume() {
        if (!mOpened && hasCameraPermission()) {
            mOpened = true;
            if (mCameraListener != null) {
                mCameraListener.onOpened();
            }
        }
    }

    public void onPause() {
        if (mOpened) {
            mOpened = false;
            if (mCameraListener != null) {
                mCameraListener.onClosed();
            }
        }
    }

    public void onStop() {
    }

    /**
     * The view asks for no permission itself (the app does), so there is nothing to handle.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Delivers a JPEG of a plain bitmap the size of the view (640x480 before layout); a closed
     * camera takes no picture.
     */
    public void captureImage(ImageCallback callback) {
        if (!mOpened) {
            return;
        }
        int width = getWidth() > 0 ? getWidth() : 640;
        int height = getHeight() > 0 ? getHeight() : 480;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(previewColor());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        bitmap.recycle();
        callback.onImage(this, out.toByteArray());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(previewColor());
    }

    private int previewColor() {
        return mFacing == 0 ? Color.DKGRAY : Color.GRAY;
    }

    private boolean hasCameraPermission() {
        return getContext().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    public interface CameraListener {
        void onOpened();

        void onClosed();
    }

    public interface PermissionsListener {
        void onPermissionsSuccess();

        void onPermissionsFailure();
    }

    public interface ImageCallback {
        void onImage(CameraKitView view, byte[] jpeg);
    }
}
