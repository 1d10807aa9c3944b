/*
 * Builds a mode-selection screen and reacts to touches on it. The constructor stacks three mode
 * images in one rectangle, puts lock images on the modes past gameManager.getCanBeMode(), and
 * shows only the one picked by selectindex. Each touch is tested against the right arrow, the left
 * arrow and the mode rectangle in that order. The arrows move selectindex and swap which mode
 * image is visible, a tap on an unlocked mode pushes a new scene holding a StageLayer, and a tap
 * on a locked one shows a toast. After any touch the star icon and count label are refreshed for
 * the current mode.
 */
package com.zl.game.candyline;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.Toast;

import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.CharMap;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.zl.game.fruitline.R;

public class SelectLayer extends PubLayer {

	Activity act;
	GameManager gameManager;

	Sprite[] sModes = null;
	Sprite sLeft;
	Sprite sRight;
	Sprite sStar;
	AtlasLabel starText;
	WYRect rMode;
	WYRect rLeft;
	WYRect rRight;
	WYRect rCenter;
	/**
	 * Index of the shown mode. Only selectindex%3 is used, so it may grow past 2 when the right
	 * arrow is pressed repeatedly, while the left arrow wraps it from below 0 back to 2.
	 */
	int selectindex=0;

	public SelectLayer(Activity act) {
		super();
		this.act=act;
		gameManager=new GameManager(act);
		sModes=new Sprite[3];
		
		//bg
		WYRect rFrame = WYRect.make(0, 0, getSWidth(), getSHeight());
		of_create_label_sprite(rFrame, PubTextureManager.select_bg);
		
		// The title band sits flush with the top of the screen: its y is the screen height minus
		// its own 152*cx height.
		WYRect rtitle = WYRect.make(0, getSHeight()-152.0f*cx, 480.0f*cx, 152.0f*cx);
		of_create_label_sprite(rtitle, PubTextureManager.select_title);
		
		//mode
		rMode = WYRect.make(100.0f*cx, (getSHeight()-316.0f*cx)/2, 284.0f*cx, 316.0f*cx);
		// All three mode images share rMode, which is centred vertically, so they overlap and only
		// their visibility decides which one is seen.
		sModes[0]=of_create_label_sprite(rMode, PubTextureManager.modes[0]);
		sModes[1]=of_create_label_sprite(rMode, PubTextureManager.modes[1]);
		sModes[2]=of_create_label_sprite(rMode, PubTextureManager.modes[2]);
		//lock1
		Sprite sLock = Sprite.make(PubTextureManager.mode_lock);
		sLock.autoRelease();
		sLock.setContentSize(139.0f*cx,164.0f*cx);
		// The position is relative to the mode image the lock will be added to: half of 284*cx by
		// half of 316*cx is the centre of that image.
		sLock.setPosition(284.0f*cx*0.5f,316.0f*cx*0.5f);
		sLock.setAutoFit(true);
		//lock2
		Sprite sLock2 = Sprite.make(PubTextureManager.mode_lock);
		// A separate lock sprite is made because, with one mode unlocked, two mode images need a
		// lock at once.
		sLock2.autoRelease();
		sLock2.setContentSize(139.0f*cx,164.0f*cx);
		sLock2.setPosition(284.0f*cx*0.5f,316.0f*cx*0.5f);
		sLock2.setAutoFit(true);
		//add lock
		if(gameManager.getCanBeMode()==2){
			// With two modes unlocked only the third image gets a lock; with one unlocked, the
			// second and third do; any other value adds no lock.
			sModes[2].addChild(sLock);
		}else if(gameManager.getCanBeMode()==1){
			sModes[1].addChild(sLock);
			sModes[2].addChild(sLock2);
		}
		

		// selectindex is still 0 here, so the first mode is the one shown at start.
		if(selectindex%3==0){
			sModes[0].setVisible(true);
			sModes[1].setVisible(false);
			sModes[2].setVisible(false);
		}else if(selectindex%3==1){
			sModes[0].setVisible(false);
			sModes[1].setVisible(true);
			sModes[2].setVisible(false);
		}else if(selectindex%3==2){
			sModes[0].setVisible(false);
			sModes[1].setVisible(false);
			sModes[2].setVisible(true);
		}
		
		//wing
		rLeft = WYRect.make(10.0f*cx, rMode.midY()-60*0.5f*cx, 53.0f*cx, 59.0f*cx);
		// Both arrows are centred on rMode's vertical middle: their bottom edge is midY minus
		// 30*cx.
		rRight = WYRect.make(418.0f*cx, rMode.midY()-60*0.5f*cx, 53.0f*cx, 59.0f*cx);
		rCenter = WYRect.make(this.getSWidth()*0.5f-60*0.5f*cx, rMode.midY()-80*0.5f*cx, 230*0.5f*cx, 76*0.5f*cx);
		sLeft = of_create_label_sprite(rLeft, PubTextureManager.left);
		sRight = of_create_label_sprite(rRight, PubTextureManager.right);
		
		WYRect rStar = WYRect.make(this.getSWidth()*0.5f-120*0.5f*cx, rMode.midY()-80*0.5f*cx, 80*0.5f*cx, 80*0.5f*cx);
		sStar = of_create_label_sprite(rStar, PubTextureManager.star_small,5);
		//starnum
		starText = of_create_atlasLabel(this,
				rCenter,
				gameManager.getStarCount(1)+"/"+"60", PubTextureManager.number9, getCharMap1(), 5);
		// The label starts with mode 1's count over a fixed 60, while touches later use
		// getStarTotal; scaling by 0.5 halves the glyphs taken from the character map.
		starText.setScale(0.5f);
		
		// Without this, wyTouchesBegan would not receive touches for this layer.
		this.setTouchEnabled(true);
	}

	/**
	 * Maps characters to cells of the digit strip: nine 25-DP cells hold 0 and then 2 through 9,
	 * '1' sits at 225 DP with width 17, so it ends at 242 DP, where the wider and taller '/' cell
	 * begins.
	 */
	CharMap getCharMap1() {
		CharMap numMap = CharMap.make();
		final float NUMBER_WIDTH = DP(25);
		final float NUMBER_HEIGHT = DP(34);

		numMap.mapChar(WYRect.make(0, 0, NUMBER_WIDTH, NUMBER_HEIGHT), '0');
		numMap.mapChar(WYRect.make(NUMBER_WIDTH, 0, NUMBER_WIDTH, NUMBER_HEIGHT), '2');
		numMap.mapChar(WYRect.make(NUMBER_WIDTH * 2, 0, NUMBER_WIDTH, NUMBER_HEIGHT), '3');
		numMap.mapChar(WYRect.make(NUMBER_WIDTH * 3, 0, NUMBER_WIDTH, NUMBER_HEIGHT), '4');
		numMap.mapChar(WYRect.make(NUMBER_WIDTH * 4, 0, NUMBER_WIDTH, NUMBER_HEIGHT), '5');
		numMap.mapChar(WYRect.make(NUMBER_WIDTH * 5, 0, NUMBER_WIDTH, NUMBER_HEIGHT), '6');
		numMap.mapChar(WYRect.make(NUMBER_WIDTH * 6, 0, NUMBER_WIDTH, NUMBER_HEIGHT), '7');
		numMap.mapChar(WYRect.make(NUMBER_WIDTH * 7, 0, NUMBER_WIDTH, NUMBER_HEIGHT), '8');
		numMap.mapChar(WYRect.make(NUMBER_WIDTH * 8, 0, NUMBER_WIDTH, NUMBER_HEIGHT), '9');
		numMap.mapChar(WYRect.make(NUMBER_WIDTH * 9, 0, DP(17), NUMBER_HEIGHT), '1');
		numMap.mapChar(WYRect.make(DP(242), 0, DP(31), DP(42)), '/');
		return numMap;
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		// Android reports y growing downward; convertToGL turns the touch into the engine's
		// coordinates so it can be tested against the WYRect fields.
		WYPoint aPoint = Director.getInstance().convertToGL(event.getX(), event.getY());
	
		// The hit tests exclude each other and are checked right, left, then mode, so a touch
		// outside all three only refreshes the star display below.
		if (rRight.containsPoint(aPoint)) {
			buttonDownImitate(sRight);
			selectindex++;
			if(selectindex%3==0){
				sModes[0].setVisible(true);
				sModes[1].setVisible(false);
				sModes[2].setVisible(false);
			}else if(selectindex%3==1){
				sModes[0].setVisible(false);
				sModes[1].setVisible(true);
				sModes[2].setVisible(false);
				// Reaching the second mode when more than one mode is unlocked removes its lock;
				// removeAllChildren takes every child, so any other child of that image would go
				// too.
				if(gameManager.getCanBeMode()>1) sModes[1].removeAllChildren(true);
			}else if(selectindex%3==2){
				sModes[0].setVisible(false);
				sModes[1].setVisible(false);
				sModes[2].setVisible(true);
				if(gameManager.getCanBeMode()>2) sModes[2].removeAllChildren(true);
			}
		} else if (rLeft.containsPoint(aPoint)) {
			buttonDownImitate(sLeft);
			selectindex--;
			// Decrementing from a large value such as 4 gives 3, which %3 shows as the first mode,
			// so only a drop below 0 needs the wrap.
			if(selectindex<0){
				// wrap around to the last mode
				selectindex=2;
			}
			if(selectindex%3==0){
				sModes[0].setVisible(true);
				sModes[1].setVisible(false);
				sModes[2].setVisible(false);
			}else if(selectindex%3==1){
				sModes[0].setVisible(false);
				sModes[1].setVisible(true);
				sModes[2].setVisible(false);
			}else if(selectindex%3==2){
				sModes[0].setVisible(false);
				sModes[1].setVisible(false);
				sModes[2].setVisible(true);
			}
		} else if (rMode.containsPoint(aPoint)){
			buttonDownImitate(sModes[selectindex%3]);
			// A mode is playable when its zero-based index is below getCanBeMode(): with 2
			// unlocked, indexes 0 and 1 open a stage and index 2 shows the toast.
			if(selectindex%3<gameManager.getCanBeMode()){
				Scene scene = Scene.make();
				// setMode takes one-based numbers, so index 0 becomes mode 1.
				gameManager.setMode(selectindex%3+1);
				scene.addChild(new StageLayer(gameManager,-1));
				scene.autoRelease(true);
				Director.getInstance().pushScene(scene);
			}else{
				// Toast must be shown on the Activity's UI thread, so it is posted with
				// runOnUiThread instead of being shown directly in the touch callback.
				gameManager.act.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(
								gameManager.act,
								R.string.str_msg_stage_guid_tip,
								Toast.LENGTH_LONG).show();
					}
				});
			}
		}
		// Runs after every touch, hit or not. With three modes unlocked each mode shows
		// count/total for mode index+1; with two, the third mode hides the star and label; with
		// one, only the first mode shows them. Any other getCanBeMode() value leaves them
		// unchanged.
		if(gameManager.getCanBeMode()==3){
			sStar.setVisible(true);
			starText.setVisible(true);
			if(selectindex%3==0){
				starText.setText(gameManager.getStarCount(1)+"/"+gameManager.getStarTotal(1));
			}else if(selectindex%3==1){
				starText.setText(gameManager.getStarCount(2)+"/"+gameManager.getStarTotal(2));
			}else if(selectindex%3==2){
				starText.setText(gameManager.getStarCount(3)+"/"+gameManager.getStarTotal(3));
			}
		}else if(gameManager.getCanBeMode()==2){
			if(selectindex%3==0){
				sStar.setVisible(true);
				starText.setVisible(true);
				starText.setText(gameManager.getStarCount(1)+"/"+gameManager.getStarTotal(1));
			}else if(selectindex%3==1){
				sStar.setVisible(true);
				starText.setVisible(true);
				starText.setText(gameManager.getStarCount(2)+"/"+gameManager.getStarTotal(2));
			}else if(selectindex%3==2){
				sStar.setVisible(false);
				starText.setVisible(false);
			}
		}else if(gameManager.getCanBeMode()==1){
			if(selectindex%3==0){
				sStar.setVisible(true);
				starText.setVisible(true);
				starText.setText(gameManager.getStarCount(1)+"/"+gameManager.getStarTotal(1));
			}else{
				sStar.setVisible(false);
				starText.setVisible(false);
			}
		}
		// The base class still receives the event after this handling.
		return super.wyTouchesBegan(event);
	}

}
