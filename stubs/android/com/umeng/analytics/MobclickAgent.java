// Stand-in for the Umeng analytics SDK (not served by any registry here): only the members that the
// app calls, doing nothing, so that the app runs. It sends nothing anywhere.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void updateOnlineConfig(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void reportError(Context context, String error) {
    }
}
