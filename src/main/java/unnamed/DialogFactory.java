package unnamed;

import android.content.Context;

public class DialogFactory {

    /**
     * An untitled two-button dialog with the given message and button texts.
     */
    public static TwoButtonDialog createTwoButtonDialog(Context context, String msg, String leftText, String rightText) {
        return new TwoButtonDialog(context, null, msg, leftText, rightText);
    }
}
