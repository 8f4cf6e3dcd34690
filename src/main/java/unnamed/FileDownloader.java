/*
 * Downloads a URL over HTTP GET to a local path. It writes first to localPath plus ".temp" and
 * renames that file when the download succeeds. The instance keeps the last Last-Modified header
 * it received and sends it back as If-Modified-Since on the next download, so a 304 reply means
 * there is nothing to fetch. Callers persist that value across runs with the getter and setter.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {

    /**
     * Null or empty means no conditional header is sent, so the server returns the full file.
     */
    private String lastModified;

    /**
     * 下载文件的最后修改时间，以后的下载会通过一个"If-Modified-Since"请求头让服务器检查文件是否改变，未改变时，服务器返回304。
     */
    public String getLastModified() {
        return lastModified;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    /**
     * 使用GET方法下载文件，下载过程会保存一个临时文件(localPath+".temp")，临时文件在下载完后会更名为与localPath一致，
     * 如果localPath所在目录不存在，将自动新建。如果服务器支持"If-Modified-Since"，在再次下载时会取得最后下载时间并发传
     * 送（要求{@link #getLastModified()}和{@link #setLastModified(String)}可以在调用此方法前获得上次下载时服务器返回的
     * Last-Modified头，此方法会自动设置最后的Last-Modified）。在出现错误时会删除临时文件。
     *
     * @param url       下载路径
     * @param localPath 本地存储位置
     * @throws Exception 下载错误时抛出异常
     */
    public void download(String url, String localPath) throws Exception {
        File tempTarget = new File(localPath + ".temp");
        HttpURLConnection conn = null;
        try {
            URL u = new URL(url);
            conn = (HttpURLConnection) u.openConnection();
            // Only the connect timeout is set: 5 * 1000 = 5000 ms.
            conn.setConnectTimeout(5 * 1000);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            // 如果之前下载过，需要检查文件是否有更新
            if (!TextUtils.isEmpty(lastModified)) {
                conn.setRequestProperty("If-Modified-Since", lastModified);
            }
            // 检查目录是否存在
            if (!tempTarget.getParentFile().exists()) {
                tempTarget.getParentFile().mkdirs();
            }
            // The directories are created before the response is read, so the output stream below
            // can open the temp file.
            int statusCode = conn.getResponseCode();

            // Only a 200 writes a file. A 304 logs and returns, leaving the existing file and
            // lastModified as they were. Any other code throws, and the catch below deletes the
            // temp file and reports the error.
            if (statusCode == HttpURLConnection.HTTP_OK) {
                try (InputStream is = conn.getInputStream();
                     FileOutputStream os = new FileOutputStream(tempTarget)) { //创建输出流
                    int len = 0;
                    // Copies in 1024-byte chunks until read returns -1; both streams close before
                    // the rename.
                    byte[] buff = new byte[1024]; //创建缓冲区
                    while ((len = is.read(buff)) != -1) {
                        os.write(buff, 0, len);
                    }
                }
                /** 设置最后修改时间 */
                lastModified = conn.getHeaderField("Last-Modified");
                // 将临时文件更名为文件
                tempTarget.renameTo(new File(localPath));
            } else if (statusCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
                //没有更新
                LogUtils.log("文件无更新，服务端返回代码：" + statusCode);
            } else {
                LogUtils.log("下载文件失败，服务端返回代码：" + statusCode);
                throw new Exception("下载文件失败，服务端返回代码：" + statusCode);
            }
        } catch (Exception e) {
            // 删除临时文件
            tempTarget.delete();

            // The exception is reported and then rethrown unchanged, so callers still see the
            // failure.
            ErrorReporter.report(e);
            throw e;
        }
    }

}
