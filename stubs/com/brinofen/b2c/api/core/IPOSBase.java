// Stand-in for the iPos client library's base class. Messages 401 (title, text) and 404 (title,
// text, cancel listener) show its progress dialog, 402 closes it, 403 offers the APK at a path for
// install; they run on the main thread. Other messages go to the caller's handler.
package com.brinofen.b2c.api.core;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;

public abstract class IPOSBase {

    /** The payment in progress: cancelling the 401 dialog cancels it. */
    protected static IPOSUtils iposUtils;
    private static ProgressDialog progress;

    protected String tagName;
    private final Context context;
    private final Handler ui = new Handler(Looper.getMainLooper(), this::show);

    public IPOSBase(Context ctx) {
        context = ctx;
    }

    public Context getContext() {
        return context;
    }

    protected abstract String getTag();

    protected void sendMessage(int what) {
        sendMessage(what, null);
    }

    protected void sendMessage(int what, Object obj) {
        sendMessage(what, obj, ui);
    }

    protected void sendMessage(int what, Object obj, Handler h) {
        h.obtainMessage(what, obj).sendToTarget();
    }

    protected void closeProgress() {
        sendMessage(402);
    }

    /** The iPos APK bundled in the assets, if any. */
    protected String getIPosReleaseName() {
        return "ipos2.apk";
    }

    private boolean show(Message msg) {
        switch (msg.what) {
            case 401:
                String[] text = (String[]) msg.obj;
                showProgress(text[0], text[1], new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (iposUtils != null) {
                            iposUtils.cancel();
                        }
                    }
                });
                return true;
            case 404:
                Object[] args = (Object[]) msg.obj;
                showProgress((String) args[0], (String) args[1], (DialogInterface.OnCancelListener) args[2]);
                return true;
            case 402:
                if (progress != null) {
                    progress.dismiss();
                    progress = null;
                }
                return true;
            case 403:
                context.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(
                        Uri.fromFile(new File((String) msg.obj)), "application/vnd.android.package-archive"));
                return true;
            default:
                return false;
        }
    }

    private void showProgress(String title, String text, DialogInterface.OnCancelListener onCancel) {
        if (progress != null) {
            progress.dismiss();
        }
        progress = new ProgressDialog(context);
        progress.setTitle(title);
        progress.setMessage(text);
        progress.setCancelable(true);
        progress.setOnCancelListener(onCancel);
        progress.show();
    }
}
