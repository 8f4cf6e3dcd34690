// Stand-in for React Native's SoLoader: the real one loads Android-native libraries, which do not
// exist on a JVM host. It only records that the application initialised it.
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {

    private static boolean initialized;

    public static void init(Context context, boolean nativeExopackage) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
