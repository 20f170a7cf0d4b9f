/*
 * Receives byte counts during a copy; NONE is a shared listener that does nothing.
 */
package com.lorsavan.android.lygjj.b;

public interface ProgressListener {

    public static final ProgressListener NONE = new NoOpProgressListener();


    public void onProgress(long transferred, long total);
}
