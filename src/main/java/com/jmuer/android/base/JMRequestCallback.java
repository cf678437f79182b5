package com.jmuer.android.base;

/**
 * Handed in by a caller that waits on a request, such as SoundPoolEx's list playback.
 */
public interface JMRequestCallback {
    void onDataResult(int code, String msg, Object data);
}
