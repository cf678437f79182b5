/*
 * Asks for runtime permissions and reports the outcome through a listener with success and failure
 * callbacks. needPermission filters out permissions that are already granted and requests only the
 * rest under a clock-derived code, keeping the listener in a map keyed by that code as a string.
 * onRequestPermissionsResult looks up the listener, calls one of its callbacks and drops the
 * entry. When nothing needs asking, success is reported at once, on the caller's thread.
 */
package com.talteren.android.skip.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;

public class JMPermissionsMgr {
    protected HashMap<String, OnPermissionsResultListener> mResultListener = new HashMap<String, OnPermissionsResultListener>();
    protected static JMPermissionsMgr obj;

    public interface OnPermissionsResultListener{
        void onSucceed();
        void onFailed();
    }

    protected JMPermissionsMgr(){
    }


    /**
     * Lazily creates the one shared instance; synchronized so that concurrent first calls cannot
     * build two instances.
     */
    public synchronized static JMPermissionsMgr getInstance(){
        if(obj == null) obj = new JMPermissionsMgr();
        return obj;
    }

    /**
     * 请求权限
     * @see ActivityCompat#requestPermissions(Activity, String[], int)
     */
    public void needPermission(Activity activity, OnPermissionsResultListener l, String... permissions){
        // Below API 23 no runtime request is made, so success is reported straight away; an empty
        // permissions argument also succeeds immediately through the same branch.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissions.length > 0) {
            // Request code in 0..65534: the millisecond clock modulo 65535.
            int requestCode = Math.abs((int)(System.currentTimeMillis() % 65535));
            ArrayList<String> list = new ArrayList<String>(permissions.length);
            for (String perm : permissions) {
                // Keeps only permissions not yet granted; for example, asking for CAMERA and
                // RECORD_AUDIO with CAMERA already held requests only RECORD_AUDIO.
                if (ContextCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED) {
                    list.add(perm);
                }
            }
            if(list.size() > 0) {
                String[] permList = new String[list.size()];
                for(int i=0; i<list.size(); i++){
                    permList[i] = list.get(i);
                }
                // The listener is stored before the request is made, so the result callback can
                // find it by this code.
                if(l != null) mResultListener.put(String.valueOf(requestCode), l);
                ActivityCompat.requestPermissions(activity, permList, requestCode);
            }else{
                // Every permission is already held, so no dialog is shown and the listener
                // succeeds synchronously.
                if(l != null) l.onSucceed();
            }
        }else{
            if(l != null) l.onSucceed();
        }
    }

    /**
     * The host activity must forward its onRequestPermissionsResult here. A single denied entry
     * makes the whole request fail, as does an empty answer from an interrupted request.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        String keyStr = String.valueOf(requestCode);
        OnPermissionsResultListener listener = mResultListener.get(keyStr);
        if(listener != null) {
            boolean hasPermission = grantResults.length > 0;
            for (int permRes : grantResults) {
                if (permRes != PackageManager.PERMISSION_GRANTED) {
                    hasPermission = false;
                    break;
                }
            }
            if (hasPermission) {
                listener.onSucceed();
            } else {
                listener.onFailed();
            }
            // The entry is removed after one callback, so each listener fires at most once;
            // unknown codes are ignored.
            mResultListener.remove(keyStr);
        }
    }
}
