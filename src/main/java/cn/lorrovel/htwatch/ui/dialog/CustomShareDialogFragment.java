package cn.lorrovel.htwatch.ui.dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import cn.lorrovel.htwatch.R;

import com.garmetor.wristband.app.compat.ui.dialog.PreventRestoreDialogFragment;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows the captured screenshot and, on Share, hands it to the system share sheet as a JPEG
 * through the app's FileProvider. Without a picture (the capture failed) it only says so.
 */
public class CustomShareDialogFragment extends PreventRestoreDialogFragment {
    private static final String EXTRA_PATH = "path";
    private static final String FILE_PROVIDER_AUTHORITY = "com.topstep.fitcloud.fileprovider";

    /**
     * imageResList names the share targets of a custom target grid; the system share sheet lists
     * the installed targets itself, so it is not used here.
     */
    public static CustomShareDialogFragment getInstance(String path, ArrayList<Integer> imageResList) {
        CustomShareDialogFragment fragment = new CustomShareDialogFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_PATH, path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState, Object lock) {
        final String path = getArguments() != null ? getArguments().getString(EXTRA_PATH) : null;
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(R.string.share);
        if (path == null) {
            builder.setMessage(R.string.share_capture_failed);
            builder.setPositiveButton(R.string.global_sure, null);
            return builder.create();
        }
        ImageView imageView = new ImageView(requireContext());
        imageView.setAdjustViewBounds(true);
        imageView.setImageBitmap(BitmapFactory.decodeFile(path));
        builder.setView(imageView);
        builder.setNegativeButton(R.string.global_cancel, null);
        builder.setPositiveButton(R.string.share, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                shareImage(path);
            }
        });
        return builder.create();
    }

    private void shareImage(String path) {
        Uri uri = FileProvider.getUriForFile(requireContext(), FILE_PROVIDER_AUTHORITY, new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(Intent.createChooser(intent, getString(R.string.share)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
