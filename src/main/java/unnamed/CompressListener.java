package unnamed;

import java.io.File;

/**
 * 图片压缩回调，在主线程调用；每张图片回调一次 onSuccess 或 onError
 */
public interface CompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
