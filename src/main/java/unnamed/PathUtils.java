package unnamed;

import com.eldavik.gmp.yueryuan.commonlib.base.BaseApplication;

import java.io.File;

/**
 * Where the app keeps its files: all under its own files directory.
 */
public class PathUtils {

    /**
     * Where a downloaded RN bundle package is unpacked.
     */
    public static final String BUNDLE_DIR = getAppDataPath() + "bundle";
    /**
     * The unpacked bundle, preferred by SystemApplication's getJSBundleFile() when it exists.
     */
    public static final String JS_BUNDLE_PATH = BUNDLE_DIR + File.separator + "index.android.jsbundle";

    /**
     * The app's files directory, ending with a separator.
     */
    public static String getAppDataPath() {
        return BaseApplication.getContext().getFilesDir().getAbsolutePath() + File.separator;
    }

    public static String getDownloadDir() {
        return getAppDataPath() + "download";
    }
}
