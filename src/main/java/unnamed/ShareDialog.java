/*
 * Dialog offering five share targets. Each tap closes the dialog, records a share analytics event
 * naming the target, then calls the matching method on the registered OnShareListener. The dialog
 * shares nothing itself and leaves the sharing to the listener; if no listener is set, only the
 * event is recorded.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.eldavik.gmp.yueryuan.R;

/**
 * 分享弹框
 */
public class ShareDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Optional; null until setOnShareListener is called.
     */
    private OnShareListener listener;

    /**
     * One method per button, each called after the dialog has already been dismissed.
     */
    public interface OnShareListener {
        void onWeixinClick();

        void onWeixinCircleClick();

        void onWeiboClick();

        void onQQClick();

        void onQzoneClick();
    }


    /**
     * 构造方法
     */
    public ShareDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain the five TextView ids that initViews looks up.
        return R.layout.dialog_share_2;
    }

    @Override
    protected void initViews() {
        TextView tvShareToWeixin = (TextView) findView(R.id.tvShareToWeixin);
        TextView tvShareToWeixinCircle = (TextView) findView(R.id.tvShareToWeixinCircle);
        TextView tvShareToSinaWb = (TextView) findView(R.id.tvShareToSinaWb);
        TextView tvShareToQQ = (TextView) findView(R.id.tvShareToQQ);
        TextView tvShareToQzone = (TextView) findView(R.id.tvShareToQzone);

        // All five buttons use this dialog as their click handler; onClick tells them apart by
        // view id.
        tvShareToWeixin.setOnClickListener(this);
        tvShareToWeixinCircle.setOnClickListener(this);
        tvShareToSinaWb.setOnClickListener(this);
        tvShareToQQ.setOnClickListener(this);
        tvShareToQzone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Dismissed before any handling, so whatever the listener opens next starts with this
        // dialog already closed.
        dismiss();

        // Views other than these five fall through with no event and no callback.
        switch (v.getId()) {
            case R.id.tvShareToWeixin: // 分享到微信
                // The string is the event label recorded for this target; each of the other cases
                // passes its own label.
                UmengEventTracker.trackShare(getContext(), "WeiXin");
                if (listener != null) {
                    listener.onWeixinClick();
                }
                break;
            case R.id.tvShareToWeixinCircle: // 分享到微信朋友圈
                UmengEventTracker.trackShare(getContext(), "WeiXinPengYouQuan");
                if (listener != null) {
                    listener.onWeixinCircleClick();
                }
                break;
            case R.id.tvShareToSinaWb: // 分享到新浪微博
                UmengEventTracker.trackShare(getContext(), "SinaWeiBo");
                if (listener != null) {
                    listener.onWeiboClick();
                }
                break;
            case R.id.tvShareToQQ: // 分享到QQ好友
                UmengEventTracker.trackShare(getContext(), "QQFriends");
                if (listener != null) {
                    listener.onQQClick();
                }
                break;
            case R.id.tvShareToQzone: // 分享到QQ空间
                UmengEventTracker.trackShare(getContext(), "QQZone");
                if (listener != null) {
                    listener.onQzoneClick();
                }
                break;
        }
    }

    /**
     * 设置分享监听
     */
    public void setOnShareListener(OnShareListener listener) {
        this.listener = listener;
    }
}
