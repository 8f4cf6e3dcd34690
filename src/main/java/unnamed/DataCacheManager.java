/*
 * Empties the download directory while keeping the directory itself, so cached downloads are
 * fetched again.
 */
package unnamed;

import java.io.File;

/**
 * 下载数据缓存：ImageDownloader 已下载的文件会被直接复用，清除后重新下载
 */
public class DataCacheManager {

    public static void clear() {
        CacheUtils.deleteChildren(new File(PathUtils.getDownloadDir()));
    }
}
