/*
 * Progress listener that ignores every update, used as ProgressListener.NONE.
 */
package com.lorsavan.android.lygjj.b;

class NoOpProgressListener implements ProgressListener {
    public void onProgress(long transferred, long total) {

    }
}
