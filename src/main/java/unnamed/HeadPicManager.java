/*
 * Keeps the signed-in user's avatar cached as a local file and records its path in a user-data
 * table. refreshHeadPic compares the stored remote URL and local file with the current session's
 * values. When either differs or the file is gone, it deletes the old file and starts an
 * asynchronous download, whose success callback saves the new path. The manager is a lazily
 * created singleton, so the first Context passed to getInstance is the one kept.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.eldavik.gmp.yueryuan.greendao.entity.UserDataEntity;
import com.eldavik.gmp.yueryuan.login.model.entity.LoginUserResult;

import java.io.File;

/**
 * 个人头像管理
 */
public class HeadPicManager {

    private Context context;
    /**
     * The directory name is formed by appending ".headPic" directly to the app data path, with no
     * separator added here.
     */
    private String headPicDir = PathUtils.getAppDataPath() + ".headPic";//头像存储路径
    private UserDataDao userDataDao;

    /**
     * volatile, so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile HeadPicManager instance;

    /**
     * 构造方法
     */
    private HeadPicManager(Context context) {
        // Held for the singleton's lifetime and passed to each DownloadTask.
        this.context = context;
        userDataDao = new UserDataDao();
        File pic = new File(headPicDir);
        if (!pic.exists()) {
            pic.mkdirs();
        }
    }

    /**
     * 实始化单例对象
     */
    public static HeadPicManager getInstance(Context context) {
        if (instance == null) {
            synchronized (HeadPicManager.class) {
                if (instance == null) {
                    instance = new HeadPicManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 保存到数据库：头像路径 用户头像 用户手机号 用户id
     *
     * @param picPath 保存到数据库 头像路径
     */
    public void saveHeadPicPath(String picPath) {

        // With no signed-in user there is nothing to record, so the call returns silently.
        LoginUserResult loginUserResult = UserSession.getLoginUser();
        if (loginUserResult == null) {
            return;
        }
        try {
            LogUtils.log("更新头像数据库");
            // The row pairs the local file path with the remote URL it came from, which lets
            // refreshHeadPic later tell whether the file is stale.
            UserDataEntity userData = new UserDataEntity();
            userData.setCustomPicPath(picPath);//本地头像路径
            userData.setUserpicurl(loginUserResult.getCustomPicPath());
            userData.setMobile(loginUserResult.getMobile());
            userData.setLoginUserId(loginUserResult.getStudentId());
            userDataDao.save(userData);

        } catch (Exception e) {
            // Database errors are reported and swallowed; the downloaded file stays on disk
            // without a recorded path.
            ErrorReporter.report(e);
        }
    }

    /**
     * 获取数据库保存的头像路径
     */
    public String getHeadPicPath(String mobile) {
        UserDataEntity userData = userDataDao.findByMobile(mobile);
        return userData.getCustomPicPath();
    }

    /**
     * 如果数据库中有存储，说明已经下载过，直接读取，没有则下载
     */
    public void refreshHeadPic() {
        LoginUserResult loginUser = UserSession.getLoginUser();
        // Each download gets a unique name from the user id and the current milliseconds. For user
        // 42 the name is "42_", then the millisecond count, then ".jpg", so a new file never
        // overwrites the one it replaces.
        String fileName = loginUser.getUserId() + "_" + System.currentTimeMillis() + ".jpg";

        UserDataEntity userData = userDataDao.findByMobile(loginUser.getMobile());
        String dataUserimagurl = userData.getUserpicurl();
        String dataCustomPicPath = userData.getCustomPicPath();

        // Downloads again when no remote URL is stored, when the stored URL differs from the
        // session's, or when the recorded file no longer exists; otherwise the cached file is
        // kept.
        if (TextUtils.isEmpty(dataUserimagurl) || !dataUserimagurl.equals(loginUser.getCustomPicPath())
                || !fileExists(dataCustomPicPath)) {
            //删除旧的头像
            if (dataCustomPicPath != null) {
                File oldFile = new File(dataCustomPicPath);//删除旧头像
                oldFile.delete();
            }
            downloadHeadPic(headPicDir, fileName, loginUser.getCustomPicPath());//下载新头像
        }
    }

    /**
     * 判断文件是否存在
     */
    public boolean fileExists(String filePath) {
        // Returns false instead of throwing when the path is unusable, such as a null path.
        try {
            File f = new File(filePath);
            return f.exists();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 下载头像
     *
     * @param dirPath  存储文件目录
     * @param fileName 存储文件名
     * @param imgUrl   头像url地址
     */
    public void downloadHeadPic(String dirPath, final String fileName, String imgUrl) {
        // The download runs through DownloadTask. On success the absolute path is saved through
        // saveHeadPicPath; on failure only a log line is written and the database is left
        // unchanged.
        new DownloadTask(context, imgUrl, true, dirPath, fileName,
                new DownloadListener() {
                    @Override
                    public void onDownloadSuccess(File file) {
                        LogUtils.log("下载成功：" + file.getAbsolutePath());
                        saveHeadPicPath(file.getAbsolutePath());
                    }

                    @Override
                    public void onDownloadFailed(String reason) {
                        LogUtils.log(fileName + " onDownloadFailed:" + reason);
                    }
                }).start();
    }
}
