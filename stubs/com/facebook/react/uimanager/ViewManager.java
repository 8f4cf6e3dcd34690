// Stand-in for React Native's ViewManager: the type a ReactPackage returns for native views.
package com.facebook.react.uimanager;

public abstract class ViewManager {

    public abstract String getName();
}
