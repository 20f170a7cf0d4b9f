/*
 * Runs a unit of I/O work through Callable.call(), always following it with a cleanup step, and
 * turns any IOException into the unchecked RequestException.
 */
package com.lorsavan.android.lygjj.b;

import java.io.IOException;
import java.util.concurrent.Callable;

public abstract class CallableTask<V> implements Callable<V> {

    protected CallableTask() {
    }

    protected abstract V doWork() throws IOException;

    protected abstract void finish() throws IOException;

    public V call() {
        boolean thrown = false;
        try {
            return doWork();
        } catch (RequestException e) {
            thrown = true;
            throw e;
        } catch (IOException e) {
            thrown = true;
            throw new RequestException(e);
        } finally {
            try {
                finish();
            } catch (IOException e) {
                // A cleanup failure is raised only when the work itself succeeded, so an earlier
                // failure from doWork() is never replaced by one from finish().
                if (!thrown)
                    throw new RequestException(e);
            }
        }
    }
}
