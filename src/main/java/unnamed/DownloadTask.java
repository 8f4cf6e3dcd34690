/*
 * Downloads one URL to dir/fileName on a new thread and reports to a DownloadListener through a
 * main-thread Handler. Bytes are written to fileName.temp, and only a complete download replaces
 * the target by renaming. start launches the thread, and download posts onStart, then progress,
 * then exactly one success or failure. With overwrite false, an existing file is reported as
 * success without any network access.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one url to dir/fileName on its own thread, through a ".temp" file renamed when
 * complete, and tells the listener on the main thread.
 */
public class DownloadTask {
    private final Handler mainHandler;
    private final String url;
    private final boolean overwrite;
    private final File file;
    private final DownloadListener listener;

    /**
     * @param overwrite false keeps an existing file and reports it as downloaded
     */
    public DownloadTask(Context context, String url, boolean overwrite, String dir, String fileName,
                        DownloadListener listener) {
        // A Handler on the main looper, so every listener call lands on the main thread whatever
        // thread runs the download.
        this.mainHandler = new Handler(context.getMainLooper());
        this.url = url;
        this.overwrite = overwrite;
        this.file = new File(dir, fileName);
        this.listener = listener;
    }

    public void start() {
        new Thread(this::download, "DownloadTask").start();
    }

    private void download() {
        mainHandler.post(listener::onStart);
        // The existing file is reused without checking its content or size.
        if (!overwrite && file.exists()) {
            mainHandler.post(() -> listener.onDownloadSuccess(file));
            return;
        }
        // Writing to a separate temp file means a failed download never leaves a partial file
        // under the final name.
        File temp = new File(file.getPath() + ".temp");
        HttpURLConnection conn = null;
        try {
            // The result is ignored; a missing directory makes the FileOutputStream throw, and
            // that is handled as a failure.
            file.getParentFile().mkdirs();
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15 * 1000);
            conn.setReadTimeout(30 * 1000);
            // Any status other than 200, including redirects the connection does not follow,
            // counts as a failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("服务端返回代码：" + conn.getResponseCode());
            }
            // -1 when the server sends no length, so no progress is reported.
            long total = conn.getContentLength();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buff = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                int len;
                while ((len = in.read(buff)) != -1) {
                    out.write(buff, 0, len);
                    done += len;
                    // e.g. 4096 bytes of 8192 gives 50; multiplying before dividing keeps the
                    // value exact in long.
                    int percent = total > 0 ? (int) (done * 100 / total) : -1;
                    // Posts only when the whole percent goes up, so a large file sends about 100
                    // updates rather than one per buffer.
                    if (percent > lastPercent) {
                        lastPercent = percent;
                        mainHandler.post(() -> listener.onProgress(percent));
                    }
                }
            }
            // An existing target is deleted first; failing to delete it or to rename the temp file
            // both count as a failure.
            if (file.exists() && !file.delete() || !temp.renameTo(file)) {
                throw new IOException("无法写入 " + file);
            }
            mainHandler.post(() -> listener.onDownloadSuccess(file));
        } catch (Exception e) {
            temp.delete();
            LogUtils.e("下载失败 " + url + "：" + e);
            // String.valueOf turns a null message into the text "null".
            mainHandler.post(() -> listener.onDownloadFailed(String.valueOf(e.getMessage())));
        } finally {
            if (conn != null) {
                // Runs on success and failure alike.
                conn.disconnect();
            }
        }
    }
}
