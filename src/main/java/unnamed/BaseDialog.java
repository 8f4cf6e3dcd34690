/*
 * Abstract dialog whose constructor removes the title bar, sets the layout returned by
 * getLayoutId, and calls initViews. Subclasses supply both methods, and findView looks up views in
 * that layout.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * 弹框基类：子类给出布局，在initViews中取控件
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        // Must run before setContentView; Android throws if a window feature is requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        // Runs inside the super constructor chain, before the subclass's field initializers, so
        // initViews must not rely on those fields.
        initViews();
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected View findView(int id) {
        return findViewById(id);
    }
}
