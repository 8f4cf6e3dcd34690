// Stand-in for the iPos app's payment service (IRemoteService, app com.brinofen.ipos2). The iPos
// app is not here: it starts no pay screen and answers every order unpaid.
package com.brinofen.ipos2;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;

import com.brinofen.b2c.api.IRemoteService;
import com.brinofen.b2c.api.IRemoteServiceCallback;

public class RemoteService extends Service {

    private final RemoteCallbackList<IRemoteServiceCallback> callbacks = new RemoteCallbackList<>();

    private final IRemoteService.Stub binder = new IRemoteService.Stub() {
        @Override
        public void registerCallback(IRemoteServiceCallback cb) {
            callbacks.register(cb);
        }

        @Override
        public void unregisterCallback(IRemoteServiceCallback cb) {
            callbacks.unregister(cb);
        }

        @Override
        public String IPay(String order) {
            return "<RESULT><RESULT_CODE>UNPAID</RESULT_CODE><RESULT_MESSAGE>未支付</RESULT_MESSAGE></RESULT>";
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
