/*
 * Callback through which a finished query hands its result bundle onward.
 */
package com.lorsavan.android.lygjj.a;

import android.os.Bundle;

public interface ResultListener {
    public void onResult(Bundle data);
}
