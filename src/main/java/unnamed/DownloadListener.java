package unnamed;

import java.io.File;

/**
 * Outcome of a {@link DownloadTask}, called on the main thread.
 */
public interface DownloadListener {

    default void onStart() {
    }

    /**
     * Percent done, when the server tells the length.
     */
    default void onProgress(int progress) {
    }

    void onDownloadSuccess(File file);

    void onDownloadFailed(String reason);
}
