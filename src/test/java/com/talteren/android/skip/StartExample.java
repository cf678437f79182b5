/*
 * Starts MainActivity under Robolectric and drives each helper once in turn on the same activity,
 * printing what comes back. First comes an activity result through JMActivityResultMgr, then a
 * granted permission prompt through JMPermissionsMgr. Next, SoundPoolEx plays a clip on its own
 * and as a list, SoundUtils plays a raw clip, and WXPayEntryActivity is built from a pay-result
 * intent. The list playback reports through a callback, so the run waits on a latch before it
 * counts the pool's playbacks.
 */
package com.talteren.android.skip;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.talteren.android.skip.utils.JMActivityResultMgr;
import com.talteren.android.skip.utils.JMPermissionsMgr;
import com.talteren.android.skip.utils.SoundPoolEx;
import com.talteren.android.skip.utils.SoundUtils;
import com.talteren.android.skip.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

/**
 * The app's start (README): launches MainActivity on Robolectric and uses each helper through it
 * once on made-up input, printing what comes back. Left out of the plain test run by its name.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    /**
     * The same id serves as the SoundPoolEx key, as the resource whose playbacks are counted, and
     * as the last segment of the media URI.
     */
    private static final int CLIP = 0x7f0e0001;

    @Test
    public void start() throws Exception {
        // Sends Log output to stdout, so lines such as WeChatModule's log show up among the
        // printed results.
        ShadowLog.stream = System.out;
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        System.out.println("started " + activity.getComponentName());

        JMActivityResultMgr.getInstance().startActivity(activity, new Intent(Intent.ACTION_PICK),
                (resultCode, data) -> System.out.println("activity result " + resultCode + " " + data.getExtras()));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // receiveResult calls the activity's onActivityResult, which passes the result on to the
        // manager and then to the printing callback above.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("picked", "photo 1"));

        JMPermissionsMgr.getInstance().needPermission(activity, new JMPermissionsMgr.OnPermissionsResultListener() {
            public void onSucceed() { System.out.println("permission granted"); }
            public void onFailed() { System.out.println("permission denied"); }
        }, Manifest.permission.RECORD_AUDIO);
        ShadowActivity.PermissionsRequest prompt = shadowOf(activity).getLastRequestedPermission();
        System.out.println("prompt " + Arrays.toString(prompt.requestedPermissions));
        // A single grant answers the single permission asked for, so the listener should print
        // "permission granted".
        activity.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        SoundPoolEx sounds = new SoundPoolEx(activity);
        // SoundTest expects a list holding a clip put with 50 to take at least 50 ms, so this 300
        // acts as a wait in milliseconds.
        sounds.put(CLIP, 300);
        sounds.play(CLIP);
        CountDownLatch done = new CountDownLatch(1);
        sounds.play(new ArrayList<>(Arrays.asList(CLIP, CLIP)), (code, msg, data) -> {
            System.out.println("list played, code " + code);
            done.countDown();
        });
        // Blocks until the list callback counts down, so the count below includes both list
        // playbacks.
        done.await();
        // The pool is private, so it is read by reflection. One single play plus two from the list
        // should print 3.
        SoundPool pool = ReflectionHelpers.getField(sounds, "soundPool");
        System.out.println("clip played " + shadowOf(pool).getResourcePlaybacks(CLIP).size() + " times");
        sounds.release();

        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + activity.getPackageName() + "/" + CLIP), new ShadowMediaPlayer.MediaInfo(300, 0));
        SoundUtils.play(activity, CLIP);
        MediaPlayer player = ReflectionHelpers.getStaticField(SoundUtils.class, "mediaPlayer");
        System.out.println("raw clip playing: " + player.isPlaying());

        // Creating the activity with error code 0 hands its intent to WeChatModule.
        // WXPayEntryActivityTest shows that creation also finishes it, so this line should print
        // true.
        WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class,
                new Intent().putExtra("_wxapi_baseresp_errcode", 0)).create().get();
        System.out.println("pay entry finishing: " + pay.isFinishing());
    }
}
