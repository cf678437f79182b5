/*
 * Checks on Robolectric that MainActivity's hand-offs reach the two managers with the expected
 * effects. A result reaches its callback one time only. Permissions already held succeed without
 * any prompt. A prompt lists only the missing permissions and succeeds only when every answer is a
 * grant. Listeners append to the heard list, and each test asserts on the whole list, so both the
 * count and the order of calls are checked.
 */
package com.talteren.android.skip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.talteren.android.skip.utils.JMActivityResultMgr;
import com.talteren.android.skip.utils.JMPermissionsMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit creates a new test instance for each test method, so each test starts with a fresh
     * activity and an empty heard list.
     */
    private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    private final List<String> heard = new ArrayList<>();

    private final JMPermissionsMgr.OnPermissionsResultListener permissionListener =
            new JMPermissionsMgr.OnPermissionsResultListener() {
                public void onSucceed() { heard.add("succeed"); }
                public void onFailed() { heard.add("failed"); }
            };

    @Test
    public void resultReachesListenerOnce() {
        Intent request = new Intent(Intent.ACTION_PICK);
        // With RESULT_OK, which is -1, and the "picked" extra "a", this callback adds "-1 a".
        JMActivityResultMgr.getInstance().startActivity(activity, request,
                (resultCode, data) -> heard.add(resultCode + " " + data.getStringExtra("picked")));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Intent data = new Intent().putExtra("picked", "a");
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data);
        // The same result is delivered a second time, but the assert expects one entry, so the
        // manager must drop the callback after its first use.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, data);
        assertEquals(List.of(Activity.RESULT_OK + " a"), heard);

        // With a null callback, a canceled result with null data must be accepted without adding
        // anything.
        JMActivityResultMgr.getInstance().startActivity(activity, request, null);
        started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals(1, heard.size());
    }

    @Test
    public void heldPermissionsSucceedWithoutPrompt() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        JMPermissionsMgr.getInstance().needPermission(activity, permissionListener, Manifest.permission.CAMERA);
        // No permission request recorded means no prompt was shown, and the listener was still
        // told of success.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(List.of("succeed"), heard);
    }

    @Test
    public void promptAsksOnlyMissingAndAnswerDecides() {
        // CAMERA is held, so only the two permissions in missing should be asked for.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        String[] missing = {Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS};
        // The three rounds answer with both granted, with one denied, and with an empty array.
        // Only the first round should lead to success.
        int[][] answers = {
                {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED},
                {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}, {}};
        for (int[] answer : answers) {
            // Each round uses a fresh activity, so the last requested permission read below
            // belongs to this round alone.
            MainActivity host = Robolectric.setupActivity(MainActivity.class);
            JMPermissionsMgr.getInstance().needPermission(host, permissionListener,
                    Manifest.permission.CAMERA, missing[0], missing[1]);
            ShadowActivity.PermissionsRequest prompt = shadowOf(host).getLastRequestedPermission();
            assertArrayEquals(missing, prompt.requestedPermissions);
            // The answer goes through the host's onRequestPermissionsResult with the prompt's own
            // request code, just as the framework would deliver it.
            host.onRequestPermissionsResult(prompt.requestCode, missing, answer);
        }
        assertEquals(List.of("succeed", "failed", "failed"), heard);
    }
}
