package unnamed;

import android.content.Context;

/**
 * Holds the main screen while it is alive; MainActivity sets it in onCreate and, if it is still the
 * one held, clears it with null in onDestroy.
 */
public class ActivityStackManager {

    private static final ActivityStackManager INSTANCE = new ActivityStackManager();

    private Context context;

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
