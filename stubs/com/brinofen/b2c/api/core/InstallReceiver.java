// Stand-in for the iPos client library's package receiver: tells its listener when the iPos app
// (com.brinofen.ipos2) is installed or removed.
package com.brinofen.b2c.api.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class InstallReceiver extends BroadcastReceiver {

    private InstallReceiverListener listener;

    public void setIPOSUtilsListener(InstallReceiverListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        if (listener != null && data != null && "com.brinofen.ipos2".equals(data.getSchemeSpecificPart())) {
            listener.notifyInstallState(Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()));
        }
    }
}
