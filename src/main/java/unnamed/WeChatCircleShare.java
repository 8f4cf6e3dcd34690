/*
 * Share target that keeps BaseShare's behaviour and only selects the SHARE_MEDIA.WEIXIN_CIRCLE
 * platform.
 */
package unnamed;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享到微信朋友圈
 * 
 */
public class WeChatCircleShare extends BaseShare {

    public WeChatCircleShare(Activity activity) {
        super(activity);
    }

    @Override
    protected SHARE_MEDIA getPlatform() {
        return SHARE_MEDIA.WEIXIN_CIRCLE;
    }
}
