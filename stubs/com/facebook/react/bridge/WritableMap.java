// Stand-in for React Native's WritableMap: a map that native code fills for JS.
package com.facebook.react.bridge;

import java.util.HashMap;

import javax.annotation.Nullable;

public interface WritableMap {

    void putNull(String key);

    void putBoolean(String key, boolean value);

    void putDouble(String key, double value);

    void putInt(String key, int value);

    void putString(String key, @Nullable String value);

    void putMap(String key, @Nullable WritableMap value);

    HashMap<String, Object> toHashMap();
}
