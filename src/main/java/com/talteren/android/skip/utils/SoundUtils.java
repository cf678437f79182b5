package com.talteren.android.skip.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public class SoundUtils {
	private Context context;
	private SoundPool soundPool;
	private HashMap<Integer, Integer> soundPoolMap;
	private int soundVolType = AudioManager.STREAM_MUSIC;

	public final static int RING_SOUND = AudioManager.STREAM_RING;  //系统声音
	public final static int MEDIA_SOUND = AudioManager.STREAM_MUSIC; //媒体音量

	public final static int SINGLE_PLAY = 0;
	public final static int INFINITE_PLAY = -1;

	public SoundUtils(Context context, int sound_vol_type){
		this.context=context;
		this.soundVolType=sound_vol_type;
		soundPool=new SoundPool(5, soundVolType,0);
		soundPoolMap=new HashMap<>();
	}
	
	/** 加入音频 */
	public void putSound(int key,int resId){
		soundPoolMap.put(key, soundPool.load(context, resId, 1));
	}
	
	/**
	 * @param loop 循环次数,为0则是播放一次,为-1时,表示循环播放
	 */
	public void playSound(int key,int loop){
		// key must have been registered with putSound first; an unknown key yields null, which fails
		// when unboxed.
		soundPool.play(soundPoolMap.get(key), 1,1, 1, loop, 1f);
	}


	//播放资源音频
	static MediaPlayer mediaPlayer;
	/**
	 * Each call creates a new player and overwrites the shared static reference; the player is
	 * released when its clip ends.
	 */
	public static void play(Context context, int rawId) {
		mediaPlayer = MediaPlayer.create(context, rawId);
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnCompletionListener(MediaPlayer::release);
		mediaPlayer.start();
	}

}
