/*
 * Cleanup step for CallableTask that flushes, then closes, one stream after the work has run,
 * whether or not it succeeded.
 */
package com.lorsavan.android.lygjj.b;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

public abstract class CloseAfterTask<V> extends CallableTask<V> {

    private final Closeable closeable;

    private final boolean ignoreClose;

    protected CloseAfterTask(final Closeable closeable,
                             final boolean ignoreClose) {
        this.closeable = closeable;
        this.ignoreClose = ignoreClose;
    }

    @Override
    protected void finish() throws IOException {
        // Flushing before closing pushes out buffered bytes; a flush failure propagates even when
        // ignoreClose is true.
        if (closeable instanceof Flushable)
            ((Flushable) closeable).flush();

        // With ignoreClose only the close() failure is swallowed, so call() can still return its
        // result.
        if (ignoreClose)
            try {
                closeable.close();
            } catch (IOException ignored) {
                // Ignored
            }
        else
            closeable.close();
    }
}
