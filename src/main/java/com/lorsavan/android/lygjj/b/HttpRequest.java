/*
 * Wraps one HttpURLConnection for a single request, opening it lazily on first use; the header and
 * status accessors first close any pending request writer so the request is complete before the
 * response is read. bodyString() chains the steps: it reads the charset from Content-Type, sizes a
 * buffer from Content-Length, picks the normal or error stream by status code, copies it through
 * CopyOperation and decodes the bytes. I/O failures surface as the unchecked RequestException.
 */
package com.lorsavan.android.lygjj.b;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.util.zip.GZIPInputStream;

public class HttpRequest {

    private final URL url;

    private HttpURLConnection connection = null;

    private final String method;

    private String proxyHost;

    private int proxyPort;

    private boolean ignoreCloseExceptions = true;

    private boolean multipart;

    private TextOutputStream writer;

    /**
     * Pre-sizes the buffer from Content-Length; a missing header gives -1 and an empty body gives
     * 0, and both fall back to the default growable buffer.
     */
    protected ByteArrayOutputStream createBuffer() {
        int size = contentLength();
        if (size > 0)
            return new ByteArrayOutputStream(size);
        else
            return new ByteArrayOutputStream();
    }

    /**
     * Used both for the BufferedInputStream around the response and for each read chunk in
     * CopyOperation.
     */
    int bufferSize = 8192;

    long contentLengthTotal = -1, transferred = 0;

    ProgressListener progress = ProgressListener.NONE;

    private static ConnectionFactory connectionFactory = ConnectionFactory.DEFAULT;

    public static HttpRequest get(final CharSequence url) {
        return new HttpRequest(url, "GET");
    }

    /**
     * A null or empty charset falls back to UTF-8, e.g. when Content-Type has no charset
     * parameter.
     */
    private static String charsetOrDefault(final String charset) {
        return (null == charset || 0 >= charset.length()) ? "UTF-8" : charset;
    }

    private Proxy proxy() {
        return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort));
    }

    /**
     * A proxy is used only when proxyHost is set; an invalid method name makes setRequestMethod
     * throw, which is rethrown as RequestException.
     */
    private HttpURLConnection openConnection() {
        try {
            final HttpURLConnection connection;

            if (proxyHost != null)
                connection = connectionFactory.openWithProxy(url, proxy());
            else
                connection = connectionFactory.open(url);
            connection.setRequestMethod(method);

            return connection;
        } catch (IOException e) {
            throw new RequestException(e);
        }
    }

    /**
     * Parses the URL eagerly, so a malformed address fails here as RequestException before any
     * connection exists.
     */
    public HttpRequest(final CharSequence url, final String method) {
        try {
            this.url = new URL(url.toString());
        } catch (MalformedURLException e) {
            throw new RequestException(e);
        }

        this.method = method;
    }

    /**
     * Returns def when the header is absent or not an integer.
     */
    public int getIntHeader(String name, int def) {
        closeOutputQuietly();
        return getConnection().getHeaderFieldInt(name, def);
    }

    /**
     * Null resets to the no-op listener so CopyOperation can call onProgress without a null check.
     */
    public HttpRequest setProgress(ProgressListener progress) {
        if (null == progress)
            this.progress = ProgressListener.NONE;
        else
            this.progress = progress;
        return this;
    }

    /**
     * Passes input as the Closeable, so the response stream is closed after copying while output
     * stays open for the caller.
     */
    protected HttpRequest copy(final InputStream input, final OutputStream output) {
        return new CopyOperation(this, input, ignoreCloseExceptions, input, output).call();
    }

    /**
     * Reads the whole body into memory; an unsupported charset name makes toString throw
     * UnsupportedEncodingException, which becomes RequestException.
     */
    public String body(final String charset) {
        final ByteArrayOutputStream output = createBuffer();
        try {
            copy(bufferedStream(), output);
            return output.toString(charsetOrDefault(charset));
        } catch (IOException e) {
            throw new RequestException(e);
        }
    }

    public String getHeaderParameter(String name, String parameterName) {
        return parseParameter(header(name), parameterName);
    }

    /**
     * Lazily opens and caches the connection; url(), method() and toString() also trigger this.
     */
    public HttpURLConnection getConnection() {
        if (connection == null) {
            connection = openConnection();
        }
        return connection;
    }

    /**
     * closeWriter runs first so any request body is finished before getResponseCode sends the
     * request and waits for the reply.
     */
    public int code() {
        try {
            closeWriter();
            return getConnection().getResponseCode();
        } catch (IOException e) {
            throw new RequestException(e);
        }
    }

    public String header(String name) {
        closeOutputQuietly();
        return getConnection().getHeaderField(name);
    }

    /**
     * Returns the value of a parameter in a header value such as
     * {@code text/html; charset=UTF-8}, without surrounding quotes.
     */
    protected String parseParameter(String value, String paramName) {
        if (null == value || 0 == value.length())
            return null;

        final int length = value.length();
        // Parameters start after the first ';': for "text/html; charset=UTF-8" start is 10, and a
        // value with no ';' or ending in ';' has none.
        int start = value.indexOf(';') + 1;
        if (0 == start || start == length)
            return null;

        int end = value.indexOf(';', start);
        if (-1 == end)
            end = length;

        while (start < end) {
            int nameEnd = value.indexOf('=', start);
            // The nameEnd < end check keeps an '=' from a later segment from being used; in the
            // example " charset" trims to match and the value is "UTF-8".
            if (-1 != nameEnd && nameEnd < end && paramName.equals(value.substring(start, nameEnd).trim())) {
                final String paramValue = value.substring(nameEnd + 1, end).trim();
                final int valueLength = paramValue.length();
                // Empty values are skipped and the search moves on; quotes are stripped only when
                // the value is longer than two characters, so a quoted a becomes a, while a bare
                // pair of quotes comes back unchanged.
                if (0 != valueLength)
                    if (valueLength > 2
                            && '"' == paramValue.charAt(0)
                            && '"' == paramValue.charAt(valueLength - 1))
                        return paramValue.substring(1, valueLength - 1);
                    else
                        return paramValue;
            }

            start = end + 1;
            end = value.indexOf(';', start);
            if (-1 == end)
                end = length;
        }

        return null;
    }

    public int intHeader(String name) {
        return getIntHeader(name, -1);
    }

    public String bodyString() {
        return body(charset());
    }

    @Override
    public String toString() {
        return method() + ' ' + url();
    }

    public BufferedInputStream bufferedStream() {
        return new BufferedInputStream(stream(), bufferSize);
    }

    /**
     * Statuses below 400 read the normal stream; error statuses prefer the error stream, then the
     * input stream, and a failing input stream becomes an empty one only when Content-Length is 0
     * or absent, e.g. a 404 with no body yields zero bytes.
     */
    public InputStream stream() {
        InputStream stream;
        if (code() < HttpURLConnection.HTTP_BAD_REQUEST)
            try {
                stream = getConnection().getInputStream();
            } catch (IOException e) {
                throw new RequestException(e);
            }
        else {
            stream = getConnection().getErrorStream();
            if (null == stream)
                try {
                    stream = getConnection().getInputStream();
                } catch (IOException e) {
                    if (contentLength() > 0)
                        throw new RequestException(e);
                    else
                        stream = new ByteArrayInputStream(new byte[0]);
                }
        }

        // Gzip decoding happens only when uncompress is set and Content-Encoding is exactly gzip;
        // the GZIPInputStream constructor reads the header, so a corrupt one fails here.
        if (uncompress && "gzip".equals(contentEncoding()))
            try {
                stream = new GZIPInputStream(stream);
            } catch (IOException e) {
                throw new RequestException(e);
            }

        return stream;
    }

    /**
     * Null when Content-Type is absent or has no charset parameter, which body() turns into UTF-8.
     */
    public String charset() {
        return getHeaderParameter("Content-Type", "charset");
    }

    public String contentEncoding() {
        return header("Content-Encoding");
    }

    public int contentLength() {
        return intHeader("Content-Length");
    }

    /**
     * Always resets the progress listener to NONE, even with no writer open, so a listener set
     * before reading the status or headers is dropped; multipart requests get the closing boundary
     * written before the writer is closed.
     */
    protected HttpRequest closeWriter() throws IOException {
        setProgress(null);
        if (writer != null) {
            if (multipart)
                writer.writeText("\r\n--00content0boundary00--\r\n");

            if (ignoreCloseExceptions)
                try {
                    writer.close();
                } catch (IOException ignored) {
                    // Ignored
                }
            else
                writer.close();

            // Clearing the field makes later calls skip closing, so closeWriter can run before
            // every response accessor.
            writer = null;
        }

        return this;
    }

    protected HttpRequest closeOutputQuietly() {
        try {
            return closeWriter();
        } catch (IOException e) {
            throw new RequestException(e);
        }
    }

    public URL url() {
        return getConnection().getURL();
    }

    public String method() {
        return getConnection().getRequestMethod();
    }

    private static final String[] EMPTY_STRINGS = new String[0];

    /**
     * Gzip decoding in stream() depends on this flag, which starts false.
     */
    private boolean uncompress = false;
}
