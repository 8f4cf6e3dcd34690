// Stand-in for React Native's ReactInstanceManager. There is no JavaScript engine here: creating
// the context builds the native modules from the host's packages, as the bridge does, and notes
// which bundle the engine would load.
package com.facebook.react;

import android.app.Activity;
import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import javax.annotation.Nullable;

public class ReactInstanceManager {

    private static final String TAG = "ReactInstanceManager";

    private final ReactNativeHost host;
    private ReactApplicationContext currentReactContext;

    ReactInstanceManager(ReactNativeHost host) {
        this.host = host;
    }

    /** Synchronous here; returns the new (or existing) context. */
    public ReactContext createReactContextInBackground() {
        if (currentReactContext == null) {
            ReactApplicationContext context = new ReactApplicationContext(host.getApplication());
            for (ReactPackage reactPackage : host.getPackages()) {
                context.addNativeModules(reactPackage.createNativeModules(context));
            }
            String bundle = host.getJSBundleFile();
            Log.i(TAG, "JS bundle: " + (bundle != null ? bundle : "assets://" + host.getBundleAssetName())
                    + ", main module " + host.getJSMainModuleName());
            currentReactContext = context;
        }
        return currentReactContext;
    }

    @Nullable
    public ReactContext getCurrentReactContext() {
        return currentReactContext;
    }

    public void onHostResume(Activity activity) {
        if (currentReactContext != null) {
            currentReactContext.setCurrentActivity(activity);
        }
    }

    public void onHostDestroy(Activity activity) {
        if (currentReactContext != null && currentReactContext.getCurrentActivity() == activity) {
            currentReactContext.setCurrentActivity(null);
        }
    }

    void destroy() {
        currentReactContext = null;
    }
}
