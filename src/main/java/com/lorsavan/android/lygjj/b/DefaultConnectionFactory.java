/*
 * Opens connections with URL.openConnection and casts the result, so a URL whose scheme is not
 * HTTP or HTTPS fails with ClassCastException.
 */
package com.lorsavan.android.lygjj.b;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

class DefaultConnectionFactory implements ConnectionFactory {

    public HttpURLConnection open(final URL url) throws IOException {
        return (HttpURLConnection)url.openConnection();
    }

    public HttpURLConnection openWithProxy(URL url, Proxy proxy) throws IOException {
        return (HttpURLConnection)url.openConnection(proxy);
    }
}
