/*
 * Unchecked wrapper for IOException; the constructor accepts only IOException, so the cast in
 * getIoCause always holds.
 */
package com.lorsavan.android.lygjj.b;

import java.io.IOException;

public class RequestException extends RuntimeException {

    public RequestException(final IOException cause) {
        super(cause);
    }

    public IOException getIoCause() {
        return (IOException)super.getCause();
    }

    @Override
    public Throwable getCause() {
        return getIoCause();
    }
}
