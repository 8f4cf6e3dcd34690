/*
 * Compresses each image Uri of a list into a JPEG file in the app's cache directory under
 * "compress", one after another on a ThreadPool worker. Callers set mode, quality, files and
 * listener, then call start(). onStart runs at once on the calling thread. Each file later gets
 * one onSuccess or onError posted to the main thread, in list order.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片压缩：按顺序在后台压缩每张图片为JPEG，存到缓存目录，结果在主线程回调
 */
public class ImageCompressor {

    // mode每级允许的长边像素
    private static final int MODE_EDGE = 640;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The default 0 means images keep their full size.
     */
    private int mode;
    private int quality = 80;
    /**
     * The worker reads this list while it runs, so it should stay unchanged after start().
     */
    private List<Uri> files = new ArrayList<>();
    private CompressListener listener;

    private ImageCompressor(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * 每次返回新的压缩器，不同调用的设置互不影响
     */
    public static ImageCompressor getInstance(Context context) {
        return new ImageCompressor(context);
    }

    /**
     * 压缩后长边不超过 mode * 640 像素；0 表示不缩小
     */
    public ImageCompressor setMode(int mode) {
        this.mode = mode;
        return this;
    }

    /**
     * JPEG质量 0-100
     */
    public ImageCompressor setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public ImageCompressor setFiles(List<Uri> files) {
        this.files = files;
        return this;
    }

    public ImageCompressor setListener(CompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        listener.onStart();
        ThreadPool.execute(() -> {
            // A failure, an OutOfMemoryError included, is reported for that file and the loop
            // moves on to the next.
            for (int i = 0; i < files.size(); i++) {
                try {
                    File file = compress(files.get(i), i);
                    mainHandler.post(() -> listener.onSuccess(file));
                } catch (Exception | OutOfMemoryError e) {
                    mainHandler.post(() -> listener.onError(e));
                }
            }
        });
    }

    private File compress(Uri uri, int position) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only width and height.
        options.inJustDecodeBounds = true;
        decode(uri, options);
        int longEdge = Math.max(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // inSampleSize doubles until the long edge fits. With mode 2 the limit is 1280, and a
        // 4000-pixel edge gives 4000, then 2000, then 1000 at size 4.
        while (mode > 0 && longEdge / options.inSampleSize > mode * MODE_EDGE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = decode(uri, options);
        if (bitmap == null) {
            throw new IOException("无法解码图片：" + uri);
        }
        File dir = new File(context.getCacheDir(), "compress");
        dir.mkdirs();
        // Time plus list index keeps the names of one batch apart.
        File out = new File(dir, "IMG_" + System.currentTimeMillis() + "_" + position + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
        } finally {
            // Frees the bitmap even when writing the file fails.
            bitmap.recycle();
        }
        return out;
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        // 没有scheme的是文件路径
        try (InputStream is = uri.getScheme() == null ? new FileInputStream(uri.getPath())
                : context.getContentResolver().openInputStream(uri)) {
            // Each decode opens a new stream, because the bounds pass has already consumed the
            // first one.
            return BitmapFactory.decodeStream(is, null, options);
        }
    }
}
