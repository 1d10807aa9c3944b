/*
 * Plays the game's sound effects through one shared SoundPool and keeps at most one looping
 * MediaPlayer track for music. preLoad reads the on/off preferences and loads every effect once.
 * playAction then looks effects up by sound_* index, while play swaps the music track. All state
 * is static and shared by every caller.
 */
package com.zl.game.candyline;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.wiyun.engine.utils.PrefUtil;
import com.zl.game.fruitline.R;

/**
 * Short effects through one SoundPool, and one looping music track at a time.
 */
public class PubSoundPool {
	/**
	 * Each constant is a position in raws and in loaded. A new effect needs an entry in both
	 * places, at the same index.
	 */
	public static final int sound_button_click = 0, sound_ready = 1, sound_land1 = 2, sound_land2 = 3,
			sound_land3 = 4, sound_land4 = 5, sound_clear = 6, sound_clear_same = 7, sound_gamewin = 8,
			sound_gamefail = 9, sound_gamepass = 10, sound_movedown = 11, sound_time_tension = 12,
			sound_addtime = 13;
	// Indexed by the sound_* constants above.
	private static final int[] raws = { R.raw.buttonsound, R.raw.readygo, R.raw.candy_land1, R.raw.candy_land2,
			R.raw.candy_land3, R.raw.candy_land4, R.raw.bomb_sound1, R.raw.super_colour_bomb1, R.raw.win,
			R.raw.over, R.raw.sfx_pass, R.raw.movedown, R.raw.clock_tick, R.raw.sound_diamond_add_time };
	/**
	 * Holds the SoundPool sample ids returned by load, by sound_* index. They stay 0 until preLoad
	 * runs.
	 */
	private static final int[] loaded = new int[raws.length];
	private static SoundPool pool;
	private static MediaPlayer player;

	public static boolean _music = true;
	public static boolean _sound = true;
	/** The music last asked for; 0 when none was. */
	public static int curr_play_id;

	/**
	 * The preferences are re-read on every call, but the pool is built and filled only on the
	 * first call. Later calls just refresh the two flags.
	 */
	public static void preLoad(Context context) {
		_music = PrefUtil.getBoolPref("music", true);
		_sound = PrefUtil.getBoolPref("sound", true);
		if (pool == null) {
			// At most 4 effects play at once on the music stream.
			pool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
			for (int i = 0; i < raws.length; i++) {
				loaded[i] = pool.load(context, raws[i], 1);
			}
		}
	}

	public static void playAction(int sound) {
		// Does nothing when sound is off or preLoad has not run. An index outside the sound_*
		// range throws ArrayIndexOutOfBoundsException.
		if (_sound && pool != null) {
			// Full volume on both channels, priority 1, no repeat (loop 0), normal rate.
			pool.play(loaded[sound], 1, 1, 1, 0, 1);
		}
	}

	public static void play(Context context, int rawId) {
		// Asking for the track that is already playing leaves it running instead of restarting it
		// from the start.
		if (player != null && curr_play_id == rawId && player.isPlaying()) {
			return;
		}
		stop();
		// The id is recorded even when music is off, so curr_play_id shows the last request rather
		// than what is audible.
		curr_play_id = rawId;
		if (_music) {
			// MediaPlayer.create returns null when it cannot prepare the resource, so the null
			// check leaves player unset and nothing plays.
			player = MediaPlayer.create(context, rawId);
			if (player != null) {
				player.setLooping(true);
				player.start();
			}
		}
	}

	public static void stop() {
		if (player != null) {
			// The player is released and then nulled, so a second stop is harmless and play's null
			// check sees no player.
			player.release();
			player = null;
		}
	}
}
