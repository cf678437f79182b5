/*
 * Checks both sound helpers against Robolectric's shadow SoundPool and MediaPlayer. SoundPoolEx
 * plays only clips put into it, either alone or as a list whose callback follows the put delays,
 * and a play after release must not throw. SoundUtils passes its loop count through, and it plays
 * a raw clip on a MediaPlayer that ends once the clip's duration has passed.
 */
package com.talteren.android.skip.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.SoundPool;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SoundTest {
    /**
     * UNKNOWN is never put, so it exercises the path where an id has no loaded clip.
     */
    private static final int BEEP = 0x7f0e0001, TICK = 0x7f0e0002, UNKNOWN = 0x7f0e0009;
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void soundPoolExPlaysPutClipsAloneAndInList() throws Exception {
        SoundPoolEx sounds = new SoundPoolEx(context);
        sounds.put(BEEP, 50);
        sounds.put(TICK, 0);
        // soundPool and soundItemMap are read directly, which works because the test shares
        // SoundPoolEx's package.
        ShadowSoundPool pool = shadowOf(sounds.soundPool);
        sounds.play(BEEP);
        sounds.play(UNKNOWN);
        assertEquals(1, pool.getResourcePlaybacks(BEEP).size());
        assertFalse(pool.wasResourcePlayed(UNKNOWN));

        // Clears the single-play records, so the checks below see only the list's playbacks.
        pool.clearPlayed();
        CountDownLatch done = new CountDownLatch(1);
        long start = System.currentTimeMillis();
        // The list begins with UNKNOWN, which must be skipped without stopping the list, so BEEP
        // and TICK still play.
        sounds.play(new ArrayList<>(Arrays.asList(UNKNOWN, BEEP, TICK)), (code, msg, data) -> done.countDown());
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // BEEP was put with 50 and TICK with 0, so the callback should come no sooner than 50 + 0
        // = 50 ms after the start.
        assertTrue(System.currentTimeMillis() - start >= 50);
        assertTrue(pool.wasResourcePlayed(BEEP) && pool.wasResourcePlayed(TICK));

        sounds.release();
        assertEquals(0, sounds.soundItemMap.size());
        // Playing after release passes simply by not throwing.
        sounds.play(BEEP);
    }

    @Test
    public void soundUtilsPlaysWithLoopAndRawClip() {
        SoundUtils sounds = new SoundUtils(context, SoundUtils.MEDIA_SOUND);
        sounds.putSound(1, BEEP);
        // INFINITE_PLAY must reach the pool unchanged as the loop value of the recorded playback.
        sounds.playSound(1, SoundUtils.INFINITE_PLAY);
        SoundPool pool = ReflectionHelpers.getField(sounds, "soundPool");
        assertEquals(SoundUtils.INFINITE_PLAY, shadowOf(pool).getResourcePlaybacks(BEEP).get(0).loop);

        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(
                "android.resource://com.talteren.android.skip/" + BEEP), new ShadowMediaPlayer.MediaInfo(100, 0));
        SoundUtils.play(context, BEEP);
        assertTrue(SoundUtils.mediaPlayer.isPlaying());
        // Advancing the main looper by the clip's 100 ms lets playback complete, and the END state
        // shows the player was released afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(SoundUtils.mediaPlayer).getState());
    }
}
