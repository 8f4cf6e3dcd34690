/*
 * Opens the skipH5 link of a type "6" push by starting an activity with the parsed link as the
 * intent data.
 */
package com.eldavik.gmp.yueryuan.push.support;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.eldavik.gmp.yueryuan.push.AbstractMsgHandler;
import com.eldavik.gmp.yueryuan.push.IMsgBody;
import com.eldavik.gmp.yueryuan.push.message.H5Message;

public class H5MsgHandler extends AbstractMsgHandler {
    @Override
    public void handle(Context context, IMsgBody body) {
        // The cast relies on the body being an H5Message, which matches the same type "6".
        H5Message message = (H5Message) body;

        Intent intent = new Intent();
        // Android requires NEW_TASK when the context that starts the activity is not itself an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(message.getSkipH5()));
        context.startActivity(intent);
    }

    @Override
    public boolean matchesType(String type) {
        return "6".equals(type);
    }
}
