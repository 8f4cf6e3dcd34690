/*
 * AlertDialog with a title, a message and two button texts fixed at construction. setLeftButton
 * and setRightButton attach listeners in the negative and positive slots under those texts.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A message with a left (negative) and a right (positive) button.
 */
public class TwoButtonDialog extends AlertDialog {

    private final String leftText;
    private final String rightText;

    public TwoButtonDialog(Context context, String title, String msg) {
        // The public constructor uses the default texts; only classes in this package can choose
        // others.
        this(context, title, msg, "取消", "确定");
    }

    TwoButtonDialog(Context context, String title, String msg, String leftText, String rightText) {
        super(context);
        setTitle(title);
        setMessage(msg);
        this.leftText = leftText;
        this.rightText = rightText;
    }

    public void setLeftButton(OnClickListener listener) {
        setButton(BUTTON_NEGATIVE, leftText, listener);
    }

    public void setRightButton(OnClickListener listener) {
        setButton(BUTTON_POSITIVE, rightText, listener);
    }
}
