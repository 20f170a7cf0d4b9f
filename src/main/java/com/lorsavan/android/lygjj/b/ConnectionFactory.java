/*
 * Abstraction for opening HttpURLConnections, either directly or through a proxy; DEFAULT
 * delegates to URL.openConnection.
 */
package com.lorsavan.android.lygjj.b;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

public interface ConnectionFactory {
    public static final ConnectionFactory DEFAULT = new DefaultConnectionFactory();
    public HttpURLConnection open(URL url) throws IOException;
    public HttpURLConnection openWithProxy(URL url, Proxy proxy) throws IOException;
}
