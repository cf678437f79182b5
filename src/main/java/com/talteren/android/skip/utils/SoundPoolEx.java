/*
 * Preloads raw sound resources into a SoundPool and plays them one at a time or as a timed
 * sequence. put loads a resource and records its pool sound id and a duration, keyed by the
 * resource id. play looks up that record, so a resource must be put before it is played, and
 * unknown ids are skipped silently. The list form of play runs on a new background thread,
 * sleeping each item's duration before the next, then reports completion through the callback.
 * release frees the pool and is meant to come last.
 */
package com.talteren.android.skip.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.util.SparseArray;

import com.jmuer.android.base.JMRequestCallback;

import java.util.ArrayList;

public class SoundPoolEx {

    /**
     * Pairs a pool sound id with the time in milliseconds that the sequence player waits after
     * starting it.
     */
    public static class SoundItem{
        int soundId;
        int time;
        public SoundItem(int id, int time){
            this.soundId = id;
            this.time = time;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }


        public int getSoundId() {
            return soundId;
        }

        public void setSoundId(int soundId) {
            this.soundId = soundId;
        }

        /**
         * Two items are equal when their pool sound ids match; the time is not compared.
         */
        @Override
        public boolean equals(Object obj){
            return this.soundId == ((SoundItem)obj).soundId;
        }
    }

    SoundPool soundPool;
    Context mContext;
    /**
     * Keyed by raw resource id, not by pool sound id.
     */
    SparseArray<SoundItem> soundItemMap = new SparseArray<>();

    public SoundPoolEx(Context context){
        // API 21 and later use the builder with media attributes, older versions the legacy
        // constructor; both allow up to five simultaneous streams.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(5);
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            attrBuilder.setUsage(AudioAttributes.USAGE_MEDIA);
            attrBuilder.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC);
            builder.setAudioAttributes(attrBuilder.build());
            soundPool = builder.build();
        } else {
	        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        }
        mContext = context;
    }

    public void put(int res, int time){
        // SoundPool loads asynchronously, so this id plays only once decoding has finished.
        int soundId = soundPool.load(mContext, res, 1);
        // Putting the same resource again replaces its record; the earlier pool sound is not
        // unloaded.
        soundItemMap.put(res, new SoundItem(soundId, time));
    }

    public void play(int res){
        SoundItem soundItem = soundItemMap.get(res);
        if(soundItem != null) {
            // Full volume on both channels, priority 1, no loop, normal rate.
            soundPool.play(soundItem.getSoundId(), 1, 1, 1, 0, 1);
        }
    }

    public void play(final ArrayList<Integer> raws, final JMRequestCallback callback){
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (Integer res : raws) {
                        SoundItem soundItem = soundItemMap.get(res);
                        if (soundItem != null) {
                            // Plays at rate 1.05, slightly faster than the single-sound play.
                            soundPool.play(soundItem.getSoundId(), 1, 1, 1, 0, 1.05f);
                            // A time of zero or less starts the next sound at once, so sounds
                            // overlap within the five-stream limit.
                            if (soundItem.getTime() > 0) {
                                // 等待当前音频播放完再播放下一段
                                Thread.sleep(soundItem.getTime());
                            }
                        }
                    }
                }catch (Exception e){
                }
                // Runs on the background thread, either after every item or after an exception
                // ends the loop early.
                if(callback != null) callback.onDataResult(0, "", null);
            }
        });
        t.start();
    }

    public void release(){
        // With the map cleared, later play calls find no items and do nothing.
        soundItemMap.clear();
        soundPool.release();
        soundPool = null;
    }
}
