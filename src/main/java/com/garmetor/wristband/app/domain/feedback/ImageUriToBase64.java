package com.garmetor.wristband.app.domain.feedback;

import android.net.Uri;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;

/**
 * Each execute emits base64 text for images. TaskFeedback passes the compressed File, and falls
 * back to the Uri when compression fails.
 */
public interface ImageUriToBase64 {

    /**
     * Convert Uri to base64 strings
     */
    Observable<String> execute(Uri uri);

    /**
     * Convert file to base64 strings
     */
    Observable<String> execute(File file);

    /**
     * Convert uri list to base64 strings
     */
    Observable<List<String>> execute(List<Uri> uriList);
}
