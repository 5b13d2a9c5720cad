/*
 * Plays the radar sound in a loop. It creates the player on the first start and releases it on
 * stop, so the next start builds a fresh one.
 */
package com.zalrilin.youming.otherparty;

import android.content.Context;
import android.media.MediaPlayer;

import com.zalrilin.youming.R;

/**
 * 雷达页背景音：循环播放 R.raw.radar
 */
public class MusicManager {

	private final Context mContext;
	private MediaPlayer mPlayer;

	public MusicManager(Context context) {
		mContext = context;
	}

	public void startRadarMusic() {
		if (mPlayer == null) {
			// 音频无法打开时为 null，不播放
			mPlayer = MediaPlayer.create(mContext, R.raw.radar);
			if (mPlayer == null) {
				return;
			}
			mPlayer.setLooping(true);
		}
		// Also reached when the player already exists, which resumes it.
		mPlayer.start();
	}

	public void stopRadarMusic() {
		if (mPlayer != null) {
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}
	}
}
