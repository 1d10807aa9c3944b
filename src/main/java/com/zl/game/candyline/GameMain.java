/*
 * Builds the title screen, with a background, a title that slides up into place and three buttons
 * for play, share and exit that slide in from the left one after another. Every rectangle is laid
 * out in multiples of cx, and touches are tested against those same rectangles. Both the back key
 * and the exit button run on the UI thread and either show an exit ad or a dialog with offer-wall
 * options, depending on build and channel. Play pushes the level selection scene with a
 * cross-fade, and share delegates to CandyActivity.share with no image.
 */
package com.zl.game.candyline;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.cp.ok.main.ads.MyAdManager;
import com.cp.ok.main.list.PointTols;
import com.cp.ok.main.util.Configure;
import com.cp.ok.main.util.PChannel;
import com.cp.ok.main.util.Utils;
import com.mobclick.android.MobclickAgent;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.actions.Show;
import com.wiyun.engine.actions.ease.EaseExponentialOut;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.transitions.CrossFadeTransition;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.TargetSelector;
import com.zl.game.fruitline.R;

/**
 * Title: GameMain.java
 * Description:首页
 * 
 */

public class GameMain extends PubLayer {

	/** 游戏界面 */
	CandyActivity act;

	/**
	 * 首页初始化
	 * @param a
	 *            游戏界面
	 */
	public GameMain(final CandyActivity a) {
		// initRect must run before initView, because initView places its sprites from the
		// rectangles it creates.
		this.act = a;

		// 设置首页的控件
		initRect();

		// 初始化首页
		initView();

		// 设置是否接受触屏事件
		setTouchEnabled(true);

		// 设置是否接受键盘事件
		setKeyEnabled(true);

		// 释放
		autoRelease(true);
		// 播放首页的音乐
		PubSoundPool.play(a, R.raw.candy_crush_intro2);
	}

	/** 主界面 */
	WYRect rMain;
	/** 标题 */
	WYRect rTitle;

	/** 开始 */
	WYRect rPlay;
	Sprite sPlay;

	/** 分享 */
	WYRect rShare;
	Sprite sShare;
	/** 退出 */
	WYRect rExit;
	Sprite sExit;

	/** 设置首页的控件 */
	void initRect() {
		// The background covers the whole screen; every other size and position is a multiple of
		// cx.
		rMain = WYRect.make(0, 0, getSWidth(), getSHeight());

		rTitle = WYRect.make(0, getSHeight() - 260 * cx, 480 * cx, 190 * cx);

		// The buttons are 195 by 83 units at y 380, 275 and 170, so the bands 380–463, 275–358 and
		// 170–253 do not overlap.
		rPlay = WYRect.make(cx * 150, 380 * cx, cx * 195, cx * 83);
		// 分享
		rShare = WYRect.make(cx * 150, 275 * cx, cx * 195, cx * 83);

		rExit = WYRect.make(cx * 150, 170 * cx, cx * 195, cx * 83);
	}

	/**
	 * 首页初始化
	 */
	void initView() {
		of_create_label_sprite(rMain, PubTextureManager.main_bg);
		Sprite sTitle = of_create_label_sprite(rTitle, PubTextureManager.title);
		sPlay = of_create_label_sprite(rPlay, PubTextureManager.button_play);
		// Each button starts off-screen at minus twice its centre x. Example: centre x of 150 +
		// 97.5 = 247.5 units puts the start at -495 units.
		sPlay.setPosition(-2 * rPlay.midX(), sPlay.getPositionY());
		sShare = of_create_label_sprite(rShare, PubTextureManager.button_share);
		sShare.setPosition(-2 * rShare.midX(), sShare.getPositionY());

		sExit = of_create_label_sprite(rExit, PubTextureManager.button_exit);
		sExit.setPosition(-2 * rExit.midX(), sExit.getPositionY());

		// The title moves over one second from -midY, below the screen, up to its rectangle's
		// centre, eased exponentially.
		MoveTo mb = (MoveTo) MoveTo.make(1.0f, rTitle.midX(), -rTitle.midY(),
				rTitle.midX(), rTitle.midY()).autoRelease();
		sTitle.runAction((EaseExponentialOut) EaseExponentialOut.make(mb)
				.autoRelease());

		// The arguments are bound as {0, type}, so dt receives 0, and buttons 1 to 3 start at 0.4,
		// 0.8 and 1.2 seconds.
		scheduleOnce(new TargetSelector(this, "admissionTo(float,int)",
				new Object[] { 0, 1 }), 0.4f);
		scheduleOnce(new TargetSelector(this, "admissionTo(float,int)",
				new Object[] { 0, 2 }), 0.8f);
		scheduleOnce(new TargetSelector(this, "admissionTo(float,int)",
				new Object[] { 0, 3 }), 1.2f);
	}

	/**
	 * 设置动画
	 * @param dt
	 *            时间间隔
	 * @param type
	 *            动画效果的类型
	 */
	public void admissionTo(final float dt, final int type) {
		Show s = (Show) Show.make().autoRelease();
		// Only types 1, 2 and 3 start an animation; any other value returns without effect.
		if (type == 1) {
			MoveTo mt = (MoveTo) MoveTo.make(1.0f, -2 * rPlay.midX(),
					rPlay.midY(), rPlay.midX(), rPlay.midY()).autoRelease();
			Sequence sequence = (Sequence) Sequence.make(s, mt).autoRelease();
			sPlay.runAction((EaseExponentialOut) EaseExponentialOut
					.make(sequence).autoRelease());
			return;
		}
		if (type == 2) {
			MoveTo mt = (MoveTo) MoveTo.make(1.0f, -2 * rShare.midX(),
					rShare.midY(), rShare.midX(), rShare.midY()).autoRelease();
			Sequence sequence = (Sequence) Sequence.make(s, mt).autoRelease();
			sShare.runAction((EaseExponentialOut) EaseExponentialOut
					.make(sequence).autoRelease());
			return;
		}
		if (type == 3) {
			MoveTo mt = (MoveTo) MoveTo.make(1.0f, -2 * rExit.midX(),
					rExit.midY(), rExit.midX(), rExit.midY()).autoRelease();
			Sequence sequence = (Sequence) Sequence.make(s, mt).autoRelease();
			sExit.runAction((EaseExponentialOut) EaseExponentialOut.make(
					sequence).autoRelease());
			return;
		}
	}

	@Override
	public boolean wyKeyDown(final KeyEvent event) {
		boolean flag = false;
		// Only the first back press is handled; repeats with a non-zero count fall through to
		// super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// The dialog and ad calls are posted to the Android UI thread.
			act.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// A Google Play build, or a channel other than gfan with ad_exitad not on,
					// shows the exit ad; every other case gets the dialog.
					if(Configure.isGooglePlay() || (!Configure.getChannel(act).equals("gfan") && 
							!MobclickAgent.getConfigParams(act, "ad_exitad").equals("on"))) {
						// This path passes true to exitAd, while the exit button passes false.
						MyAdManager.getManager().exitAd(act, true);
						return;
					}
					
					new AlertDialog
					.Builder(act)
					.setMessage("谢谢使用我们的游戏,如果如果喜欢就下载一款应用支持一下我们吧.")
					.setNegativeButton(
							"顶一个",
							new DialogInterface.OnClickListener() {
								public void onClick(
										final DialogInterface dialog,
										final int whichButton) {
									// The offer wall channel is picked by which class is present;
									// if neither is present the activity just finishes.
									if (Utils.cClass("com.google.android.apps.gamework.doa")) {
										PointTols.getInstance().init(act, PChannel.POINT_CHANNEL_DIANLE, "");
										PointTols.getInstance().loadOffer();
									}else if (Utils.cClass("cn.x.ly.AppConnect")) {
										PointTols.getInstance().init(act, PChannel.POINT_CHANNEL_XAPS, "");
										PointTols.getInstance().loadOffer();
									}else {
										act.finish();
									}
								}
							})
							.setNeutralButton(
									"下次再顶",
									new DialogInterface.OnClickListener() {
										public void onClick(
												final DialogInterface dialog,
												final int whichButton) {
											act.finish();
										}
									}).show();
				}
			});

			// Returning true marks the back key as consumed.
			flag = true;
		} else {
			flag = super.wyKeyDown(event);
		}

		return flag;
	}

	@Override
	public boolean wyTouchesBegan(final MotionEvent event) {
		// Touch coordinates are converted into GL space so they can be compared with the same
		// rectangles used for layout.
		WYPoint wPoint = Director.getInstance().convertToGL(event.getX(),event.getY());
		if (rPlay.containsPoint(wPoint)) {
			buttonDownImitate(sPlay);

			Scene s = Scene.make();
			s.addChild(new SelectLayer(act));
			s.autoRelease(true);
			// The selection scene is pushed over this one with a one-second cross-fade, so the
			// menu stays beneath it on the scene stack.
			Director.getInstance().pushScene(CrossFadeTransition.make_2(1.0f, s));
		} else if (rShare.containsPoint(wPoint)) {
			buttonDownImitate(sShare);

			// A null path shares text only.
			act.share(null);
		} else if (rExit.containsPoint(wPoint)) {
			buttonDownImitate(sExit);

			act.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if(Configure.isGooglePlay() || (!Configure.getChannel(act).equals("gfan") && 
							!MobclickAgent.getConfigParams(act, "ad_exitad").equals("on"))) {
						MyAdManager.getManager().exitAd(act, false);
						return;
					}
					
					new AlertDialog
					.Builder(act)
					.setMessage("谢谢使用我们的游戏,如果如果喜欢就下载一款应用支持一下我们吧.")
					.setNegativeButton(
							"顶一个",
							new DialogInterface.OnClickListener() {
								public void onClick(
										final DialogInterface dialog,
										final int whichButton) {
									if (Utils.cClass("com.google.android.apps.gamework.doa")) {
										PointTols.getInstance().init(act, PChannel.POINT_CHANNEL_DIANLE, "");
										PointTols.getInstance().loadOffer();
									}else if (Utils.cClass("cn.x.ly.AppConnect")) {
										PointTols.getInstance().init(act, PChannel.POINT_CHANNEL_XAPS, "");
										PointTols.getInstance().loadOffer();
									}else {
										act.finish();
									}
								}
							})
							.setNeutralButton(
									"下次再顶",
									new DialogInterface.OnClickListener() {
										public void onClick(
												final DialogInterface dialog,
												final int whichButton) {
											act.finish();
										}
									}).show();
				}
			});
		}
		
		// The event is passed to super even when a button handled it.
		return super.wyTouchesBegan(event);
	}
}
