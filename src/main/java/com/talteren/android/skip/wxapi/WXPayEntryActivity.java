/*
 * Receives the payment callback intent, passes it to WeChatModule.handleIntent and finishes at
 * once without showing any content.
 */
package com.talteren.android.skip.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.theweflex.react.WeChatModule;

public class WXPayEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatModule.handleIntent(this.getIntent());
        this.finish();
    }
}
