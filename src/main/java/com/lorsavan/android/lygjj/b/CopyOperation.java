/*
 * Copies an input stream into an output stream in bufferSize chunks, updating the owning request's
 * byte count and progress listener, then closes the given Closeable through CloseAfterTask.
 */
package com.lorsavan.android.lygjj.b;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class CopyOperation extends CloseAfterTask<HttpRequest> {

    private final InputStream input;

    private final OutputStream output;

    final HttpRequest request;

    CopyOperation(final HttpRequest request, final Closeable closeable, final boolean ignoreClose,
                  final InputStream input, final OutputStream output) {
        super(closeable, ignoreClose);
        this.request = request;
        this.input = input;
        this.output = output;
    }

    public HttpRequest copy() throws IOException {
            final byte[] buffer = new byte[request.bufferSize];
            int size;

            while ((size = input.read(buffer)) != -1) {
                output.write(buffer, 0, size);
                // transferred is never reset here, so repeated copies on one request keep adding
                // to it; the listener gets the running total and contentLengthTotal.
                request.transferred += size;
                request.progress.onProgress(request.transferred, request.contentLengthTotal);
            }

            return request;
    }

    @Override
    public HttpRequest doWork() throws IOException {
        return copy();
    }
}
