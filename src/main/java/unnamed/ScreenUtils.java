package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.Window;

/**
 * Screen sizes in pixels.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Height of the window's visible frame (the screen less the status bar); the screen height
     * while the window is not laid out yet.
     */
    public static int getScreenHeight(Window window) {
        Rect frame = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.height() > 0 ? frame.height() : getScreenHeight(window.getContext());
    }
}
