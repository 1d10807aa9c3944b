/*
 * Plays mode 1 stages through the menus and checks the panel sWin that ends, pauses or shares a
 * round. press finds the panel's buttons by the texture of their first child, and shows looks for
 * the panel's title sprite. The clock runs out after 60 seconds, so waits of 60 or more reach the
 * result panel.
 */
package com.zl.game.candyline;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.mobclick.android.MobclickAgent;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.zl.game.fruitline.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import cn.zendedex.MA;
import cn.zendedex.SpotPrefs;

/** The round's end, pause, the screenshot share and the share prompt. */
public class RoundTest extends GameViewTestBase {
	/** Taps the button of the shown panel whose picture has this name, once the panel has slid in. */
	void press(String name) {
		// The panel slides in, so it is given 1.2 s before the tap. A missing button fails the
		// test.
		advance(1.2f);
		for (Node n : v.sWin.getChildren())
			if (n instanceof Button && name.equals(((Sprite) n.getChildren().get(0)).getTexture().getResourceName())) {
				tap(n);
				return;
			}
		fail("no " + name);
	}

	boolean shows(String name) {
		for (Node n : v.sWin.getChildren())
			if (n instanceof Sprite && name.equals(((Sprite) n).getTexture().getResourceName())) return v.sWin.isVisible();
		return false;
	}

	/**
	 * Each call takes the next started intent off Robolectric's queue, giving null when there is
	 * none.
	 */
	Intent started() {
		return shadowOf(act).getNextStartedActivity();
	}

	void stroke() {
		int[] p = pair(false);
		stroke(new int[] { p[0], p[1] }, new int[] { p[2], p[3] });
		advance(1);
	}

	@Test
	public void timeUpUnderTargetShowsFailPanelAndAsksForPopAd() {
		// One ad package in curad, MA inactive and AsyncTasks run inline together make the failed
		// round start the MA activity.
		SpotPrefs.putString(act, "curad", "[{\"packageName\":\"com.example.ad\"}]");
		MA.active = false;
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		play(8);
		advance(59);
		assertNull(v.sWin);
		advance(1);
		assertTrue(shows("label_fail"));
		assertEquals(MA.class.getName(), started().getComponent().getClassName());
		press("btn_retry");
		assertFalse(v.sWin.isVisible());
		// Retry refills the clock. Three seconds later it stands near 95, and the open stage stays
		// 8.
		assertEquals(100, v.tProgress.getPercentage(), 0.5);
		advance(3);
		assertEquals(95, v.tProgress.getPercentage(), 0.5);
		assertEquals(8, act.getSharedPreferences("game_1", 0).getInt("stage", 0));
	}

	@Test
	public void timeUpAtTargetSavesAStarOpensNextStageAndAsksForRating() {
		play(11);
		// Reaching exactly the target earns one star and opens stage 12. The rating dialog's
		// negative button then opens the market page.
		g.currentScore = g.targetScore;
		advance(62);
		assertTrue(shows("label_pass"));
		SharedPreferences game = act.getSharedPreferences("game_1", 0);
		assertEquals(1, game.getInt("stage_11", 0));
		assertEquals(12, game.getInt("stage", 0));
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(act.getString(R.string.str_msg_rate_tips), shadowOf(rate).getMessage());
		rate.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		advance(0);
		assertEquals(Uri.parse("market://details?id=" + act.getPackageName()), started().getData());
		press("btn_next");
		StageLayer s = (StageLayer) top();
		assertTrue(s.isShowDialog);
		assertEquals(12, g.stage);
	}

	@Test
	public void pauseByButtonOrBackKeepsSwitchesAndResumesOrLeaves() {
		play(8);
		tap(v.rState);
		float p = v.tProgress.getPercentage();
		advance(2);
		assertEquals(p, v.tProgress.getPercentage(), 0);
		assertTrue(shows("label_pause"));
		// rMusic and rVol are relative to the panel rect rWin, so its corner is added. Both
		// switches end up off, in the default preferences and in PubSoundPool.
		tap(v.rWin.minX() + v.rMusic.midX(), v.rWin.minY() + v.rMusic.midY());
		tap(v.rWin.minX() + v.rVol.midX(), v.rWin.minY() + v.rVol.midY());
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(act);
		assertFalse(prefs.getBoolean("music", true) || prefs.getBoolean("sound", true));
		assertFalse(PubSoundPool._music || PubSoundPool._sound);
		press("btn_start");
		advance(1);
		assertTrue(v.tProgress.getPercentage() < p - 1);
		// Back during play pauses the round instead of leaving the activity.
		back();
		assertTrue(shows("label_pause"));
		assertFalse(act.isFinishing());
		press("btn_menu");
		assertTrue(top() instanceof StageLayer);
	}

	@Test
	public void shareHandsTheScreenshotToAChooserOnlyWithStorage() {
		play(8);
		back();
		// With storage removed, share starts nothing. Once storage is mounted, share sends the PNG
		// screenshot through a chooser.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		press("btn_share");
		assertNull(started());
		press("btn_start");
		advance(60);
		assertTrue(shows("label_fail"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		press("btn_share");
		Intent chooser = started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		assertEquals("/sdcard/game/screenshot.png", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
	}

	@Test
	public void sharePromptPast15000PointsWhenOnlineValueIsOnOncePerStage() {
		play(8);
		g.currentScore = 15000;
		// At 15000 points nothing is asked until share_on is on. The prompt then pauses the board,
		// so the next stroke scores nothing.
		stroke();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		act.getSharedPreferences(MobclickAgent.PREFS, 0).edit().putString("share_on", "on").commit();
		stroke();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(act.getString(R.string.str_msg_share_tips), shadowOf(prompt).getMessage());
		assertTrue(v.isPause);
		int score = g.currentScore;
		stroke();
		assertEquals(score, g.currentScore);
		prompt.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		advance(0);
		assertFalse(v.isOpen);
		press("btn_start");
		stroke();
		// Once the prompt has been shown in a stage, later strokes in that stage show no new
		// dialog.
		assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
	}
}
