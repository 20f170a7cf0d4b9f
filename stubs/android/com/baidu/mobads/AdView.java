// Stand-in for the Baidu ad SDK (not served by any registry here): only the members that the app
// calls, doing nothing, so that MainActivity can start. It shows no ads.
package com.baidu.mobads;

import android.content.Context;

public class AdView {

    public static void setAppSid(Context context, String appSid) {
    }

    public static void setAppSec(Context context, String appSec) {
    }
}
