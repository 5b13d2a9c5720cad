/*
 * Gives a short alert: vibrate runs a fixed two-pulse pattern and sound plays the default
 * notification tone, either alone or both through vibrateAndsound.
 */
package com.zalrilin.youming.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Vibrator;

public class VibrateAndSound {
	public static void vibrateAndsound(Context ctx) {
		vibrate(ctx);
		sound(ctx);
	}

	public static void vibrate(Context ctx) {
		Vibrator vib = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);

		long[] pattern = { 100, 400, 100, 400 }; // OFF/ON/OFF/ON...

		// The pattern is 100 ms off and 400 ms on, twice; -1 plays it once without repeating.
		vib.vibrate(pattern, -1);
	}

	public static void sound(Context ctx) {
		MediaPlayer mp = new MediaPlayer();
		mp.reset();
		try {
			mp.setDataSource(ctx, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			mp.prepare();
			// The player releases itself when playback ends, and the catch block releases it if
			// setup fails.
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer player) {
					player.release();
				}
			});
			mp.start();

		} catch (Exception e) {
			e.printStackTrace();
			mp.release();
		}
	}

}
