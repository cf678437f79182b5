/*
 * Builds WXPayEntryActivity from an intent carrying pay error code -2, then checks two things:
 * creation hands the intent to WeChatModule, whose log line shows that extra, and the activity
 * finishes.
 */
package com.talteren.android.skip.wxapi;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    @Test
    public void handsPayResultOnAndCloses() {
        Intent intent = new Intent().putExtra("_wxapi_baseresp_errcode", -2);
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class, intent).create().get();
        String log = ShadowLog.getLogsForTag("WeChatModule").get(0).msg;
        assertTrue(log, log.contains("_wxapi_baseresp_errcode=-2"));
        assertTrue(activity.isFinishing());
    }
}
