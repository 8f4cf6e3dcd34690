/*
 * Recursively deletes the contents of directories while keeping the directories themselves.
 * clearAllCache applies deleteChildren to the internal and external cache directories.
 */
package unnamed;

import android.content.Context;

import java.io.File;

/**
 * 应用缓存目录清理
 */
public class CacheUtils {

    /**
     * 清空内部和外部缓存目录（目录本身保留）
     */
    public static void clearAllCache(Context context) {
        deleteChildren(context.getCacheDir());
        deleteChildren(context.getExternalCacheDir());
    }

    static void deleteChildren(File dir) {
        // listFiles returns null for plain files and unreadable paths, which ends the recursion; a
        // null dir, such as a missing external cache, does the same.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteChildren(child);
            // A child is deleted after its own contents, because a non-empty directory cannot be
            // deleted. Failures are only logged.
            if (!child.delete()) {
                LogUtils.log("删除失败：" + child.getAbsolutePath());
            }
        }
    }
}
