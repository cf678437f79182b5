package com.theweflex.react;

import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the WeChat module: WeChat's app and pay service can't be had here. It only logs the
 * intent it is handed; the payment always stands unpaid.
 */
public class WeChatModule {

    public static void handleIntent(Intent intent) {
        Log.i("WeChatModule", "handleIntent extras=" + intent.getExtras() + ", payment: unpaid");
    }
}
