/*
 * Binds to a remote payment service and runs one payment on a background thread. bindAndPay starts
 * the bind, then its worker waits on lock until onServiceConnected stores the binder and notifies,
 * or until the bind fails or BIND_TIMEOUT runs out. The worker registers mCallback, calls IPay,
 * unbinds and sends the result, or null on failure, to the caller's handler. The callback can
 * launch an activity through the host, so the Context must be an Activity.
 */
package com.brinofen.b2c.api.core;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.brinofen.b2c.api.IRemoteService;
import com.brinofen.b2c.api.IRemoteServiceCallback;

import unnamed.ErrorReporter;

public class IPOSBinder extends IPOSBase {

	public IPOSBinder(Context context) {
		super(context);
		tagName = IPOSBinder.class.getName();
	}

	/** How long a payment waits for the iPos service to connect. */
	private static final long BIND_TIMEOUT = 10000;

	/**
	 * Guards mService between the connection callbacks and the payment worker; the worker waits on
	 * it and onServiceConnected notifies it.
	 */
	private final Object lock = new Object();
	private IRemoteService mService = null;
	private boolean mIsBound = false;

	public void bindAndPay(final String order, final int myWhat,
			final Handler callback) {
		sendMessage(401, new String[] {
				"提示", "正在发送支付请求,请稍侯..." });
		bind();
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					IRemoteService service;
					synchronized (lock) {
						long deadline = System.currentTimeMillis() + BIND_TIMEOUT;
						// The loop handles early wakeups by recomputing the wait: after 4000 ms
						// have passed, left is 6000.
						while (mService == null) {
							long left = deadline - System.currentTimeMillis();
							// If bindService returned false, no connection will arrive, so the
							// worker fails at once instead of waiting.
							if (!mIsBound || left <= 0) {
								throw new RemoteException("iPos service not connected");
							}
							lock.wait(left);
						}
						service = mService;
					}
					try {
						service.registerCallback(mCallback);
					} catch (RemoteException e) {
						ErrorReporter.report(e);
					}
					String result = service.IPay(order);
					// Unbinding comes before mService is cleared in finally, because unbind needs
					// mService to unregister the callback.
					unbind();
					sendMessage(myWhat, result, callback);
				} catch (Exception e) {
					ErrorReporter.printStackTrace(e, System.out);
					// A failed payment still answers the caller: its what, with no result.
					unbind();
					sendMessage(myWhat, null, callback);
				} finally {
					mService = null;
					closeProgress();
				}
			}
		}).start();
	}

	/**
	 * 绑定服务
	 */
	public void bind() {
		String SERVICE_NAME = IRemoteService.class.getName();
		mIsBound = getContext().bindService(new Intent(SERVICE_NAME).setPackage("com.brinofen.ipos2"), mConnection,
				Context.BIND_AUTO_CREATE);
	}

	/**
	 * 解绑服务
	 */
	public void unbind() {
		// mIsBound is false after a successful unbind, so later calls, such as from onDestroy, do
		// nothing.
		if (mIsBound) {
			try {
				if (mService != null) {
					try {
						mService.unregisterCallback(mCallback);
					} catch (RemoteException e) {
						ErrorReporter.report(e);
					}
				}
				getContext().unbindService(mConnection);
				mIsBound = false;
			} catch (Exception e) {
				ErrorReporter.report(e);
			}

		}
	}

	@Override
	protected String getTag() {
		return tagName;
	}

	/*
	 * 以下是各种回调接口
	 */
	private ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			synchronized (lock) {
				mService = IRemoteService.Stub.asInterface(service);
				lock.notify();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			synchronized (lock) {
				mService = null;
			}
		}
	};

	private IRemoteServiceCallback mCallback = new IRemoteServiceCallback.Stub() {

		@Override
		public void startActivity(String packageName, String className,
				int pid, Bundle data) throws RemoteException {
			Intent i = new Intent(Intent.ACTION_MAIN);
			if (data == null) {
				data = new Bundle();
			}
			try {
				// The service's pid travels to the launched activity in the intent extras.
				data.putInt("CallingPid", pid);
				i.putExtras(data);
			} catch (Exception e) {
				ErrorReporter.report(e);
			}
			new Thread(new Runnable() {

				@Override
				public void run() {
					closeProgress();					
				}
			}).start();
			// The cast fails unless the Context given to the constructor is an Activity.
			i.setClassName(packageName, className);
			((Activity) getContext()).startActivityForResult(i,
					619067);
		}

		@Override
		public void valueChanged(int value) {
		}
	};

	/**
	 * 销毁时解除绑定服务
	 */
	public void onDestroy() {
		// Releases the binding if a payment is still holding it when the host is torn down.
		unbind();
	}
}
