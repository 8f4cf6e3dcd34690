package com.brinofen.b2c.api;

import android.os.Bundle;

/** Calls from the iPos app back into the paying app. */
interface IRemoteServiceCallback {
    void startActivity(String packageName, String className, int pid, in Bundle data);
    void valueChanged(int value);
}
