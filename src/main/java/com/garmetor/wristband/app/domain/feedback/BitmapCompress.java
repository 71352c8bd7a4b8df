/*
 * Shrinks the picture behind a content Uri into a JPEG file for upload. The public compress wraps
 * the Uri in an InputStreamProvider and builds the output file name with extSuffix and
 * getImageCacheFile. The private compress then decodes the image with the sample factor from
 * computeSize and writes it out as JPEG. The provider is opened three times (type probe, size
 * probe, real decode), so each open must return a new stream.
 */
package com.garmetor.wristband.app.domain.feedback;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

public class BitmapCompress {

    private final static String DEFAULT_DISK_CACHE_DIR = "luban_disk_cache";
    private static final String JPG = ".jpg";

    public interface InputStreamProvider {
        InputStream open() throws IOException;
    }

    public static File compress(final Context context, final Uri uri) throws IOException, NullPointerException {

        InputStreamProvider provider = new InputStreamProvider() {
            @Override
            public InputStream open() throws IOException {
                return context.getContentResolver().openInputStream(uri);
            }
        };

        // A null from getImageCacheFile, meaning there is no usable external folder, becomes a
        // NullPointerException before any decoding starts.
        return compress(provider, Objects.requireNonNull(getImageCacheFile(context, null, extSuffix(provider))));
    }

    private static File compress(InputStreamProvider provider, File outFile) throws IOException, NullPointerException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = computeSize(provider);
        Bitmap bitmap;
        try (InputStream in = provider.open()) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        // A null from decodeStream means the data could not be decoded, so this throws here rather
        // than failing later.
        Objects.requireNonNull(bitmap);
        // encode as JPEG with quality 60 and save it
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
        // Freed once the JPEG bytes are in memory, before the slower file write.
        bitmap.recycle();

        try (FileOutputStream fos = new FileOutputStream(outFile)) {
            fos.write(stream.toByteArray());
            fos.flush();
        }
        stream.close();
        return outFile;
    }

    private static int computeSize(InputStreamProvider provider) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        try (InputStream in = provider.open()) {
            BitmapFactory.decodeStream(in, null, options);
        }

        int width = options.outWidth;
        int height = options.outHeight;

        // Odd sizes are rounded up to even, e.g. 1081 becomes 1082; max and min below then pick
        // the longer and the shorter of the two.
        int longSide = width % 2 == 1 ? width + 1 : width;
        int shortSide = height % 2 == 1 ? height + 1 : height;
        int longSideL = Math.max(longSide, shortSide);
        int shortSideL = Math.min(longSide, shortSide);

        float scale = (float) shortSideL / longSideL;
        // Worked cases: 3000x4000 gives scale 0.75 and long side 4000, so 4 is returned. 1080x1920
        // gives exactly 0.5625, drops to the next branch and returns 1920/1280*2 = 2. 1000x3000
        // gives about 0.333, and the last branch returns ceil(6000/3840) = 2.
        if (scale <= 1 && scale > 0.5625) {
            if (longSideL < 1664) {
                return 2;
            } else if (longSideL < 4990) {
                return 4;
            } else if (longSideL > 4990 && longSideL < 10240) {
                return 8;
            } else {
                int size = longSideL / 1280;
                return size == 0 ? 1 : size;
            }
        } else if (scale <= 0.5625 && scale > 0.5) {
            int size = longSideL / 1280;
            return size == 0 ? 2 : size * 2;
        } else {
            return (int) Math.ceil((longSideL * 2) / (1280.0 / scale));
        }
    }

    private static String extSuffix(InputStreamProvider provider) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = provider.open()) {
                BitmapFactory.decodeStream(in, null, options);
            }
            // image/png becomes .png. The suffix only names the file, because the bytes written
            // are always JPEG. A failed probe leaves outMimeType null and ends in the catch.
            return options.outMimeType.replace("image/", ".");
        } catch (Exception e) {
            return JPG;
        }
    }

    private static File getImageCacheFile(Context context, String cacheDir, String suffix) {
        if (TextUtils.isEmpty(cacheDir)) {
            File externalCacheDir = getImageCacheDir(context);
            if (externalCacheDir == null) return null;

            cacheDir = externalCacheDir.getAbsolutePath();
        }

        // The name is the current milliseconds plus a random 0 to 999 before the suffix, so two
        // calls in the same millisecond seldom get the same name.
        String cacheBuilder = cacheDir +
                "/" + System.currentTimeMillis() +
                ((int) (Math.random() * 1000)) +
                (TextUtils.isEmpty(suffix) ? JPG : suffix);
        return new File(cacheBuilder);
    }

    private static File getImageCacheDir(Context context) {
        return getImageCacheDir(context, DEFAULT_DISK_CACHE_DIR);
    }

    private static File getImageCacheDir(Context context, String cacheName) {
        File cacheDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (cacheDir != null) {
            File result = new File(cacheDir, cacheName);
            // mkdirs returns false for a folder that already exists, so the exists and isDirectory
            // checks treat that case as success.
            if (!result.mkdirs() && (!result.exists() || !result.isDirectory())) {
                // File wasn't able to create a directory, or the result exists but not a directory
                return null;
            }
            return result;
        }

        return null;
    }
}
