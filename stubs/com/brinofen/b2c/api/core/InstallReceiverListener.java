// Stand-in for the iPos client library's install listener.
package com.brinofen.b2c.api.core;

public interface InstallReceiverListener {
    void notifyInstallState(boolean isInstall);
}
