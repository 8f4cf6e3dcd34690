// Stand-in for Umeng share's ShareAction (Umeng share is not served): hands the web page to the
// platform's app (ACTION_SEND to its package, for result); UMShareAPI.onActivityResult reports
// the outcome.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMWeb web;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        if (listener != null) {
            listener.onStart(platform);
        }
        if (PlatformConfig.getAppId(platform) == null) {
            fail(new IllegalStateException(platform + " is not configured"));
            return;
        }
        if (web == null || web.getUrl() == null) {
            fail(new IllegalArgumentException("nothing to share"));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setPackage(platform.getPackageName())
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, web.getTitle())
                .putExtra(Intent.EXTRA_TEXT, (web.getDescription() == null ? "" : web.getDescription() + "\n") + web.getUrl());
        // Only a thumbnail given as a url is passed on, as the "thumb" extra; a Bitmap or resource
        // thumbnail is dropped, whereas Umeng's SDK sends it to the platform with the page.
        if (web.getThumb() != null) {
            intent.putExtra("thumb", web.getThumb().asUrl());
        }
        UMShareAPI api = UMShareAPI.get(activity);
        api.setPending(platform, listener);
        try {
            activity.startActivityForResult(intent, UMShareAPI.REQUEST_SHARE);
        } catch (ActivityNotFoundException e) {
            api.setPending(null, null);
            fail(e);
        }
    }

    private void fail(Throwable t) {
        if (listener != null) {
            listener.onError(platform, t);
        }
    }
}
