/*
 * Downloads a file from a URL into the app's download directory on an AsyncTask and returns the
 * saved path through DownloadCallback on the main thread. downloadImage makes sure the directory
 * exists. downloadToDir then names the file after the URL's last path segment, returns an existing
 * file of that name without fetching, and otherwise streams the response to disk. On an I/O
 * failure the streams are closed, the partial file is deleted and the callback is not called.
 */
package unnamed;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class ImageDownloader {

    public interface DownloadCallback {
        void onDownloaded(String filePath);
    }

    public static void downloadImage(final String url, final DownloadCallback callback) {
        final String mediaStorePath = PathUtils.getDownloadDir();
        File mediaStorageDir = new File(mediaStorePath);
        // The return value of mkdirs is not checked; a failure shows up later as a write error.
        if(!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }
        downloadToDir(mediaStorageDir.getPath(), url, callback);
    }

    private static void downloadToDir(final String dir, final String url, final DownloadCallback callback) {
        LogUtils.d("下载图片的url", url+"图片地址");
        // The streams are fields of the task so the cleanup after the catch blocks can close
        // whichever one was opened.
        AsyncTask task = new AsyncTask() {
            InputStream inputStream;
            OutputStream outputStream;
            String fileName;

            @Override
            protected Object doInBackground(Object[] params) {
                // execute passes an empty Void array, so this cast holds.
                return downloadFile((Void[]) params);
            }

            @Override
            protected void onPostExecute(Object result) {
                this.deliverResult((String) result);
            }
            protected String downloadFile(Void... voids) {
                // Everything after the last slash becomes the file name, e.g. ".../img/cat.png"
                // gives "cat.png"; split drops trailing empty strings, so ".../img/" gives "img".
                String[] sp = url.split("/");
                this.fileName = sp[sp.length - 1];
                File f = new File(dir + File.separator + this.fileName);
                // Any existing file with that name counts as already downloaded and is returned
                // without a network call.
                if(f.exists()) {
                    return f.getPath();
                } else {
                    try {
                        this.inputStream = new URL(url).openStream();
                        if(this.inputStream == null) {
                            return null;
                        } else {
                            this.outputStream = new FileOutputStream(f);

                            // Copies in 1024-byte chunks until read returns -1 at end of stream.
                            byte[] buffer = new byte[1024];

                            int read;
                            while ((read = this.inputStream.read(buffer)) != -1) {
                                this.outputStream.write(buffer, 0, read);
                            }

                            if(this.inputStream != null) {
                                this.inputStream.close();
                            }

                            if(this.outputStream != null) {
                                this.outputStream.close();
                            }

                            return f.getPath();
                        }
                    } catch (FileNotFoundException e) {
                        ErrorReporter.report(e);
                    } catch (IOException e) {
                        ErrorReporter.report(e);
                    }

                    // A failed download leaves no file, so the next call downloads again.
                    try {
                        if (this.inputStream != null) {
                            this.inputStream.close();
                        }
                        if (this.outputStream != null) {
                            this.outputStream.close();
                        }
                    } catch (IOException e) {
                        ErrorReporter.report(e);
                    }
                    // Removes the partial file so a failed attempt is not mistaken for a cached
                    // one.
                    f.delete();
                    return null;
                }
            }

            // Runs on the main thread via onPostExecute; a null path means failure, and then the
            // callback is skipped.
            protected void deliverResult(String result) {
                super.onPostExecute(result);
                if(result != null) {
                    callback.onDownloaded(result);
                }

            }
        };
        task.execute(new Void[0]);

    }
}
