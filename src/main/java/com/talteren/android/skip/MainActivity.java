/*
 * Forwards every activity result and permission answer this activity receives to the shared
 * JMActivityResultMgr and JMPermissionsMgr singletons, so callbacks registered through those
 * managers with this activity get their answers.
 */
package com.talteren.android.skip;

import android.app.Activity;
import android.content.Intent;

import com.talteren.android.skip.utils.JMActivityResultMgr;
import com.talteren.android.skip.utils.JMPermissionsMgr;

/**
 * Launcher and host activity: hands its results on to the helpers' managers.
 */
public class MainActivity extends Activity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // MainActivityTest's callbacks for startActivity are reached only through this hand-off,
        // after the framework's own handling in the super call.
        JMActivityResultMgr.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is passed on unchanged, so the manager can match the answer to the
        // needPermission call that prompted it.
        JMPermissionsMgr.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
