// Stand-in for React Native's SoLoader: the real one loads Android-native libraries, which do not
// exist on a JVM host, so there is nothing to load.
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {

    public static void init(Context context, boolean nativeExopackage) {
    }
}
