/*
 * Shares a web link through the Umeng social SDK to one platform, which the subclass picks in
 * getPlatform. Each of the three public entry points first checks that the platform's app is
 * installed, unless isAppInstallRequired is overridden to return false. It then stores the title,
 * description, link and thumbnail in fields and calls shareWeb. shareWeb builds a UMWeb from those
 * fields, hands it to a ShareAction and relays the SDK's callbacks to the caller's ShareListener
 * on the UI thread. Because the content lives in fields, a subclass's shareWeb override can call
 * super.shareWeb later and still send the last stored content.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.eldavik.gmp.yueryuan.share.SocialShareBean;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享实现基类
 */
public abstract class BaseShare implements ShareTarget {
    /**
     * Used both for the install check and as the ShareAction target; each subclass returns one
     * fixed value.
     */
    protected abstract SHARE_MEDIA getPlatform();

    private Activity activity;
    /**
     * Set only after input passes validation. The callbacks in shareWeb read this field rather
     * than a parameter, so a later share call replaces the listener of one still in progress.
     */
    private ShareListener listener;
    /**
     * Thumbnail for the web card, built from whichever image form the entry point received.
     */
    private UMImage shareImage;
    // 分享内容
    private String shareContent;
    // 分享标题
    private String shareTitle;
    // 分享地址
    private String shareUrl;


    /**
     * 构造方法
     */
    public BaseShare(Activity activity) {
        this.activity = activity;
    }

    protected Activity getActivity() {
        return activity;
    }

    /**
     * 分享方法
     *
     * @param data     分享内容实体对象
     * @param listener 分享监听
     */
    @Override
    public void share(SocialShareBean data, ShareListener listener) {

        // A missing app fails at once with a message posted to the UI thread. No field is written,
        // so the previous content and listener are kept.
        if (isAppInstallRequired() && !UMShareAPI.get(getActivity()).isInstall(getActivity(), getPlatform())) {
            if (listener != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure("未安装应用");
                    }
                });
            }
        } else {
            this.shareTitle = data.getTitle();
            this.shareContent = data.getContent();
            this.shareUrl = data.getUrl();
            // The bean's image may be a Bitmap, a String (given to UMImage's String constructor)
            // or an Integer resource id. Any other type, including null, ends the call with a
            // failure before the listener field is set.
            if (data.getImage() instanceof Bitmap) {
                this.shareImage = new UMImage(activity, (Bitmap) data.getImage());
            } else if (data.getImage() instanceof String) {
                this.shareImage = new UMImage(activity, (String) data.getImage());
            } else if (data.getImage() instanceof Integer) {
                this.shareImage = new UMImage(activity, ((Integer) data.getImage()).intValue());
            } else {
                if (listener != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure("图片格式不正确");
                        }
                    });
                }
                return;
            }
            this.listener = listener;
            shareWeb();
        }
    }

    @Override
    public void shareImage(String title, String content, Bitmap image, String url, ShareListener listener) {
        // Same install check as share; here the Bitmap is wrapped without any type check.
        if (isAppInstallRequired() && !UMShareAPI.get(getActivity()).isInstall(getActivity(), getPlatform())) {
            if (listener != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure("未安装应用");
                    }
                });
            }
        } else {
            this.shareTitle = title;
            this.shareContent = content;
            this.shareUrl = url;
            this.shareImage = new UMImage(activity, image);
            this.listener = listener;
            shareWeb();
        }
    }

    @Override
    public void shareUrl(String title, String content, String imageUrl, String shareUrl, ShareListener listener) {
        if (isAppInstallRequired() && !UMShareAPI.get(getActivity()).isInstall(getActivity(), getPlatform())) {
            if (listener != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure("未安装应用");
                    }
                });
            }
        } else {
            this.shareTitle = title;
            this.shareContent = content;
            this.shareUrl = shareUrl;
            // The image arrives as a String and takes the same UMImage constructor that share uses
            // for String images.
            this.shareImage = new UMImage(activity, imageUrl);
            this.listener = listener;
            shareWeb();
        }
    }

    /**
     * 分享网页
     */
    protected void shareWeb() {

        // When a listener is present, a null link ends the share with a failure reported on the UI
        // thread.
        if (shareUrl == null) {
            if (listener != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure("分享地址不能为null");
                    }
                });
                return;
            }
        }

        UMWeb web = new UMWeb(this.shareUrl);
        web.setTitle(this.shareTitle);
        web.setThumb(this.shareImage);
        web.setDescription(this.shareContent);

        // Every SDK outcome except start is relayed on the UI thread: a result becomes onSuccess,
        // an error becomes a fixed failure message after the throwable's message is logged, and a
        // cancel becomes onCancel.
        new ShareAction(activity)
                .setPlatform(getPlatform())//传入平台
                .withMedia(web)
                .setCallback(new UMShareListener() {
                    //分享开始的回调
                    @Override
                    public void onStart(SHARE_MEDIA platform) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        if (listener != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onSuccess();
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        LogUtils.log(t.getMessage());
                        if (listener != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onFailure("分享失败了");
                                }
                            });
                        }
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        if (listener != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onCancel();
                                }
                            });
                        }
                    }
                }).share();
    }

    /**
     * Shows a short toast on the stored activity; QqShare uses it to explain why it needs the
     * storage permission.
     */
    public void showToast(String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Defaults to true, so this class requires the platform app before any share; QzoneShare
     * overrides it to false to skip the check.
     */
    protected boolean isAppInstallRequired() {
        return true;
    }
}
