package unnamed;

import android.graphics.Bitmap;

import com.eldavik.gmp.yueryuan.share.SocialShareBean;

/**
 * 分享去哪
 *
 */
public interface ShareTarget {
    /**
     * 分享图片
     * @param text 分享的文本
     * @param thumbUrl 网络缩略图链接
     * @param thumbImage 本地缩略图
     * @param shareUrl 分享目标链接
     * @param listener 回调
     */
    void shareImage(String text, String thumbUrl, Bitmap thumbImage, String shareUrl, ShareListener listener);

    /**
     * 分享链接
     * @param text 分享的文本
     * @param description 分享的内容的描述
     * @param thumbUrl 缩略图
     * @param shareUrl 分享目标链接
     * @param listener 回调
     */
    void shareUrl(String text, String description, String thumbUrl, String shareUrl, ShareListener listener);

    void share(SocialShareBean socialShareBean, ShareListener listener);


}
