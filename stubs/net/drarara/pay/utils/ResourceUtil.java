// Stand-in for the pay SDK's resource helper: finds a string resource's id by its name.
package net.drarara.pay.utils;

import android.content.Context;

public class ResourceUtil {

    /** The id of the app's string resource of that name, 0 if there is none. */
    public static int getResourceId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
