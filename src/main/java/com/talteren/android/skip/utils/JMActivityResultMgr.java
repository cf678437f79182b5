/*
 * Routes activity results back to per-call listeners. startActivity launches the intent with a
 * clock-derived request code and stores the listener under that code as a string. The host
 * activity forwards its results to onActivityResult, which looks up the listener, calls it once
 * and removes it.
 */
package com.talteren.android.skip.utils;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;

public class JMActivityResultMgr {
    protected HashMap<String, OnActivityResultListener> mResultListener = new HashMap<String, OnActivityResultListener>();
    protected static JMActivityResultMgr obj;

    public interface OnActivityResultListener{
        void onResult(int resultCode, Intent data);
    }

    protected JMActivityResultMgr(){
    }

    /**
     * Lazily creates the one shared instance; synchronized so that two concurrent first calls
     * cannot build two instances.
     */
    public synchronized static JMActivityResultMgr getInstance(){
        if(obj == null) obj = new JMActivityResultMgr();
        return obj;
    }

    public void startActivity(Activity activity, Intent intent, OnActivityResultListener l){
        // Keeps the request code within 0..65535 by taking the millisecond clock modulo 65536.
        int requestCode = Math.abs((int)(System.currentTimeMillis() % 65536));
        // Without a listener nothing is stored, so the result for this code is later ignored.
        if(l != null) mResultListener.put(String.valueOf(requestCode), l);
        activity.startActivityForResult(intent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        String keyStr = String.valueOf(requestCode);
        OnActivityResultListener listener = mResultListener.get(keyStr);
        if(listener != null){
            listener.onResult(resultCode, data);
            // The entry is dropped after its callback, so each listener fires at most once; codes
            // with no entry are ignored.
            mResultListener.remove(keyStr);
        }
    }
}
