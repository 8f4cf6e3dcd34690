// Stand-in for Umeng share's UMImage (Umeng share is not served): a share thumbnail given as a
// Bitmap, a url or a resource id.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    private final Object source;

    public UMImage(Context context, Bitmap bitmap) {
        source = bitmap;
    }

    public UMImage(Context context, String url) {
        source = url;
    }

    public UMImage(Context context, int resId) {
        source = resId;
    }

    /** The url when the image was given as one, else null. */
    public String asUrl() {
        return source instanceof String ? (String) source : null;
    }
}
