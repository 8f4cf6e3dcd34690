/*
 * React Native package that gives the bridge one native module, NativeApiModule, and no view
 * managers.
 */
package unnamed;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.eldavik.gmp.yueryuan.reactnative.NativeApiModule;

import java.util.Collections;
import java.util.List;

/**
 * Registers the native API collection (NativeApiModule) with the bridge.
 */
public class NativeApiPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Builds a new module bound to the given bridge context on each call and returns it in an
        // immutable list.
        return Collections.<NativeModule>singletonList(new NativeApiModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
