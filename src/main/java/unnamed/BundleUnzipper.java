package unnamed;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks the downloaded RN bundle package into {@link PathUtils#BUNDLE_DIR}.
 */
public class BundleUnzipper {

    /**
     * File name, under BUNDLE_DIR, of the downloaded package (a zip holding index.android.jsbundle
     * and its assets).
     */
    public static final String PACKAGE_NAME = "bundle.zip";

    public interface UnzipListener {
        void onSuccess();

        void onFailure();
    }

    /**
     * Unpacks on a pool thread, after removing the earlier bundle, and deletes the package. When
     * {@link PathUtils#JS_BUNDLE_PATH} then exists, rnVersionCode is stored as the installed version;
     * otherwise the unpacked bundle is removed and "0" stored, so the app keeps its built-in one.
     * The listener is called on the main thread.
     */
    public static void unzip(Context context, final String rnVersionCode, final UnzipListener listener) {
        final Handler mainHandler = new Handler(context.getMainLooper());
        ThreadPool.execute(() -> {
            File zip = new File(PathUtils.BUNDLE_DIR, PACKAGE_NAME);
            File bundle = new File(PathUtils.JS_BUNDLE_PATH);
            boolean ok;
            try {
                bundle.delete();
                unzip(zip, new File(PathUtils.BUNDLE_DIR));
                ok = bundle.exists();
            } catch (IOException e) {
                LogUtils.e("bundle包解压失败：" + e);
                ok = false;
            }
            zip.delete();
            if (ok) {
                UserSession.setRnVersionCode(rnVersionCode);
                mainHandler.post(listener::onSuccess);
            } else {
                bundle.delete();
                UserSession.setRnVersionCode("0");
                mainHandler.post(listener::onFailure);
            }
        });
    }

    private static void unzip(File zip, File dir) throws IOException {
        String root = dir.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            byte[] buff = new byte[8192];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("bad entry " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int len;
                    while ((len = in.read(buff)) != -1) {
                        os.write(buff, 0, len);
                    }
                }
            }
        }
    }
}
