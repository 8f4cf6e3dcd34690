// Stand-in for the iPos client library's server addresses. The server is a setting: the system
// property "ipos.server" (a base URL). Without it there is no server and the urls are null.
package com.brinofen.b2c.api.util;

import android.net.Uri;

public class IPOSHelper {

    public static String getNewVerRequestUrl(String version) {
        String server = System.getProperty("ipos.server");
        return server == null ? null : Uri.parse(server).buildUpon().appendPath("update")
                .appendQueryParameter("version", version).build().toString();
    }

    public static String getSSOLoginRequestUrl() {
        String server = System.getProperty("ipos.server");
        return server == null ? null : Uri.parse(server).buildUpon().appendPath("sso").build().toString();
    }
}
