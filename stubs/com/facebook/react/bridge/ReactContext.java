// Stand-in for React Native's ReactContext. There is no JavaScript engine: what native code sends to
// a JavaScriptModule is recorded (getEmittedEvents) so a caller can read what JS would receive.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

public class ReactContext extends ContextWrapper {

    private final Map<Class<?>, NativeModule> nativeModules = new LinkedHashMap<>();
    private final List<Object[]> emittedEvents = Collections.synchronizedList(new ArrayList<Object[]>());
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private Activity currentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    public void addNativeModules(List<NativeModule> modules) {
        for (NativeModule module : modules) {
            nativeModules.put(module.getClass(), module);
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends NativeModule> T getNativeModule(Class<T> moduleInterface) {
        return (T) nativeModules.get(moduleInterface);
    }

    /** Each call made on the returned module is recorded as {first argument, second argument...}. */
    @SuppressWarnings("unchecked")
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        return (T) Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    emittedEvents.add(args == null ? new Object[0] : Arrays.copyOf(args, args.length));
                    return null;
                });
    }

    /** What was sent to JS, oldest first; for an event emitter each entry is {eventName, data}. */
    public List<Object[]> getEmittedEvents() {
        return emittedEvents;
    }

    public void runOnUiQueueThread(Runnable runnable) {
        uiHandler.post(runnable);
    }

    @Nullable
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(@Nullable Activity activity) {
        currentActivity = activity;
    }
}
