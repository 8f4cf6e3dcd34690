// Stand-in for the pay SDK's web screen: shows the pay domain's page for a token (the wallet, or a
// vendor's pay page). It sets no result, so a caller waiting for one gets RESULT_CANCELED.
package net.drarara.pay.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import net.drarara.pay.DrararaPay;

public class WebViewActivity extends Activity {

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_TOKEN = "token";

    public static void open(Context context, String title, String token) {
        Intent intent = new Intent(context, WebViewActivity.class)
                .putExtra(EXTRA_TITLE, title).putExtra(EXTRA_TOKEN, token);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        WebView webView = new WebView(this);
        setContentView(webView);
        String token = getIntent().getStringExtra(EXTRA_TOKEN);
        webView.loadUrl(Uri.parse(DrararaPay.getUrl(this)).buildUpon()
                .appendQueryParameter(EXTRA_TOKEN, token == null ? "" : token).build().toString());
    }
}
