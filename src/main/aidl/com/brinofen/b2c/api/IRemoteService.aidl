package com.brinofen.b2c.api;

import com.brinofen.b2c.api.IRemoteServiceCallback;

/** The iPos app's payment service, bound by IPOSBinder. */
interface IRemoteService {
    void registerCallback(IRemoteServiceCallback cb);
    void unregisterCallback(IRemoteServiceCallback cb);
    String IPay(String order);
}
