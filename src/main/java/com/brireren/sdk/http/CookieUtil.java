/*
 * Stores cookies per host in a private SharedPreferences file and hands them back as one Cookie
 * header string.
 */
package com.brireren.sdk.http;

import android.content.Context;
import android.net.Uri;

import java.net.HttpURLConnection;
import java.util.List;

/**
 * 按域名保存服务器下发的Cookie，并在请求时带上
 */
public class CookieUtil {
    private static final String SP_NAME = "xm_cookie";

    public static String getCookie(Context context, String url) {
        // Keyed by the URL's host only, so all paths on a host share one entry. An unseen host
        // gives an empty string.
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .getString(Uri.parse(url).getHost(), "");
    }

    public static void setCookie(Context context, HttpURLConnection connection) {
        List<String> cookies = connection.getHeaderFields().get("Set-Cookie");
        // A response with no Set-Cookie header leaves the stored value for that host unchanged.
        if (cookies == null || cookies.isEmpty()) {
            return;
        }
        StringBuilder cookie = new StringBuilder();
        for (String item : cookies) {
            if (cookie.length() > 0) {
                cookie.append("; ");
            }
            // Only the name=value part before the first semicolon is kept, so "a=1; Path=/" and
            // "b=2" are stored as "a=1; b=2".
            cookie.append(item.split(";")[0]);
        }
        // Replaces the host's previous entry entirely, so cookies not sent again in this response
        // are dropped.
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putString(connection.getURL().getHost(), cookie.toString()).apply();
    }
}
