package com.zl.game.candyline;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.INodeVirtualMethods;
import com.wiyun.engine.nodes.ProgressTimer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.TargetSelector;
import com.zl.game.fruitline.R;

/**
 * Shows a loading screen with a background, a title and a progress bar, then loads the game's
 * assets and hands over to the game. Once the entering transition finishes, stardLoad runs on a
 * thread started through Director.runThread. Texture progress moves the bar, sounds are preloaded
 * before textures, and openGameMain(float) on the activity is scheduled 0.2 seconds after loading
 * ends.
 */
public class Loading extends PubLayer implements
	    INodeVirtualMethods{
    
	
CandyActivity act;
	
	public Loading(final CandyActivity act) {
		this.act = act;
		// Registers this object so that the engine calls the j-prefixed methods below.
		setJavaVirtualMethods(this);
		setKeyEnabled(true);

		Sprite start_bg = Sprite.make(Texture2D.makeJPG(R.drawable.loading));
		start_bg.setAnchor(0, 0);
		start_bg.setPosition(0, 0);
		start_bg.setContentSize(getSWidth(), getSHeight());
		start_bg.setAutoFit(true);
		addChild(start_bg);
		
		rProgress = WYRect.make(0, DP(80), 342*cx, 32*cx);
		
		
		WYRect rTitle = WYRect.make(
				42.5f*cx,
				getSHeight()/2 - DP(20), 
				395*cx, 176*cx);
		
		
		of_create_label_sprite(rTitle, Texture2D.makePNG(R.drawable.start_title));
		
		Sprite sjinduBg = of_create_label_sprite(rProgress, Texture2D.makePNG(R.drawable.loading_bar2));
		
		sjinduBg.setPosition(getSWidth()/2, rProgress.midY());
		sjinduBg.setAnchorX(0.5f);
		
		
		tProgress = ProgressTimer.make(R.drawable.loading_bar);
		tProgress.setPosition(getSWidth()/2, rProgress.midY());
		tProgress.setContentSize(rProgress.size.width,rProgress.size.height);
		tProgress.setStyle(3);
		tProgress.setPercentage(0);
		tProgress.setAnchorX(0.5f);
		addChild(tProgress,1);
		
		autoRelease(true);
	}
	
	ProgressTimer tProgress ;
	WYRect rProgress;
	
	public void stardLoad(){
		
		Director.getInstance().runThread(new Runnable() {

			@Override
			public void run() {
				
				PubTextureManager.get().setCallBack(new PubTextureManager.CallBack() {
					
					@Override
					public void call(int progress, int max) {
						
						// Turns a count into a percentage: 3 of 12 gives 25.
						tProgress.setPercentage(
								progress*1.0f/max*100f);
					}
				});
				
				PubSoundPool.preLoad(Director.getInstance().getContext());
				
				PubTextureManager.get().preLoad();
				
				
				scheduleOnce(new TargetSelector(act, "openGameMain(float)", new Object[]{0}), 0.2f);
			}
		});
	}
    
	 public void jDraw() {

	    }

	    public void jOnEnter() {

	    }

	    public void jOnEnterTransitionDidFinish() {

	    	// Loading starts only after the transition has finished, so the screen is fully in
	    	// place before the bar moves.
	    	stardLoad();
	    }

	    public void jOnExit() {

	    }
     
    
}
