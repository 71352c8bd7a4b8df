// Stand-in for Matisse's ImageEngine (not served by any registry): how a picker loads pictures
// into its grid and preview. The app implements it with its image loader; the stand-in picker
// (Android's own content picker) does not call it.
package com.zhihu.matisse.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {

    /**
     * Loads a square thumbnail of resize x resize pixels, showing placeholder meanwhile.
     */
    void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    /**
     * Loads the full picture, scaled to resizeX x resizeY pixels.
     */
    void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);
}
