/*
 * Runs one timed round of a connect-the-pieces board on a WiEngine layer. It builds board sprites
 * from the GameManager's screen grid and turns touch drags into a chain of adjacent matching
 * pieces. On release it clears the chain with its row, column, colour and ice effects, scores it,
 * drops and refills pieces, then re-enables touch. A 0.1 s timer drains a 60 s bar; at the end a
 * win or failure panel drops in and the star count goes to the GameManager through passStage. The
 * disabledTouch flag blocks drags while clears animate and panels show; openTouch, resume and
 * toReplay clear it.
 */
package com.zl.game.candyline;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.cp.ok.main.ads.MyAdManager;
import com.mobclick.android.MobclickAgent;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.FadeOut;
import com.wiyun.engine.actions.FiniteTimeAction;
import com.wiyun.engine.actions.Hide;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.MoveBy;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.RotateBy;
import com.wiyun.engine.actions.ScaleBy;
import com.wiyun.engine.actions.ScaleTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.actions.Show;
import com.wiyun.engine.actions.ease.EaseElasticOut;
import com.wiyun.engine.actions.ease.EaseExponentialOut;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.CharMap;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.ProgressTimer;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Scheduler;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.nodes.SpriteFrame;
import com.wiyun.engine.nodes.Timer;
import com.wiyun.engine.particle.ParticleLoader;
import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.PrefUtil;
import com.wiyun.engine.utils.ResolutionIndependent;
import com.wiyun.engine.utils.TargetSelector;
import com.wiyun.engine.utils.ZwoptexManager;
import com.zl.game.fruitline.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GameView extends PubLayer{
	GameManager g;
	/**
	 * When true, drags are ignored and wyTouchesBegan returns false; buttonclick still runs first,
	 * so pause-panel taps keep working.
	 */
	boolean disabledTouch;
	/**
	 * Set while the share dialog is open, so showAddScore opens at most one at a time.
	 */
	boolean isOpen;
	Sprite sBg;
	Sprite sGame;
	
	Sprite sState;
	Sprite sMusic;
	Sprite sVol;
	Sprite sTop;
	/**
	 * Board sprites indexed [row][col], parallel to g.screen; the constructor replaces this 8×8
	 * array with one sized rowcount × colcount. Sprites never leave their cells; falls are shown
	 * by changing pieces and sliding sprites.
	 */
	Sprit[][] arrays = new Sprit[8][8];
	/**
	 * Marks written into temporary grids during a clear: state_die empties the cell and
	 * state_un_ice turns it back into its base piece, while 0 (the int default) leaves it alone.
	 */
	final int state_die = -2;
	final int state_un_ice = -1;
	
	
	Timer mTimer;
	/** 得分 */
	AtlasLabel currentScoreLablel;
	/** 分数 */
	AtlasLabel targetScoreLablel;
	/** 等级 */
	AtlasLabel stageLabel;
	/**
	 * Frame sizes for sprite-sheet lookups in frameAt and frameAtBoLi; the constructor passes them
	 * through dp.
	 */
	private static float ITEM_WIDTH = 96;
	private static float ITEM_HEIGHT = 96;
	
	private static float ITEM_WIDTHBoli = 150;
	private static float ITEM_HEIGHTBoli = 141;
	
	WYRect rGameRect;
	WYRect rGameRect2;
	WYRect rProgress;
	WYRect rTopRect;
	WYRect rState;
	WYRect rBg;
	WYRect rEffect;
	WYRect rEffectStar;
	WYRect rStar1_;
	WYRect rStar2_;
	WYRect rStar3_;
	float bottom = 55;
	/**
	 * Raises the top bar and HUD labels: 55 on screens 480 high or less, otherwise 0.
	 */
	int top_Gap = 0;
	Sprite sEffect1;
	Sprite sEffect2;
	Sprite sEffect3;
	Sprite sEffect_pass;
	Sprite sEffect_time;
	Sprite sEffectStar1;
	Sprite sEffectStar2;
	Sprite sEffectStar3;
	Sprite sStar1_;
	Sprite sStar2_;
	Sprite sStar3_;
	Animation animsWindy;
	Animation animBingdong;
	Animation animsStar;
	Animation animsLong;
	/**
	 * Round length in milliseconds (60 s); currTime counts elapsed milliseconds toward it, 100 per
	 * timer tick.
	 */
	float totalTime = 1000*60;
	float currTime = 0;
	ProgressTimer tProgress;
	/**
	 * No-op listener attached to the cached star and freeze animations.
	 */
	Animation.IAnimationCallback aCallback = new Animation.IAnimationCallback(){

		@Override
		public void onAnimationFrameChanged(int arg0, int arg1) {
			
		}

		@Override
		public void onAnimationEnded(int arg0) {
			
		}
		
	};
	/**
	 * startSprit is the first cell touched. tmpSprit is the head of the drag chain, which new
	 * cells must touch; a successful clear sets it to null.
	 */
	private Sprit startSprit;
	private Sprit tmpSprit;
	public GameView(GameManager g){
		super();
		this.g = g;
		// Cell size is screen width divided by column count, so the square board fills the width;
		// initBody and the touch hit tests depend on it.
		g.boxlength = getSWidth()/g.colcount;		
		// The static frame sizes are converted through dp here, and the width is made equal to the
		// height.
		ITEM_HEIGHT = dp(ITEM_HEIGHT);
		ITEM_WIDTH = ITEM_HEIGHT;
		ITEM_WIDTHBoli = dp(ITEM_WIDTHBoli);
		ITEM_HEIGHTBoli = dp(ITEM_HEIGHTBoli);
		bottom = dp(bottom);
		// initRect must run before initView and initBody, which place sprites from these rects.
		initRect();
		initView();		
		// Created with a 0.1 s interval but not scheduled; readyGo's "go" step calls startTime.
		mTimer = new Timer(new TargetSelector(this, "updateTime(float)", new Object[]{0}),0.1f);
		// Resized to the real board before g.initData(true) runs and initBody reads g.screen cell
		// by cell.
		arrays = new Sprit[g.rowcount][g.colcount];
		g.initData(true);
		initBody();
		
		// Raised priority lets wyKeyDown handle Back before handlers with lower priority.
		setKeyPriority(getKeyPriority() + 10000);
		setKeyEnabled(true);
		autoRelease(true);//场景销毁的时候，自己也就销毁掉了
		// The labels exist only after initView, so their text is filled here.
		resetNumberShow();
		PubSoundPool.play(g.act, R.raw.candy_crush_loop5);
		// Touch stays off until the one-second delay and both intro scale animations have
		// finished.
		this.scheduleOnce(new TargetSelector(this, "readyGo(float)", new Object[]{0}), 1.0f);		
	}
	
	/**
	 * 倒计是
	 * @param f
	 */
	public void readyGo(float f){
		// Plays "ready" then "go" at screen centre. Each grows from scale 0 to 1 (0.7 s, then 0.5
		// s) and removes itself in onStop.
		Sprite sprite = Sprite.make(PubTextureManager.ready); 
		sprite.autoRelease();
		sprite.setPosition(getSWidth() * 0.5f, getSHeight() * 0.5f);
		GameView.this.addChild(sprite,5);
		sprite.setScale(0);
		
		// When this scale stops, "ready" is removed and the "go" sprite is created and run the
		// same way.
		IntervalAction ia = (IntervalAction)ScaleTo.make(0.7f,0, 1).autoRelease();
		ia.setCallback(new Action.Callback(){
			@Override
			public void onStart(int arg0) {
				
			}

			@Override
			public void onStop(int t) {
				Action readyAction = Action.from(t);
				removeChild(readyAction.getTarget(), true);

				Sprite sprite = Sprite.make(PubTextureManager.go); 
				sprite.autoRelease();
				sprite.setPosition(getSWidth() * 0.5f, getSHeight() * 0.5f);
				GameView.this.addChild(sprite,5);
				sprite.setScale(0);
				
				IntervalAction  intervalaction = (IntervalAction)ScaleTo.make(0.5f, 0, 1).autoRelease();
				intervalaction.setCallback(new Action.Callback(){

					@Override
					public void onUpdate(int arg0, float arg1) {
						
					}

					@Override
					public void onStop(int t) {
						// After "go" is removed, the countdown starts and touch is enabled: the
						// round begins here.
						Action action = Action.from(t);
						removeChild(action.getTarget(), true);
						//开始游戏
						startTime();
						setTouchEnabled(true);
					}

					@Override
					public void onStart(int arg0) {

					}
					
				});
				
				sprite.runAction(intervalaction);
			}

			@Override
			public void onUpdate(int arg0, float arg1) {
				
			}
			
		});
		sprite.runAction(ia);
		PubSoundPool.playAction(PubSoundPool.sound_ready);
		
		
	}
	/**
	 * Restarts the round in place. Time and score go to zero, the bar refills, g.initDJ and
	 * g.initData rebuild the data, and the HUD is refreshed with stars dimmed. Each sprite is then
	 * re-bound to its cell and piece. It neither moves sprites nor touches the timer; toReplay
	 * handles the timer.
	 */
	void resetData(){
		currTime = 0;
		g.currentScore = 0;
		tProgress.setPercentage(100f);
		g.initDJ();
		g.initData();
		resetNumberShow();
		// RGB 99,89,89 dims an unearned star; showParticle2 sets it to white (255,255,255) when
		// earned.
		sStar1_.setColor(WYColor3B.make(99,89,89));
		sStar2_.setColor(WYColor3B.make(99,89,89));
		sStar3_.setColor(WYColor3B.make(99,89,89));
		for (int i = 0; i < g.rowcount; i++) {
			for(int j=0;j<g.colcount;j++){
				arrays[i][j].setRow(i);
				arrays[i][j].setCol(j);
				arrays[i][j].setPiece(g.screen[i][j]);
				arrays[i][j].setSelect(false);
			}
		}
	}
	public void initRect(){
		// The board is a square as wide as the screen, with its bottom edge at 75*cx.
		rGameRect = WYRect.make(0,75 * cx, getSWidth(), getSWidth());
		rGameRect2 = WYRect.make(0,0, getSWidth(), 652*cx);
		// On short screens (height ≤ 480) the board is centred vertically and lifted by dp(30),
		// and top_Gap raises the top bar by 55*cx.
		if(getSHeight() <= 480){
			top_Gap = 55;
			rGameRect = WYRect.make(0,(getSHeight() - getSWidth())/2-dp(30), getSWidth(), getSWidth());
		}
		rTopRect = WYRect.make(0, getSHeight() - (221 - top_Gap) * cx, 480 * cx, 221 * cx);
		rBg = WYRect.make(0,0, getSWidth(), getSHeight());
		// The progress bar sits 15*cx above the board's top edge (maxY, since y grows upward).
		rProgress = WYRect.make(0,rGameRect.maxY() + 15 * cx, 480 * cx, 31 * cx);
		rEffect = WYRect.make(0,getSHeight() * 0.7f, getSWidth(), 126 * cx);
		rEffectStar = WYRect.make(getSWidth() * 0.4f,getSHeight() * 0.3f, 120 * cx, 120 * cx);
	}
	public void initView(){
		// The combo, pass, time and star effect sprites are made once at z 5 and kept hidden;
		// playEffect and showOptResult2 show them with actions.
		sEffect1 = of_create_label_sprite(rEffect,PubTextureManager.game_effect_1,5);
		sEffect2 = of_create_label_sprite(rEffect,PubTextureManager.game_effect_2,5);
		sEffect3 = of_create_label_sprite(rEffect,PubTextureManager.game_effect_3,5);
		sEffect_pass = of_create_label_sprite(rEffect,PubTextureManager.game_effect_pass,5);
		sEffect_time  = of_create_label_sprite(rEffect,PubTextureManager.game_effect_time ,5);
		
		sEffectStar1 = of_create_label_sprite(rEffectStar,PubTextureManager.super_star,5);
		sEffectStar2 = of_create_label_sprite(rEffectStar,PubTextureManager.super_star,5);
		sEffectStar3 = of_create_label_sprite(rEffectStar,PubTextureManager.super_star,5);

		sEffect1.setVisible(false);
		sEffect2.setVisible(false);
		sEffect3.setVisible(false);
		
		sEffectStar1.setVisible(false);
		sEffectStar2.setVisible(false);
		sEffectStar3.setVisible(false);
		
		sEffect_pass.setVisible(false);
		sEffect_time.setVisible(false);
		
		
		// The background is picked by game mode; getMode() is 1-based here, so mode 1 uses index
		// 0.
		sBg = of_create_label_sprite(rBg,PubTextureManager.game_bg[g.getMode()-1],-3);
		sGame = of_create_label_sprite(rGameRect2, PubTextureManager.game_center, -3);
		sTop = of_create_label_sprite(rTopRect, PubTextureManager.top_button, -3);
		Sprite sjinduBg = of_create_label_sprite(rProgress,PubTextureManager.jindu_bg);
		sjinduBg.setPosition(rProgress.midX(), rProgress.midY());
		sjinduBg.setAnchorX(0.5f);
		
		// Three HUD stars sit 54*cx above the board; showOptResult2 and showParticle2 light them
		// during play.
		rStar1_ = WYRect.make(164*cx, rGameRect.maxY()+54*cx, 40*cx, 40*cx);
		rStar2_ = WYRect.make(216*cx, rGameRect.maxY()+54*cx, 40*cx, 40*cx);
		rStar3_ = WYRect.make(268*cx, rGameRect.maxY()+54*cx, 45*cx, 40*cx);
		
		sStar1_ = of_create_label_sprite(rStar1_, PubTextureManager.label_star);
		sStar2_ = of_create_label_sprite(rStar2_, PubTextureManager.label_star);
		sStar3_ = of_create_label_sprite(rStar3_, PubTextureManager.label_star);
		
		sStar1_.setColor(WYColor3B.make(99,89,89));
		sStar2_.setColor(WYColor3B.make(99,89,89));
		sStar3_.setColor(WYColor3B.make(99,89,89));
		
		// Pause/play toggle at the right, 10*cx above the progress bar; buttonclick hit-tests
		// rState.
		rState = WYRect.make(getSWidth() - 80*cx, rProgress.maxY()+10*cx, 50*cx, 50*cx);
		sState = of_create_label_sprite(sBg, rState, PubTextureManager.btn_pause);
		
		
		tProgress = ProgressTimer.make(PubTextureManager.jindu);
		tProgress.autoRelease();
		tProgress.setPosition(rProgress.midX(), rProgress.midY());
		tProgress.setContentSize(rProgress.size.width, rProgress.size.height);
		tProgress.setStyle(3);
		// The bar starts full, and updateTime lowers the percentage as time passes.
		tProgress.setPercentage(100f);
		tProgress.setAnchorX(0.5f);
		
		addChild(tProgress, 1);		
		// The stage, target and score labels share one baseline, which top_Gap raises on short
		// screens.
		WYRect rCurrScore = WYRect.make(380*cx,getSHeight() - cx*(110-top_Gap),60*cx,20*cx);

		WYRect rStage = WYRect.make(65*cx,getSHeight() - cx*(110-top_Gap),60*cx,20*cx);

		WYRect rTargetScore = WYRect.make(215*cx,getSHeight() - cx*(110-top_Gap),60*cx,20*cx);
		currentScoreLablel = of_create_atlasLabel(this, rCurrScore, String.format("%d", g.currentScore), PubTextureManager.score_number, getCharMap1());		
		targetScoreLablel = of_create_atlasLabel(this, rTargetScore, String.format("%d",g.targetScore), PubTextureManager.score_number, getCharMap1());
		stageLabel = of_create_atlasLabel(this, rStage, String.format("%d",g.stage), PubTextureManager.score_number, getCharMap1());
		addChild(this.currentScoreLablel, 3);
		addChild(this.targetScoreLablel, 3);
		addChild(this.stageLabel, 3);
	}
	
	
	WYRect rWin;
	Sprite sTranslucent;
	Sprite sWin;
	WYRect rStar1;
	WYRect rStar2;
	WYRect rStar3;
	Sprite sStar1;
	Sprite sStar2;
	Sprite sStar3;
	AtlasLabel sLabelScore;
	AtlasLabel sLabelStage;
	WYRect rMusic;
	WYRect rVol;
	/**
	 * Builds the pause panel. Rects after rWin are relative to sWin, which is why buttonclick
	 * subtracts rWin's origin before testing rMusic and rVol. The music and sound icons follow the
	 * current PubSoundPool flags.
	 */
	void createPause(){
		rWin = WYRect.make(50*cx, (getSHeight()-260*cx)/2f, 380*cx,260*cx);
		WYRect rPause = WYRect.make(5*cx,200*cx,373*cx,96*cx);
		WYRect rShare = WYRect.make(72*cx,40*cx,72*cx,51*cx);
		WYRect rMenu = WYRect.make(155*cx,40*cx,72*cx,51*cx);
		WYRect rPlay = WYRect.make(238*cx,40*cx,72*cx,51*cx);
		rMusic = WYRect.make(114*cx,134*cx,60*cx,60*cx);
		rVol = WYRect.make(196*cx,134*cx,60*cx,60*cx);
		
		// The translucent full-screen sprite at z 5 lies under the panel at z 6.
		sTranslucent = of_create_label_sprite(rBg, PubTextureManager.translucent_bg,5);
		sWin = of_create_label_sprite(rWin, PubTextureManager.game_pause_bg,6);
		of_create_button(sWin,rShare,R.drawable.btn_share,R.drawable.btn_share,new TargetSelector(this, "toShare(float)", new Object[]{0}));
		of_create_button(sWin,rMenu,R.drawable.btn_menu,R.drawable.btn_menu,new TargetSelector(this, "toMenu(float)", new Object[]{0}));
		of_create_button(sWin,rPlay,R.drawable.btn_start,R.drawable.btn_start,new TargetSelector(this, "toResume(float)", new Object[]{0}));
		
		of_create_label_sprite(sWin, rPause, PubTextureManager.label_pause);
		sMusic = of_create_label_sprite(sWin, rMusic, (PubSoundPool._music ? PubTextureManager.button_music: PubTextureManager.button_music_close));
		sVol = of_create_label_sprite(sWin, rVol, (PubSoundPool._sound ? PubTextureManager.button_vol: PubTextureManager.button_vol_close));
	}
	
	/**
	 * Failure panel: three label_star1 images, the target score at half scale, and share, menu and
	 * retry buttons routed to toShare, toMenu and toReplay.
	 */
	void createFailure(){
		rWin = WYRect.make(50*cx, (getSHeight()-364*cx)/2f, 380*cx,364*cx);
		WYRect rFail = WYRect.make(5*cx,272*cx,373*cx,96*cx);
		WYRect rStar1 = WYRect.make(76*cx, 207*cx,66*cx,64*cx);
		WYRect rStar2 = WYRect.make(157*cx, 207*cx,66*cx,64*cx);
		WYRect rStar3 = WYRect.make(230*cx, 207*cx,66*cx,64*cx);
		WYRect rTarget = WYRect.make(45*cx, 126*cx,292*cx,68*cx);
		WYRect rScore = WYRect.make(185*cx, 148*cx,77*cx,20*cx);
		WYRect rShare = WYRect.make(72*cx,40*cx,72*cx,51*cx);
		WYRect rMenu = WYRect.make(155*cx,40*cx,72*cx,51*cx);
		WYRect rRetry = WYRect.make(238*cx,40*cx,72*cx,51*cx);
		
		sTranslucent = of_create_label_sprite(rBg, PubTextureManager.translucent_bg,5);
		sWin = of_create_label_sprite(rWin, PubTextureManager.game_dialog_bg,6);
		
		of_create_label_sprite(sWin, rFail, PubTextureManager.label_fail);
		of_create_label_sprite(sWin, rStar1, PubTextureManager.label_star1);
		of_create_label_sprite(sWin, rStar2, PubTextureManager.label_star1);
		of_create_label_sprite(sWin, rStar3, PubTextureManager.label_star1);
		of_create_label_sprite(sWin, rTarget, PubTextureManager.label_target);
		sLabelScore = of_create_atlasLabel(sWin, rScore, g.getTargetScore()+"", PubTextureManager.number2, getCharMap());
		sLabelScore.setScale(0.5f);
		
		of_create_button(sWin,rShare,R.drawable.btn_share,R.drawable.btn_share,new TargetSelector(this, "toShare(float)", new Object[]{0}));
		of_create_button(sWin,rMenu,R.drawable.btn_menu,R.drawable.btn_menu,new TargetSelector(this, "toMenu(float)", new Object[]{0}));
		of_create_button(sWin,rRetry,R.drawable.btn_retry,R.drawable.btn_retry,new TargetSelector(this, "toReplay(float)", new Object[]{0}));
	}
	
	/**
	 * Maps characters to glyph rectangles in the large digit atlas. The atlas order is not
	 * character order; for example, '0' sits at DP(224), and '1' is the narrower glyph at
	 * DP(280).
	 */
	CharMap getCharMap(){
		CharMap c =  CharMap.make();
		c.mapChar(WYRect.make(0, 0, DP(28), DP(34)), '2');
		c.mapChar(WYRect.make(DP(280), 0, DP(24), DP(34)), '1');
		c.mapChar(WYRect.make(DP(28), 0, DP(28), DP(34)),'3');
		c.mapChar(WYRect.make(DP(56), 0, DP(28), DP(34)), '4');
		c.mapChar(WYRect.make(DP(84), 0, DP(28), DP(34)), '5');
		c.mapChar(WYRect.make(DP(112), 0, DP(28), DP(34)), '6');
		c.mapChar(WYRect.make(DP(140), 0, DP(28), DP(34)), '7');
		c.mapChar(WYRect.make(DP(168), 0, DP(28), DP(34)), '8');
		c.mapChar(WYRect.make(DP(196), 0, DP(28), DP(34)), '9');
		c.mapChar(WYRect.make(DP(224), 0, DP(28), DP(34)), '0');
		c.mapChar(WYRect.make(DP(252), 0, DP(28), DP(34)), '+');
		
		
		return c;
	}
	
	/**
	 * Same idea for the small digit atlas. Here '1' is 7 wide and sits last, at DP(126).
	 */
	CharMap getCharMap1(){
		CharMap c =  CharMap.make();
		c.mapChar(WYRect.make(0, 0, DP(14), DP(18)), '0');
		c.mapChar(WYRect.make(DP(14), 0, DP(14), DP(18)), '2');
		c.mapChar(WYRect.make(DP(28), 0, DP(14), DP(18)),'3');
		c.mapChar(WYRect.make(DP(42), 0, DP(14), DP(18)), '4');
		c.mapChar(WYRect.make(DP(56), 0, DP(14), DP(18)), '5');
		c.mapChar(WYRect.make(DP(70), 0, DP(14), DP(18)), '6');
		c.mapChar(WYRect.make(DP(84), 0, DP(14), DP(18)), '7');
		c.mapChar(WYRect.make(DP(98), 0, DP(14), DP(18)), '8');
		c.mapChar(WYRect.make(DP(112), 0, DP(14), DP(18)), '9');
		c.mapChar(WYRect.make(DP(126), 0, DP(7), DP(18)), '1');
		return c;
	}
	
	/**
	 * Win panel. sStar1..3 are kept in fields so timeEnd can dim them and showParticle can light
	 * them. Final score and stage use the large digit map.
	 */
	void createWin(){
		rWin = WYRect.make(50*cx, (getSHeight()-368*cx)/2f, 380*cx,368*cx);
		WYRect rPass = WYRect.make(5*cx,270*cx,373*cx,96*cx);
		rStar1 = WYRect.make(75*cx, 229*cx,66*cx,64*cx);
		rStar2 = WYRect.make(150*cx, 229*cx,66*cx,64*cx);
		rStar3 = WYRect.make(230*cx, 229*cx,66*cx,64*cx);
		WYRect rMsgStage = WYRect.make(6*cx, 172*cx,367*cx,36*cx);
		WYRect rMsgStage2 = WYRect.make(136*cx, 174*cx,60*cx,31*cx);
		
		WYRect rScore = WYRect.make(46*cx, 94*cx,292*cx,68*cx);
		WYRect rScore2 = WYRect.make(185*cx, 120*cx,70*cx,20*cx);
		WYRect rShare = WYRect.make(38*cx, 30*cx,72*cx,51*cx);
		WYRect rMenu = WYRect.make(120*cx, 30*cx,72*cx,51*cx);
		WYRect rRetry = WYRect.make(200*cx, 30*cx,72*cx,51*cx);
		WYRect rNext = WYRect.make(280*cx, 30*cx,72*cx,51*cx);
		
		sTranslucent = of_create_label_sprite(rBg, PubTextureManager.translucent_bg,5);
		sWin = of_create_label_sprite(rWin, PubTextureManager.game_dialog_bg,6);
		
		of_create_label_sprite(sWin, rPass, PubTextureManager.label_pass);
		sStar1 = of_create_label_sprite(sWin, rStar1, PubTextureManager.label_star);
		sStar2 = of_create_label_sprite(sWin, rStar2, PubTextureManager.label_star);
		sStar3 = of_create_label_sprite(sWin, rStar3, PubTextureManager.label_star);
		of_create_label_sprite(sWin, rMsgStage, PubTextureManager.label_stage);
		of_create_label_sprite(sWin, rScore, PubTextureManager.label_score);
		
		sLabelScore = of_create_atlasLabel(sWin, rScore2, g.currentScore+"", PubTextureManager.number2, getCharMap());
		sLabelStage = of_create_atlasLabel(sWin, rMsgStage2, g.stage+"", PubTextureManager.number2, getCharMap());
		
		sLabelScore.setScale(0.5f);
		sLabelStage.setScale(0.6f);
		
		of_create_button(sWin,rMenu,R.drawable.btn_menu,R.drawable.btn_menu,new TargetSelector(this, "toMenu(float)", new Object[]{0}));
		of_create_button(sWin,rRetry,R.drawable.btn_retry,R.drawable.btn_retry,new TargetSelector(this, "toReplay(float)", new Object[]{0}));
		// From stage 30 on, the next button shows btn_next_dispose instead of linking to toNext.
		if(g.stage >= 30){
			of_create_button(sWin,rNext,R.drawable.btn_next_dispose,R.drawable.btn_next_dispose,new TargetSelector(this, "", new Object[]{0}));
		}else{
			of_create_button(sWin,rNext,R.drawable.btn_next,R.drawable.btn_next,new TargetSelector(this, "toNext(float)", new Object[]{0}));
		}
		of_create_button(sWin,rShare,R.drawable.btn_share,R.drawable.btn_share,new TargetSelector(this, "toShare(float)", new Object[]{0}));
	}
	
	

	/**
	 * Hides the pause panel and lets the timer count again; the next pause rebuilds the panel.
	 */
	public void toResume(float f){

		sTranslucent.setVisible(false);
		sWin.setVisible(false);
		disabledTouch = false;
		resume();
		PubSoundPool.playAction(PubSoundPool.sound_button_click);
	}

	/**
	 * -2 goes through exit to StageLayer as its stage argument.
	 */
	public void toMenu(float f){
		exit(-2);
		PubSoundPool.playAction(PubSoundPool.sound_button_click);
	}
	public void toReplay(float f){

		PubSoundPool.playAction(PubSoundPool.sound_button_click);
		disabledTouch = false;
		resetData();
		// The timer is unscheduled before being scheduled again, so it is never registered twice.
		cancelTime();
		startTime();
		sTranslucent.setVisible(false);
		sWin.setVisible(false);
	}
	/**
	 * Leaves for StageLayer with the current stage number, except at stage 30.
	 */
	public void toNext(float f){
		PubSoundPool.playAction(PubSoundPool.sound_button_click);
		if(g.stage != 30){
			exit(g.stage);
		}
	}
	
	public void toShare(float f){
		PubSoundPool.playAction(PubSoundPool.sound_button_click);
        String status = Environment.getExternalStorageState();
        // The screenshot is taken only when external storage reports MEDIA_MOUNTED.
        if (Environment.MEDIA_MOUNTED.equals(status)) {
        	Director.getInstance().makeScreenshot("/sdcard/game/screenshot.png");
        }
		
	}
	
	@Override
	public boolean wyKeyDown(KeyEvent e) {
        // Back is always consumed. It opens the pause panel only when touch is enabled, so it does
        // nothing while a clear animates or a panel is up.
        if (e.getKeyCode() == KeyEvent.KEYCODE_BACK) {
    		if(!disabledTouch)pause();	
			return true;
        }
        
		return super.wyKeyDown(e);
		
	}
	boolean isPause;
	/**
	 * mTimer calls this every 0.1 s, and each tick adds 100 ms unless paused. The bar shows 100 −
	 * currTime/600, so 60 000 ms maps to 0 and currTime 30 000 shows 50%. In the last 5 s each
	 * tick plays the tension sound, and reaching totalTime calls timeEnd, which unschedules the
	 * timer.
	 */
	public void updateTime(float f){
		if(!isPause){
			currTime +=100.0;
			if(currTime >= totalTime){
				timeEnd();
			}else{
				float time = currTime/600;
				tProgress.setPercentage(100f-time);
				if(currTime >= totalTime- 5*1000){
					PubSoundPool.playAction(PubSoundPool.sound_time_tension);
				}
			}
		}
	}
	/**
	 * True once the pass banner has shown this round; it gates the first star in showAddScore, and
	 * timeEnd clears it.
	 */
	boolean unlock;
	

	/**
	 * mTimer stays scheduled while paused; updateTime just skips ticks while isPause is set.
	 */
	void pause(){
		sState.setTexture(PubTextureManager.btn_play2);
		isPause = true;
		disabledTouch = true;			
		showPausePanel();
	}
	/**
	 * Only restores the flags and the pause icon; the panel stays until toResume hides it.
	 */
	void resume(){
		sState.setTexture(PubTextureManager.btn_pause);
		isPause = false;
		disabledTouch = false;
	}
	/**
	 * Any previous panel is removed first so only one overlay exists. The new one then drops over
	 * 1 s, with an elastic ease, from one screen height above to rWin's centre.
	 */
	void showPausePanel(){
		if(sWin!=null){
			this.removeChild(sTranslucent, true);
			this.removeChild(sWin, true);
			sWin = null;
		}
		createPause();
		
		sWin.setPosition(rWin.midX(), rWin.maxY()+getSHeight());
		MoveTo mt = (MoveTo)MoveTo.make(1.0f, rWin.midX(), rWin.maxY()+getSHeight(), rWin.midX(), rWin.midY()).autoRelease();
		mt.setCallback(new Action.Callback(){

			@Override
			public void onUpdate(int arg0, float arg1) {
				
			}

			@Override
			public void onStop(int arg0) {
			}

			@Override
			public void onStart(int arg0) {
				
			}
			
		});
		EaseElasticOut ie2 = EaseElasticOut.make(mt); 
		ie2.autoRelease();
		sWin.runAction(ie2);
		
	}
	/**
	 * Ends the round: stops the timer, locks touch, resets the star flags and shows a pop-up ad.
	 * The win panel appears when score ≥ target and the failure panel otherwise, both dropping in
	 * like the pause panel.
	 */
	public void timeEnd(){
		cancelTime();
		disabledTouch = true;
		star1 = false;
		star2 = false;
		star3 = false;
		
         // The ad and dialog code works with Android views, so it is posted to the UI thread
         // rather than run on the thread calling timeEnd.
         g.act.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
                  MyAdManager.getManager().showPopAd(g.act, false);
				
			}
		});
		
		
		if(g.currentScore >= g.getTargetScore()){
			PubSoundPool.playAction(PubSoundPool.sound_gamewin);
			
			if(sWin!=null){
				removeChild(sTranslucent, true);
				removeChild(sWin, true);
				
			}
			createWin();
			sWin.setPosition(rWin.midX(), rWin.maxY()+getSHeight());
			MoveTo mt = (MoveTo)MoveTo.make(1.0f, rWin.midX(), rWin.maxY()+getSHeight(), rWin.midX(), rWin.midY()).autoRelease();
			mt.setCallback(new Action.Callback(){

				@Override
				public void onUpdate(int arg0, float arg1) {
					
				}

				// Stars are lit only after the panel lands: showOptResult schedules their
				// particles and records the result.
				@Override
				public void onStop(int arg0) {
					disabledTouch = true;
					showOptResult();
				}

				@Override
				public void onStart(int arg0) {
					// Panel stars start dimmed, and showParticle whitens the earned ones.
					sStar1.setColor(WYColor3B.make(99,89,89));
					sStar2.setColor(WYColor3B.make(99,89,89));
					sStar3.setColor(WYColor3B.make(99,89,89));
				}
				
			});
			EaseElasticOut ie2 = EaseElasticOut.make(mt); 
			ie2.autoRelease();
			sWin.runAction(ie2);
			
			unlock = false;
				// After a win beyond stage 10, the rating prompt appears until its OK button
				// stores the "rate" preference; cancel leaves it to appear again.
				if(g.stage>10 && !PrefUtil.getBoolPref("rate", false)){
					final String pk = g.act.getPackageName();
					g.act.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							new AlertDialog.Builder(g.act).setTitle("message") 
							.setMessage(R.string.str_msg_rate_tips)
							.setNegativeButton(R.string.str_msg_rate_ok, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									 MyAdManager.getManager().toPlay(Director.getInstance().getContext(),pk);
									 PrefUtil.setBoolPref("rate", true);
								}
							})
							.setNeutralButton(R.string.str_msg_rate_cancel, null).show();
						}
					});
					
				}
		}else{
			// The failure panel drops in the same way; no stars are recorded through passStage.
			PubSoundPool.playAction(PubSoundPool.sound_gamefail);
			if(sWin!=null){
				removeChild(sTranslucent, true);
				removeChild(sWin, true);
			}
			createFailure();
			sWin.setPosition(rWin.midX(), rWin.maxY()+getSHeight());
			MoveTo mt = (MoveTo)MoveTo.make(1.0f, rWin.midX(), rWin.maxY()+getSHeight(), rWin.midX(), rWin.midY()).autoRelease();
			mt.setCallback(new Action.Callback(){
				
				@Override
				public void onUpdate(int arg0, float arg1) {
					
				}

				@Override
				public void onStop(int arg0) {
					disabledTouch = true;
				}

				@Override
				public void onStart(int arg0) {
					
				}
				
			});
			EaseElasticOut ie2 = EaseElasticOut.make(mt); 
			ie2.autoRelease();
			sWin.runAction(ie2);
			unlock = false;
		}
		
		
        
	}
	/**
	 * Flies an in-game star from rEffectStar to HUD star 1–3. It shows, grows from scale 1 to 3,
	 * moves and hides, then the reversed move and scale run while hidden. When the move stops,
	 * showParticle2 lights that HUD star after 0.1, 0.3 or 0.5 s. Type 3 also spins 180° and moves
	 * in 0.5 s instead of 1 s.
	 */
	public void showOptResult2(float f,int type){
		Show show = (Show)Show.make().autoRelease();
		Hide hide = (Hide)Hide.make().autoRelease();
		if(type == 1){
			MoveTo mt = (MoveTo)MoveTo.make(1.0f, rEffectStar.midX(),rEffectStar.midY(),rStar1_.midX(), rStar1_.midY()).autoRelease();
			mt.setCallback(new Action.Callback(){

				@Override
				public void onUpdate(int arg0, float arg1) {
					
				}

				@Override
				public void onStop(int arg0) {
					scheduleOnce(new TargetSelector(GameView.this, "showParticle2(float,float,float,int)", new Object[]{0,rStar1_.midX(),rStar1_.midY(),1}), 0.1f);
				}

				@Override
				public void onStart(int arg0) {
					
				}
				
			});
			ScaleTo st = (ScaleTo)ScaleTo.make(3.0f,1, 3).autoRelease();
			Sequence sequence = (Sequence)Sequence.make(show,st,mt,hide,(MoveTo)mt.reverse().autoRelease(),(ScaleTo)st.reverse().autoRelease()).autoRelease();
			
			sEffectStar1.runAction((EaseExponentialOut)EaseExponentialOut.make(sequence).autoRelease());
		}
		if(type == 2){
			MoveTo mt = (MoveTo)MoveTo.make(1.0f, rEffectStar.midX(),rEffectStar.midY(),rStar2_.midX(), rStar2_.midY()).autoRelease();
			mt.setCallback(new Action.Callback(){

				@Override
				public void onUpdate(int arg0, float arg1) {
					
				}

				@Override
				public void onStop(int arg0) {
					scheduleOnce(new TargetSelector(GameView.this, "showParticle2(float,float,float,int)", new Object[]{0,rStar2_.midX(),rStar2_.midY(),2}), 0.3f);
				}

				@Override
				public void onStart(int arg0) {
					
				}
				
			});
			ScaleTo st = (ScaleTo)ScaleTo.make(2.5f,1, 3).autoRelease();
			Sequence sequence = (Sequence)Sequence.make(show,st,mt,hide,(MoveTo)mt.reverse().autoRelease(),(ScaleTo)st.reverse().autoRelease()).autoRelease();
			
			sEffectStar2.runAction((EaseExponentialOut)EaseExponentialOut.make(sequence).autoRelease());
		}
		if(type == 3){
			MoveTo mt = (MoveTo)MoveTo.make(0.5f, rEffectStar.midX(),rEffectStar.midY(),rStar3_.midX(), rStar3_.midY()).autoRelease();
			mt.setCallback(new Action.Callback(){

				@Override
				public void onUpdate(int arg0, float arg1) {
					
				}

				@Override
				public void onStop(int arg0) {
					scheduleOnce(new TargetSelector(GameView.this, "showParticle2(float,float,float,int)", new Object[]{0,rStar3_.midX(),rStar3_.midY(),3}), 0.5f);
				}

				@Override
				public void onStart(int arg0) {
					
				}
				
			});
			ScaleTo st = (ScaleTo)ScaleTo.make(1.8f,1, 3).autoRelease();
			RotateBy rp = (RotateBy)RotateBy.make(3.0f, 180).autoRelease();
			Sequence sequence = (Sequence)Sequence.make(show,st,rp,mt,hide,(MoveTo)mt.reverse().autoRelease(),(ScaleTo)st.reverse().autoRelease()).autoRelease();
			
			sEffectStar3.runAction((EaseExponentialOut)EaseExponentialOut.make(sequence).autoRelease());
		}
	}
	boolean star1;
	boolean star2;
	boolean star3;
	public void showOptResult(){
		// Stars at the results screen: at or above target, above 1.5× target, above 2× target.
		// passStage gets the highest star count reached.
		if(g.currentScore >= g.getTargetScore()){
			scheduleOnce(new TargetSelector(this, "showParticle(float,float,float,int)", new Object[]{0,rStar1.midX(),rStar1.midY(),1}), 0.5f);
		}
		if(g.currentScore > g.getTargetScore()*1.5f){
			scheduleOnce(new TargetSelector(this, "showParticle(float,float,float,int)", new Object[]{0,rStar2.midX(),rStar2.midY(),2}), 1.5f);
		}
		if(g.currentScore > g.getTargetScore()*2f){
			scheduleOnce(new TargetSelector(this, "showParticle(float,float,float,int)", new Object[]{0,rStar3.midX(),rStar3.midY(),3}), 2f);
		}
		
		// Example with target 1000: 1600 passes ≥1000 and >1500 but not >2000, so two particles
		// play and passStage(2) is called. A score of exactly 1500 earns one star, because the
		// 1.5× test is strict.
		if(g.currentScore > g.getTargetScore()*2f){
			g.passStage(3);
		}else if(g.currentScore > g.getTargetScore()*1.5f){
			g.passStage(2);
		}else if(g.currentScore >= g.getTargetScore()){
			g.passStage(1);
		}
		
	}
	/**
	 * The explosion is added to sWin, so x,y are panel-local like rStar1..3, and the matching
	 * panel star turns white.
	 */
	public void showParticle(float f,float x,float y,int type){
		sWin.addChild(of_get_particle_explorsion(1,WYPoint.make(x,y)));
		if(type==1){
			sStar1.setColor(WYColor3B.make(255,255,255));
		}else if(type==2){
			sStar2.setColor(WYColor3B.make(255,255,255));
		}else if(type==3){
			sStar3.setColor(WYColor3B.make(255,255,255));
		}
	}
	/**
	 * Same for the HUD stars, but added to this layer at z 5.
	 */
	public void showParticle2(float f,float x,float y,int type){
		addChild(of_get_particle_explorsion(1,WYPoint.make(x,y)),5);
		if(type==1){
			sStar1_.setColor(WYColor3B.make(255,255,255));
		}else if(type==2){
			sStar2_.setColor(WYColor3B.make(255,255,255));
		}else if(type==3){
			sStar3_.setColor(WYColor3B.make(255,255,255));
		}
	}
	
	public void startTime(){
		
		// mTimer is registered with the global Scheduler, so cancelTime must run before leaving
		// the scene or restarting it.
		Scheduler.getInstance().schedule(mTimer);
	}
	public void cancelTime(){
		Scheduler.getInstance().unschedule(mTimer);
	}
	/**
	 * Swaps in a fresh scene holding StageLayer(g, mstage); the timer is cancelled first so
	 * updateTime stops firing.
	 */
	public void exit(int mstage) {
		cancelTime();
		Scheduler.getInstance().autoRelease();
		
		Scene scene = Scene.make();
		scene.addChild(new StageLayer(g,mstage));
		scene.autoRelease(true);// 场景销毁的时候，自己也就销毁掉了
		Director.getInstance().replaceScene(scene);
	}
	
	/**
	 * Runs on every touch before the disabledTouch check. The pause icon toggles only when touch
	 * is enabled. While paused, the point is shifted into panel-local coordinates before rVol and
	 * rMusic are tested, since both were built relative to sWin.
	 */
	void buttonclick(WYPoint point){
		if(!disabledTouch && rState.containsPoint(point)){
			buttonDownImitate(sState);
			if(!isPause){
				pause();	
			}else{
				resume();
			}
		}else if(isPause){
			float x = point.x - rWin.minX();
			float y = point.y - rWin.minY();
			point = WYPoint.make(x, y);
			if(rVol.containsPoint(point)){
				buttonDownImitate(sVol);
				// Flips the "sound" preference and PubSoundPool._sound together, then swaps the
				// icon.
				boolean v = PrefUtil.getBoolPref("sound", true);
				PrefUtil.setBoolPref("sound", !v);
				PubSoundPool._sound = !v;
				if(PubSoundPool._sound){
					sVol.setTexture(PubTextureManager.button_vol);
				}else {
					sVol.setTexture(PubTextureManager.button_vol_close);
				}
				
			}else if(rMusic.containsPoint(point)){
				buttonDownImitate(sMusic);
				// Stores the flipped "music" preference, reads it back into _music, and then
				// starts the loop or stops playback.
				PrefUtil.setBoolPref("music", !PrefUtil.getBoolPref("music", true));
				PubSoundPool._music =  PrefUtil.getBoolPref("music", true);
				
				if(PubSoundPool._music){
					sMusic.setTexture(PubTextureManager.button_music);
					PubSoundPool.play(g.act, R.raw.candy_crush_loop5);
				}else {
					sMusic.setTexture(PubTextureManager.button_music_close);
					PubSoundPool.stop();
				}
			}
		}
	}
	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		// buttonclick runs first so panel buttons work while touch is locked; only an unlocked
		// touch starts a chain through down.
		WYPoint wp = Director.getInstance().convertToGL(event.getX(), event.getY());
		buttonclick(wp);
		if(disabledTouch){
			return false;
		}else {
			down(wp);
			return true;
			
		}		
	}
	@Override
	public boolean wyTouchesMoved(MotionEvent event) {
		// Moves extend the chain through move only while unlocked.
		if(disabledTouch){
			return false;
		}else{
			WYPoint wp = Director.getInstance().convertToGL(event.getX(), event.getY());
			move(wp);
			super.wyTouchesMoved(event);
			return true;
		}
	}
	@Override
	public boolean wyTouchesEnded(MotionEvent event) {
		// Lifting the finger commits the chain through clear, which decides whether it is long
		// enough.
		if(disabledTouch){
			return false;
		}else {
			clear();
			super.wyTouchesEnded(event);
			return true;
		}
		
	}
	public void show(float f){
		// Plays the star burst over every cell of the middle row (rowcount/2); with 8 rows that is
		// row 4.
		for (int i = 0; i < g.rowcount; i++){
			for(int j=0;j<g.colcount;j++){
				Sprit sp=arrays[i][j];	
				WYRect w = sp.getBoundingBoxRelativeToParent(); 
				if(i==g.rowcount/2){
					AddSpriteXing(w.midX(),w.midY());	
				}
			}
		}
	}
	public void initBody() {
		// Creates one Sprit per cell from g.screen, with an item_bg tile beneath it (z 2 vs 3).
		// Cell centres are x = j·box + box/2 and y = board bottom + i·box + box/2, so row 0 is the
		// bottom row. With box 60, row 1 col 2 sits at (150, bottom + 90). Each piece slides from
		// the board centre to its cell in 0.6 s.
		for (int i = 0; i < g.rowcount; i++){
			for(int j=0;j<g.colcount;j++){
				Sprit sprit=new Sprit(g.screen[i][j],null,g);
				sprit.autoRelease(true);	
				sprit.setId(i+j);			
				sprit.setBackground(R.drawable.piece_pig);//图片
				sprit.setRow(i);
				sprit.setCol(j);
				sprit.setPiece(g.screen[i][j]);
				sprit.setBox(g.boxlength);
				sprit.setContentSize(g.boxlength, g.boxlength);
				sprit.setPosition(j*g.boxlength+g.boxlength/2,rGameRect.minY()+i*g.boxlength+g.boxlength/2);//定位

				sprit.setAutoFit(true);
				sprit.setSelect(false);				
				addChild(sprit,3);
				arrays[i][j] = sprit;

				Sprite item = Sprite.make(R.drawable.item_bg);
				item.setContentSize(g.boxlength,g.boxlength);
				item.setAutoFit(true);
				item.setPosition(j*g.boxlength+g.boxlength/2,rGameRect.minY()+i*g.boxlength+g.boxlength/2);
				item.autoRelease();
				addChild(item,2);
				
				MoveTo mt = (MoveTo)MoveTo.make(0.6f, rGameRect.midX(),rGameRect.midY(),j*g.boxlength+g.boxlength/2,rGameRect.minY()+i*g.boxlength+g.boxlength/2).autoRelease();
				sprit.runAction(mt);
			}
		}		
	}
	private void AddSpriteBingBaoPo(float px, float py){
		// Ice-break burst: loads the bomb5 particle, fixes its start and end colours, and lets it
		// remove itself when finished.
		ParticleSystem par= ParticleLoader.load(R.raw.bomb5);
		par.setAutoRemoveOnFinish(true);			
		par.autoRelease(true);		
		par.setPosition(px ,py);
		float startR = 0.9686f;
		float startG = 0.2078f;
		float startB = 0.4941f;
		float startA = 0.7f;
		float endR = 0.9686f;
		float endG = 0.2078f;
		float endB = 0.4941f;
		float endA = 0.7f;
        float variance = 0.1f;
		par.setStartColorVariance(startR, startG, startB, startA, 0, 0, variance, variance);
		par.setEndColorVariance(endR, endG, endB, endA, 0, 0, variance, variance);

		par.setTexture(PubTextureManager.particle_texture);
		addChild(par,3);
		
	}

	/**
	 * 根据dp计算实际像素
	 * @param dp
	 * @return
	 */
	static float dp(float dp){
		return ResolutionIndependent.resolveDp(dp);
	}

	

	private Animation getAnimforFrame(int size,String fmtName,float fduration) {

		// Builds an animation from frames named by fmtName with a 1-based index: size 13 and
		// "baozha_%d.png" give baozha_1.png to baozha_13.png. Frames missing from ZwoptexManager
		// are logged and skipped, so the result may be shorter.
		Animation anims = new Animation(0);
		for (int k = 0; k < size; k++) {
			String name = String.format(fmtName,k+1);
			SpriteFrame f = ZwoptexManager.getSpriteFrame(name
					.trim());
			if(f == null){
				Log.d(getName(), ">>>>>>>>>>>>>>>>>frame name:"+name.trim());
				
			}
			if (f != null) {
				f.setDuration(fduration);
				anims.addFrame(f);
			}
		}
		return anims;
	}
	
	private void playAnimforRectStar(float px, float py) {

		// The burst sprite at z 20 plays 13 frames of 0.04 s (0.52 s). The animation is built on
		// first use and cached in animsStar, and removeByTimeSprite gets 1 s and the sprite's
		// pointer.
		Sprite aSprite = Sprite.make(PubTextureManager.particle_baozha, WYRect.make(0, 0, 0, 0));
		aSprite.setPosition(px,py);
		aSprite.autoRelease();
		addChild(aSprite,20);
		if (animsStar == null) {
			animsStar = getAnimforFrame(13, "baozha_%d.png", 0.04f);
			animsStar.setName(String.valueOf(aSprite.getPointer()));
			animsStar.setCallback(aCallback);
		}
		removeByTimeSprite(1.f, aSprite.getPointer());
		aSprite.runAction((Animate)Animate.make(animsStar).autoRelease());

	}
	
	
	/**
	 * 添加消除动画
	 * @param px
	 * @param py
	 */
	private void AddSpriteXing(float px, float py) {
		// Per-cell clear burst, delegated to playAnimforRectStar.
		playAnimforRectStar(px, py);
	}
	/**
	 * 添加计时动画
	 * @param px
	 * @param py
	 */
	private void AddSpriteTimer(final float px, final float py) {
		
		// A "+10s" label flies from the cleared cell to the progress bar's current end, and a
		// sparkle plays where it lands; the label is removed by tag after 1.2 s.
		Sprite sAddTime = Sprite.make(PubTextureManager.effects_add10s);
		sAddTime.autoRelease();
		sAddTime.setPosition(px , py);
		// The bar's end is at percentage × width/100 + 5·cx, since the bar starts at x 0; at 60%
		// this is 0.6 of the bar's width plus 5·cx.
		float x = tProgress.getPercentage() * (rProgress.size.width/100.f) + (10*cx)/2.f;
		MoveTo mb = (MoveTo)MoveTo.make(1.f,px,py,x,rProgress.midY()).autoRelease();
		mb.setCallback(new Action.Callback(){

			@Override
			public void onUpdate(int arg0, float arg1) {
				
			}
			@Override
			public void onStop(int arg0) {
				ParticleSystem ps= ParticleLoader.load(R.raw.award3_follow);
				ps.setTexture(PubTextureManager.particle_blik);
				
				// Recomputed on arrival because clear() changes currTime right after this call,
				// which moves the bar's end during the flight.
				float x = tProgress.getPercentage() * (rProgress.size.width/100.f) + (10*cx)/2.f;
				ps.setPosition(x , rProgress.midY());
				ps.setAutoRemoveOnFinish(true);			
				ps.autoRelease(true);
				addChild(ps,5);
			}

			@Override
			public void onStart(int arg0) {
				
			}
			
		});
		sAddTime.runAction(mb);
		int tag = get_tag();
		addChild(sAddTime,30,tag);
		removeByTime(1.2f, tag);
		
		
	}
	
	/**
	 * Freeze effect: three frames taken left to right from row 0 of textureBingdong with
	 * frameAtBoLi, 0.07 s each. The animation is cached in animBingdong after first use.
	 */
	public void playAnimBingdong(float px, float py) {

		Sprite aSprite = Sprite.make(PubTextureManager.textureBingdong,
				WYRect.make(0, 0, 0, 0));
		aSprite.setPosition(px, py);
		aSprite.autoRelease();
		addChild(aSprite,20);
		if (animBingdong == null) {
			animBingdong = new Animation(0);

			WYRect[] rect = { frameAtBoLi(0, 0), frameAtBoLi(1, 0),
					frameAtBoLi(2, 0) };
			animBingdong.addFrame(0.07f, rect);
			animBingdong.setName(String.valueOf(aSprite.getPointer()));
			animBingdong.setCallback(aCallback);
			animBingdong.autoRelease();
		}

		aSprite.runAction((Animate)Animate.make(animBingdong).autoRelease());

	}

	private WYRect frameAt(int x, int y) {
		
		// Rect of cell (x, y) in a sheet of ITEM_WIDTH × ITEM_HEIGHT frames; (2,1) starts at
		// (2·width, 1·height).
		return WYRect.make(x * ITEM_WIDTH, y * ITEM_HEIGHT, ITEM_WIDTH, ITEM_HEIGHT);
	}
	
	private WYRect frameAtBoLi(int x, int y) {
		
		return WYRect.make(x * ITEM_WIDTHBoli, y * ITEM_HEIGHTBoli, ITEM_WIDTHBoli, ITEM_HEIGHTBoli);
	}
	
	
	int getSelectCount(){
		// Counts selected cells that are not dead; calculation uses it to decide whether reaching
		// a magic piece ends the chain.
		int count = 0;
		for (int i = 0; i < g.rowcount; i++){
			for(int j=0;j<g.colcount;j++){
				Sprit child = arrays[i][j];			
				if(child.isSelect() && !child.isDie()){
					count++;
				}
			}
		}
		return count;
	}
	void addHeng(float y){
		// Row sweep: a particle centred horizontally on the board at height y.
		ParticleSystem heng = ParticleLoader.load(R.raw.shizi6);
		heng.setAutoRemoveOnFinish(true);			
		heng.autoRelease(true);
		heng.setPosition( rGameRect.midX(),y);
		heng.setTexture(PubTextureManager.light_heng);
		addChild(heng,5);
	}
	void addSu(float x){
		// Column sweep: a particle centred vertically on the board at x.
		ParticleSystem su= ParticleLoader.load(R.raw.shizi5);
		su.setAutoRemoveOnFinish(true);			
		su.autoRelease(true);
		su.setPosition( x ,rGameRect.midY());			
		su.setTexture(PubTextureManager.light_su);
		addChild(su,5);
	}
	void addShi(float x,float y){
		addHeng(y);
		addSu(x);
	}
	public void clear() {
		// Commits the drag. A chain needs at least two selected live cells and at most one magic
		// piece; otherwise the selection is dropped. A valid chain locks touch, expands through
		// getClearSelect, and scores and animates each affected sprite. It then writes the result
		// into g.screen, calls g.calculateClearDown, and schedules updateData 0.5 s later to show
		// the fall.
		printLine();
		int count = 0;
		int magic = 0;
		// Here temp marks only the chain's own cells. The valid branch replaces it with
		// getClearSelect's fuller grid, while the reject branch uses it to know which cells to
		// deselect.
		int[][] temp = new int[g.rowcount][g.colcount];
		for (int i = 0; i < g.rowcount; i++){
			for(int j=0;j<g.colcount;j++){
				Sprit child = arrays[i][j];
				if(child.isSelect() && !child.isDie()){
					count++;
					if(child.isMagic()){
						magic++;
					}
					temp[i][j] = state_die;
				}
			}
		}
		if (count >= 2 ){
			if(magic <= 1){
				
				// Clearing tmpSprit makes the next drag start a new chain.
				tmpSprit = null;
				closeTouch(0);//加锁，防止动画过程中有操作
				Set<Sprit> selects = new HashSet<Sprit>();
				Set<Sprit> selecttimes = new HashSet<Sprit>();
				temp = getClearSelect(selects,selecttimes);

				// Only state_die cells are counted, so ice cells that merely thaw don't raise the
				// combo level.
				int clearCount = 0;
				for (int k = 0; k < g.rowcount; k++){
					for(int l=0;l<g.colcount;l++){
						if(temp[k][l]==state_die){
							clearCount++;
						}
					}
				}
				showEffect(clearCount);
				Iterator<Sprit> its = selects.iterator();
				while (its.hasNext()) {				
					Sprit sp = its.next();
					// Every sprite in selects scores at the rate set by clearCount, so a bigger
					// clear also pays more per cell.
					showAddScore(sp, sp.getDj(),clearCount);
					WYRect w = sp.getBoundingBoxRelativeToParent();
					switch(sp.getDj()){
					case normal:
					case heng:
					case su:
					case shi:
					case samecolor:
						sp.setPiece(0);
						AddSpriteXing(w.midX(),w.midY());
						break;
					// An ice cell is not emptied: it shows its base piece again and plays the
					// ice-break burst.
					case ice:
						sp.setPiece(sp.getPicBaseId());
						AddSpriteBingBaoPo(w.midX(),w.midY());	
						break;
					// Time bonus. If more than a sixth of the round (10 000 ms) has passed, that
					// much is given back; otherwise elapsed time resets to 0. For example,
					// currTime 25 000 becomes 15 000 (bar 58% → 75%), while 8 000 becomes 0.
					case addtime:
						AddSpriteTimer(w.midX(),w.midY());
						if(currTime<=totalTime && currTime>(totalTime/6)){
							currTime-=(totalTime/6);
							sp.setPiece(0);
							AddSpriteXing(w.midX(),w.midY());	
						}else{
							currTime=0;
							sp.setPiece(0);
							AddSpriteXing(w.midX(),w.midY());	
						}
						break;
					}
					sp.setSelect(false);
				}
				
				//更新数据
				for (int i = 0; i < g.rowcount; i++){
					for(int j=0;j<g.colcount;j++){
						if(temp[i][j]==state_die){
							g.screen[i][j]=0;						
						}else if(temp[i][j]==state_un_ice){
							g.screen[i][j]=arrays[i][j].getPicBaseId();						
						}					
					}
				}
				// Both calls run before updateData, which reads g.screen and g.downs.
				showFree();	
				g.calculateClearDown();
				scheduleOnce(new TargetSelector(this, "updateData(float)", new Object[]{0}), 0.5f);
				return ;
			}
		}			
		// Rejected chain: deselect its cells and call resetIndex on every cell so the next drag
		// starts clean.
		for (int i = 0; i < g.rowcount; i++){
			for(int j=0;j<g.colcount;j++){
				if(temp[i][j] == state_die){
					arrays[i][j].setSelect(false);
				}
				arrays[i][j].resetIndex();
			}
		}
		GameManager.selectCount = 0;
	
	}
	synchronized int[][] getClearSelect(Set<Sprit> selects,Set<Sprit> selecttimes){
		// Expands the chain into every affected cell and returns a grid of state_die/state_un_ice
		// marks. selects receives each affected sprite, and selecttimes each time-bonus sprite.
		// magicId is the base id of the last non-magic chain cell in row-major order, used by the
		// same-colour effect. Sweeps thaw the ice cells they hit instead of killing them.
		int[][] temp = new int[g.rowcount][g.colcount];
		int magicId=0;
		for (int i = 0; i < g.rowcount; i++){
			for(int j=0;j<g.colcount;j++){
				Sprit child = arrays[i][j];
				if(child.isSelect() && !child.isDie() && !selects.contains(child)){
					selects.add(child);	
					if(!child.isMagic()){
						magicId = child.getPicBaseId();
					}
					
				}
			}
		}		
		
			// Loops over a copy because the effects add to selects while iterating; changing the
			// set being iterated would throw ConcurrentModificationException.
			Set<Sprit> selects2=new HashSet<Sprit>(selects);
			Iterator<Sprit> its2 = selects2.iterator();
			boolean isExclude = false;
			while (its2.hasNext()) {				
				Sprit s = its2.next();
			int j = s.getCol();
			int i = s.getRow();
			switch(s.getDj()){
			case normal:
				break;
			case heng:
				{
					PubSoundPool.playAction(PubSoundPool.sound_land2);

					for (int k = 0; k < g.colcount; k++) {
						switch(arrays[i][k].getDj()){
						case ice:
							temp[i][k] = state_un_ice;
							break;
						default:
							temp[i][k] = state_die;							
						}	
						selects.add(arrays[i][k]);
					}
					addHeng(s.getPositionY());
				}
				break;
			case su:
				{
					PubSoundPool.playAction(PubSoundPool.sound_land3);

					for (int k = 0; k < g.rowcount; k++) {
						switch(arrays[k][j].getDj()){
						case ice:
							temp[k][j] = state_un_ice;
							break;
						default:
							temp[k][j] = state_die;							
						}	
						selects.add(arrays[k][j]);
					}
					addSu(s.getPositionX());
				}
				break;
			case ice:
				{
					// The continue below skips the final state_die mark, so an ice chain cell
					// stays state_un_ice.
					isExclude = true;
					PubSoundPool.playAction(PubSoundPool.sound_clear);

					temp[i][j] = state_un_ice;
				}				
				continue;
			case shi:
				{
					PubSoundPool.playAction(PubSoundPool.sound_land4);
					int k;
					for (k = 0; k < g.colcount; k++) {						
						switch(arrays[i][k].getDj()){
						case ice:
							temp[i][k] = state_un_ice;
							break;
						default:
							temp[i][k] = state_die;							
						}	
						selects.add(arrays[i][k]);
					}
					
					for (k = 0; k < g.rowcount; k++) {
						switch(arrays[k][j].getDj()){
						case ice:
							temp[k][j] = state_un_ice;
							break;
						default:
							temp[k][j] = state_die;							
						}	
						selects.add(arrays[k][j]);
					}
					addShi(s.getPositionX(),s.getPositionY());
				}
				break;
			case samecolor:
				{
					PubSoundPool.playAction(PubSoundPool.sound_clear_same);
					// Marks every non-magic cell whose base id equals magicId, anywhere on the
					// board.
					for (int k = 0; k < g.rowcount; k++) {
						for(int l=0;l<g.colcount;l++){
							if(magicId == arrays[k][l].getPicBaseId() && !arrays[k][l].isMagic()){
								switch(arrays[k][l].getDj()){
								case ice:
									temp[k][l] = state_un_ice;
									break;
								default:
									temp[k][l] = state_die;							
								}	
								selects.add(arrays[k][l]);
							}
						}
					}
					// The samecolor cell itself dies, although the scan above skips magic cells.
					temp[i][j] = state_die;	
				}
				break;
			case addtime:
				PubSoundPool.playAction(PubSoundPool.sound_addtime);
				selecttimes.add(arrays[i][j]);
				break;
			default:
				// Any other item type leaves its cell unmarked.
				continue;
			}
			temp[i][j] = state_die;	
		}
		// The plain sound plays when no effect added cells to the set, or when an ice cell was in
		// the chain.
		if(selects2.size() == selects.size() || isExclude){
			PubSoundPool.playAction(PubSoundPool.sound_land1);
		}
		return temp;
		
	}
	void checkClear(Set<Sprit> selects,int[][] temp,GameManager.Daoju dj,int row,int col){
		// Marks one cell the way the sweeps in getClearSelect do: ice thaws and anything else
		// dies. selects is left unchanged.
		switch(dj){
		case ice:
			temp[row][col] = state_un_ice;
			break;
		default:
			temp[row][col] = state_die;							
		}	
	}

	public void updateData(float f) {
		// Runs 0.5 s after clear. It re-binds each sprite to its g.screen piece and clears its
		// selection, then animates the falls, refills empty cells through added, and reopens touch
		// 0.4 s later.
		for (int i = 0; i < g.rowcount; i++) {
			for(int j=0;j<g.colcount;j++){				
				arrays[i][j].setPiece(g.screen[i][j]);
				arrays[i][j].setSelect(false);		
				arrays[i][j].resetIndex();
			}
		}
		// Each g.downs entry has four ints. The sprite at cell (d[2], d[3]) slides in 0.3 s from
		// the position of cell (d[0], d[1]) to its own, so its new piece appears to fall.
		for(int i = 0, size = g.downs.size(); i < size; i++){
			int[] d = g.downs.get(i);
			WYPoint fPoint = arrays[d[0]][d[1]].getAbsolutePosition();
			WYPoint tPoint = arrays[d[2]][d[3]].getAbsolutePosition();
			MoveTo mt1 = (MoveTo)MoveTo.make(0.3f, fPoint.x,fPoint.y,tPoint.x,tPoint.y).autoRelease();
			arrays[d[2]][d[3]].runAction(mt1);
		}
		added();
		GameManager.selectCount = 0;
		scheduleOnce(new TargetSelector(this, "openTouch(float)", new Object[]{0}), 0.4f);
	}
	/**
	 * 按消除数量播放连击效果
	 */
	private void showEffect(int clearCount){
		// Combo banner by cells cleared: 6–9 plays level 1, 10–14 level 2 and 15 or more level 3;
		// fewer than 6 plays nothing.
		if(clearCount >=15){
			playEffect(3,3);
		}else if(clearCount >= 10){
			playEffect(2,3);
		}else if(clearCount >= 6){
			playEffect(1,3);
		}	
		
	}
	/**
	 * 特殊连击
	 */
	public void playEffect(int type,int num){

		// type picks the sprite (1–3 combo, 4 time, 5–7 star, 11 pass with its sound) and num
		// picks the motion. num 3 is a squash-and-stretch then a 0.7 s fade; 4 the same stretch
		// then a 1 s move up and right; 5 a 1 s flight from rEffectStar to the star rect matching
		// type.
		Sprite currSprite = null;
		FiniteTimeAction show = (FiniteTimeAction)Show.make().autoRelease();
		FiniteTimeAction hide = (FiniteTimeAction)Hide.make().autoRelease();
		Sequence sequence = null;

		switch(type){
		case 1:
			currSprite = sEffect1;
			break;
		case 2:
			currSprite = sEffect2;
			break;
		case 3:
			currSprite = sEffect3;
			break;
		case 4:
			currSprite = sEffect_time;
			break;
		case 5:
			currSprite = sEffectStar1;
			break;
		case 6:
			currSprite = sEffectStar2;
			break;
		case 7:
			currSprite = sEffectStar3;
			break;
		case 11:
			currSprite = sEffect_pass;
			PubSoundPool.playAction(PubSoundPool.sound_gamepass);
			break;
		}
		
		FiniteTimeAction action = (FiniteTimeAction)DelayTime.make(2f).autoRelease();
		

		float mx = rEffect.midX();
		float my = rEffect.midY();
		float my2 = rEffect.size.height/2f;

		
		switch(num){
		case 3:{
			ScaleTo scaleTo1 = ScaleTo.make(0.2f, 1.8f, 0.8f);
			ScaleTo scaleTo2 = ScaleTo.make(0.2f, 0.8f, 1.2f);
			IntervalAction scale2Reverse = scaleTo2.reverse();
			ScaleTo scaleTo3 = ScaleTo.make(0.2f, 0.8f, 1.2f);
			ScaleTo scaleTo4 = ScaleTo.make(0.5f, 1.2f, 0.8f);
			FadeOut  fadeOut = FadeOut.make(.7f);
			sequence = (Sequence)Sequence.make(show,scaleTo1,scaleTo2,scale2Reverse,scaleTo3,scaleTo4,fadeOut,hide).autoRelease();
			}
			break;
		case 4:{
			ScaleTo scaleTo1 = ScaleTo.make(0.2f, 1.8f, 0.8f);
			ScaleTo scaleTo2 = ScaleTo.make(0.2f, 0.8f, 1.2f);
			IntervalAction scale2Reverse = scaleTo2.reverse();
			ScaleTo scaleTo3 = ScaleTo.make(0.2f, 0.8f, 1.2f);
			ScaleTo scaleTo4 = ScaleTo.make(0.5f, 1.2f, 0.8f);
			sEffect_pass.setPosition(rEffect.midX(),getSHeight()*0.5f);
			MoveTo mbs = (MoveTo)MoveTo.make(1.0f,rEffect.midX(),rEffect.midY(),rEffect.midX()*1.5f,rEffect.midY()*2.5f).autoRelease();
			sequence = (Sequence)Sequence.make(show,scaleTo1,scaleTo2,scale2Reverse,scaleTo3,scaleTo4,mbs,hide).autoRelease();
			}
			break;
		case 5:{
				WYRect w = rStar1_;
				if(type==6){
					w = rStar2_;
				}else if(type==7){
					w = rStar3_;
				}
				
				MoveTo mt = (MoveTo)MoveTo.make(1.0f, rEffectStar.midX(),rEffectStar.midY(),w.midX(), w.midY()).autoRelease();
				sequence = (Sequence)Sequence.make(show,mt,hide).autoRelease();
			}
			break;
		}

		
		// Alpha is reset to 255 before running, since an earlier fade may have left it at 0; the
		// sequences end with Hide, so the sprite can be reused.
		if(currSprite != null){
			currSprite.setAutoFit(true);	
			currSprite.setAlpha(255);
		
			currSprite.runAction(sequence);
				
		}

	}
	private void showPassCurStage() {
		// Setting unlock stops showAddScore from repeating the banner this round and lets the
		// first star fly.
		unlock = true;
		playEffect(11,4);
	}
	private void showAddScore(Sprit sprit,GameManager.Daoju dj,int clearCount){
		// Scores one cleared cell; ice scores nothing. A clear of fewer than 5 cells gives 10 per
		// cell, 5–9 gives 20, 10–14 gives 50, and 15+ gives 100. A 7-cell clear therefore adds 7 ×
		// 20 = 140.
		if(dj != GameManager.Daoju.ice){
			int addScore = 0;
			if(clearCount < 5){
				addScore = 10;
			}else if(clearCount < 10){
				addScore = 10*2;
			}else if(clearCount < 15){
				addScore = 10*5;
			}else{
				addScore = 10*10;
			}

			g.currentScore += addScore;
			if(g.maxScore < g.currentScore){
				g.maxScore = g.currentScore;
			}
			// The first time the target is reached, the pass banner shows; unlock is then true, so
			// the first star below flies.
			if(!unlock && g.currentScore >= g.targetScore){
				showPassCurStage();
			}
			if(g.currentScore >= g.targetScore){
				// star3 guards the 1.5× star (showOptResult2 type 2) and star2 the 2× star (type
				// 3). Each flag lets its star fly once until timeEnd resets it.
				if(!star3 && g.currentScore >= g.targetScore*1.5f){
					star3 = true;
					scheduleOnce(new TargetSelector(this, "showOptResult2(float,int)", new Object[]{0,2}), 0.6f);
				}
				if(!star2 && g.currentScore >= g.targetScore*2f){
					star2 = true;
					scheduleOnce(new TargetSelector(this, "showOptResult2(float,int)", new Object[]{0,3}), 1.1f);
				}
				if(unlock  && !star1){
					star1 = true;
					scheduleOnce(new TargetSelector(this, "showOptResult2(float,int)", new Object[]{0,1}), 0.1f);
				}
			}

			AtlasLabel scoreLabel =AtlasLabel.make(addScore+"", PubTextureManager.number2, getCharMap());
			scoreLabel.autoRelease();
			// The 100-point label is drawn at half scale, smaller values at 0.8.
			if(addScore == 100){
				scoreLabel.setScale(0.5f);
			}else{
				scoreLabel.setScale(0.8f);
			}
			WYRect w = sprit.getBoundingBoxRelativeToParent();
			scoreLabel.setPosition(w.midX(), w.midY());
			// The label rises dp(100) in 1 s and is removed by tag after 1 s, when
			// ts_showScoreAdded also refreshes the HUD total.
			IntervalAction move = (MoveBy)MoveBy.make(1.f,0,dp(100)).autoRelease();
			scoreLabel.runAction(move);
			int tag = get_tag();			
			addChild(scoreLabel,30,tag);
			removeByTime(1.f, tag);
			scheduleOnce(new TargetSelector(this, "ts_showScoreAdded(float)", new Object[]{1.f}), 1.f);

			// Share prompt: needs a score over 15 000 and the MobclickAgent config value share_on
			// equal to "on". The share_count_<stage> preference limits it to once per stage, and
			// isOpen to one dialog; the game is paused behind it.
			if(g.currentScore > 15000 && "on".equals(MobclickAgent.getConfigParams(g.act, "share_on"))){
				int sharecount = PrefUtil.getIntPref("share_count_"+g.stage, 0);
				if(sharecount <= 0 && !isOpen){
					isOpen = true;
					PrefUtil.setIntPref("share_count_"+g.stage, 1);
					pause();
					
					g.act.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							new AlertDialog.Builder(g.act).setTitle("message") 
							.setMessage(R.string.str_msg_share_tips)
							.setNegativeButton(R.string.str_msg_share_ok, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {	
									toShare(0);
									isOpen = false;
								}
							})
							.setNeutralButton(R.string.str_msg_share_cancel, new DialogInterface.OnClickListener() {								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									isOpen = false;
								}
							}).show();
						}
					});
					
				}
			}
		}
		
	}
	public void resetNumberShow(){
		// Copies the current score, target and stage from g into the HUD labels.
		currentScoreLablel.setText(String.format("%d",g.currentScore));	
		targetScoreLablel.setText(String.format("%d",g.targetScore));	
		stageLabel.setText(String.format("%d",g.stage));
	}
	/**
	 * 自动tag
	 */
	int ii_tag_last = 10000;
	/**
	 * Hands out tags from 10001 upward for temporary children. It wraps to 10000 when the counter
	 * reaches Integer.MAX_VALUE, so the increment never overflows.
	 */
	@Override
	public int get_tag(){
		ii_tag_last++;
		if(ii_tag_last >= Integer.MAX_VALUE){
			ii_tag_last = 10000;
		}
		return ii_tag_last;
	}
	@Override
	public void ts_removeChildByTag(float f,int tag){
		// Scheduler target for removeByTime: removes and cleans up the tagged child.
		removeChild(tag,true);
	}
	public void ts_showScoreAdded(float f){
		resetNumberShow();
	}
	@Override
	public void removeByTime(float delay, int tag) {
		// Schedules a one-shot removal of the child with this tag after delay seconds.
		scheduleOnce(new TargetSelector(this, "ts_removeChildByTag(float,int)", new Object[]{0,tag}), delay);
	}
	public void openTouch(float f){
		// Doesn't unlock while paused, so a clear that finishes behind the pause panel leaves
		// touch off until toResume.
		if(!isPause) disabledTouch = false;
	}
	public void closeTouch(float f){
		disabledTouch = true;
	}
	int getMoveRowCount(List<Sprit> selects,int col, int row){
		// Counts chain cells in column col with a lower row index than row, which means below it,
		// since row 0 is at the bottom. Chain cells at rows 1 and 3 give 2 for row 4.
		int c = 0;
		for (Iterator<Sprit> iterator = selects.iterator(); iterator.hasNext();) {
			Sprit sprit = iterator.next();
			if(col == sprit.getCol() && row > sprit.getRow()){
				c++;
			}
		}
		return c;
	}

	public void added(){
		// Refills every empty (0) cell with a random piece and drops it in from above.
		for (int i = 0; i < g.rowcount; i++){
			for(int j=0;j<g.colcount;j++){
				if(g.screen[i][j]==0){
					arrays[i][j].randomBorthPic();
					arrays[i][j].setSelect(false);
					
					// g.screen takes the new piece so data and sprite agree before touch reopens.
					g.screen[i][j]=arrays[i][j].getPiece();
					
					int c = 0;
					for (int[] is : g.downs) {
						if(j == is[3]) c++;						
					}
					
					// The start height, in cells, is rowcount minus the number of g.downs entries
					// ending in this column. With 8 rows and 3 falls, a new piece starts 5 cells
					// higher; a result of 0 is raised to 1.
					c = g.rowcount - c;
					float x = arrays[i][j].getPositionX();					
					float y = arrays[i][j].getPositionY();
					float y2 = y + g.boxlength*(c == 0?1:c);
					arrays[i][j].setPosition(x,y2);	
					
					MoveTo mt1 = (MoveTo)MoveTo.make(0.3f, x,y2,x,y).autoRelease();
					arrays[i][j].runAction(mt1);
					
				}				
			}
		}
		// The fall sound plays halfway through the 0.3 s drop.
		scheduleOnce(new TargetSelector(this, "playDown(float)", new Object[]{0}), 0.15f);
	}
	public void playDown(float f){
		PubSoundPool.playAction(PubSoundPool.sound_movedown);
	}


	int getMoveSize(Map<int[], Integer> maps,int[] c){
		// Finds the value by array content: int[] keys use identity equals and hashCode, so get()
		// with an equal-content array would miss. The entries are scanned on their first two ints,
		// and 1 is returned when none match.
		for(Iterator<Map.Entry<int[], Integer>> ss = maps.entrySet().iterator(); ss.hasNext();){
			Map.Entry<int[], Integer> e = ss.next();
			int[] k = e.getKey();
			if(c[0] == k[0] && c[1] == k[1]){
				return e.getValue();
			}
		}
		return 1;
	}


	/**
	 * 是否选中了
	 * @param block
	 * @param x
	 * @param y
	 * @return
	 */
	private boolean selected(Sprit block, int x,int y){
		
		// x is compared with the column and y with the row.
		return x==block.getCol() && y==block.getRow();
	}

	/**
	 * 点击了哪个方块
	 * @param wp
	 */
	public void down(WYPoint wp){
		// Converts the touch to a cell: col = x / box and row = (y − board bottom) / box,
		// truncated. With box 60, a touch at (130, bottom + 200) gives col 2, row 3. That cell is
		// selected and becomes tmpSprit.
		if(rGameRect.containsPoint(wp)){
			int col = (int) (wp.x / g.boxlength);
			int row = (int) ((wp.y - rGameRect.minY()) / g.boxlength);
			if(col>=0 && col<g.rowcount && row>=0 && row<g.colcount){
				startSprit = arrays[row][col];
				startSprit.setSelect(true);
				//临时图片
				for (int i = 0; i < g.rowcount; i++) {
					for(int j=0;j<g.colcount;j++){
						Sprit child = arrays[i][j];
						if(selected(child,col,row)){
							tmpSprit = child;
						}
						 	
					}
				}
			}
		}		
	}
	/**
	 * 移动时选中经过的方块
	 * @param wp
	 */
	public void move(WYPoint wp){
		// Passes the cell under the finger to calculation on every move event, so staying inside
		// one cell repeats the same call.
		if(rGameRect.containsPoint(wp)){
			int col = (int) (wp.x / g.boxlength);
			int row = (int) ((wp.y - rGameRect.minY()) / g.boxlength);
			if(col>=0 && col<g.rowcount && row>=0 && row<g.colcount){
				for (int i = 0; i < g.rowcount; i++) {
					for(int j=0;j<g.colcount;j++){
						Sprit child = arrays[i][j];
						if(selected(child,col,row)){
							calculation(child);
						}
						 	
					}
				}
			}
		}			
	}
	
	
	void calculation(Sprit block) {
		// Extends or edits the chain with the cell under the finger. A different cell must be one
		// of tmpSprit's eight neighbours with the same base id, unless either is magic. An
		// unselected cell joins the chain. Stepping back onto the previous chain cell
		// (getPreSprit) deselects the head, and any other selected cell commits through clear.
		if(tmpSprit == null){
			tmpSprit = block;
		}		
		float x=block.getCol()-tmpSprit.getCol();
		float y=block.getRow()-tmpSprit.getRow();		
		if(x==0&&y==0){
			if(!tmpSprit.isSelect()){
				tmpSprit.setSelect(true);
			}
		}else{
			if((tmpSprit.getPicBaseId() == block.getPicBaseId() || tmpSprit.isMagic() || block.isMagic()) 
					&& adjacentLink(block)){
				if(block.isSelect()){	
					Sprit pre = getPreSprit();
					if(pre.getRow() == block.getRow() && pre.getCol() == block.getCol()){
						tmpSprit.setSelect(false);
					}else{
						clear();
					}
				}else{
					block.setSelect(true);
				}				
				// A successful clear() above sets tmpSprit to null; this restores a head so the
				// checks below have a cell to read.
				if(tmpSprit == null){
					tmpSprit = block;
				}
				
				// Unless both cells are magic, leaving a magic head or entering a magic cell ends
				// the chain through clear; otherwise the new cell becomes the head.
				boolean canFinish = true;
				if(block.isMagic() && tmpSprit.isMagic()){
					canFinish = false;
				}
				if(canFinish){
					if(tmpSprit.isMagic()){//结束消除
						clear();
					}else if(block.isMagic() && getSelectCount()>=1){
						clear();
					}else{
						tmpSprit = block;
					}
				}				
			}
		}		
	}
	
	Sprit getPreSprit(){
		// Sorts the selected cells with DataCompare and returns the one before the last; with one
		// selected cell or none it returns tmpSprit.
		List<Sprit> temp = new ArrayList<Sprit>();
		for (int i = 0; i < g.rowcount; i++) {
			for(int j=0;j<g.colcount;j++){
				if(arrays[i][j].isSelect()){
					temp.add(arrays[i][j]);
				}
			}
		}
		Collections.sort(temp, new DataCompare());
		return temp.size()>1?temp.get(temp.size()-2):tmpSprit;
	}
	boolean adjacentLink(Sprit block) {
		// True when block is one of tmpSprit's eight neighbours: same row one column away, same
		// column one row away, or diagonal. With the head at (2,2), (3,3) links and (2,4) does
		// not.
		return  
				(tmpSprit.getRow() == block.getRow() && (tmpSprit.getCol() == block.getCol() - 1 || tmpSprit.getCol() == block.getCol() + 1))||
				(tmpSprit.getCol() == block.getCol() && (tmpSprit.getRow() == block.getRow() - 1 || tmpSprit.getRow() == block.getRow() + 1))||
				(tmpSprit.getRow() == block.getRow()-1 && (tmpSprit.getCol()==block.getCol()-1 || tmpSprit.getCol()==block.getCol()+1))||
				(tmpSprit.getRow() == block.getRow()+1 && (tmpSprit.getCol()==block.getCol()-1 || tmpSprit.getCol()==block.getCol()+1))
				;
	}
	
	
	
	
	/**
	 * ptSelect holds the chain's toXy strings in DataCompare order; spXianArray holds line sprites
	 * that printLine removes.
	 */
	List<String> ptSelect = new ArrayList<String>();
	List<Sprite> spXianArray = new ArrayList<Sprite>();
	
	void printLine(){
		// Clears the stored chain points and removes every line sprite from the layer.
		ptSelect.clear();	
		for (Iterator<Sprite> it = spXianArray.iterator(); it.hasNext();) {
			Sprite sp = it.next();
			removeChild(sp, true);
		}
		spXianArray.clear();
	}
	void calculationSelect() {		
		// Rebuilds ptSelect from the selected cells in DataCompare order. drawLine is called only
		// when the count differs from sold, the count at the last draw.
		ptSelect.clear();
		List<Sprit> temp = new ArrayList<Sprit>();
		for (int i = 0; i < g.rowcount; i++) {
			for(int j=0;j<g.colcount;j++){
				if(arrays[i][j].isSelect()){
					temp.add(arrays[i][j]);
				}
			}
		}
		Collections.sort(temp, new DataCompare());
		for (int i = 0; i < temp.size(); i++) {
			Sprit s = temp.get(i);
			String xy = s.toXy();
			ptSelect.add(xy);
		}
		int snew = ptSelect.size();
		if(snew != sold){
			sold = snew;			
			drawLine();
		}
	}
	int sold = 0;
	int snew;
	private void drawLine() {
	}
	

	@Override
	public void buttonDownImitate(Sprite sSprite) {
		
        // Press feedback: scale by 1.2 over 0.1 s, then the reverse.
        IntervalAction intervalaction = (IntervalAction)ScaleBy.make(0.1f, 1.2f).autoRelease();
        IntervalAction intervalaction1 = (IntervalAction)intervalaction.reverse().autoRelease();
        sSprite.runAction((IntervalAction)Sequence.make(intervalaction, intervalaction1).autoRelease());
        
	}
	
}
