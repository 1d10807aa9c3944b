/*
 * Hosts the game's OpenGL surface, with an optional ad strip pinned to the bottom, and drives the
 * engine's Director through the Android lifecycle. Loading the native libraries, building the
 * layout and registering as a Director lifecycle listener happen in that order before the surface
 * reports its size. The first surface change whose shape matches the requested orientation pushes
 * the loading scene, and it does so once. Pause and resume forward to the Director, the sound pool
 * and the ad agent. Screenshots and the menu's share button both end in share, which builds a send
 * intent.
 */
package com.zl.game.candyline;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.cp.ok.main.ads.MyAdManager;
import com.cp.ok.main.ads.MyLinearLayout;
import com.cp.ok.main.agent.AgentFactory;
import com.cp.ok.main.util.ServerDataInit;
import com.mobclick.android.MobclickAgent;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.opengl.TextureManager;
import com.wiyun.engine.opengl.WYGLSurfaceView;
import com.zl.game.fruitline.R;

import java.io.File;

public class CandyActivity extends Activity implements Director.IDirectorLifecycleListener {
	static {
		// The libraries load once, when the class is initialised, so they are in place before any
		// engine object below is created.
		System.loadLibrary("wiskia");
		System.loadLibrary("xml2");
		System.loadLibrary("wiengine");
		System.loadLibrary("wiengine_binding");
	}
	
	protected WYGLSurfaceView mGLView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		// Server data is initialised before the window features are requested and before any view
		// is built.
		new ServerDataInit().initServer(this, true);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		mGLView = new WYGLSurfaceView(this);

		RelativeLayout rlsurface = new RelativeLayout(this);
		rlsurface.addView(mGLView);
		
		// The ad strip is added only when the engine window is taller than 320; on shorter windows
		// the surface fills the screen alone.
		if(Director.getInstance().getWindowSize().height > 320){
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			
			MyLinearLayout mlayout = new MyLinearLayout(this);
			rlsurface.addView(mlayout, lp);
		}
		
		setContentView(rlsurface);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Without this registration, onSurfaceChanged would never fire and no scene would ever be
		// pushed.
		Director.getInstance().addLifecycleListener(this);

		Director.getInstance().setDisplayFPS(false);
	}

	public void openGameMain(float dt) {
		Scene scene = Scene.make();
		scene.autoRelease(true);
		scene.addChild(new GameMain(this));
		Director.getInstance().replaceScene(scene);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Director.getInstance().end();
		
		MyAdManager.getManager().destory(this);
	}

	@Override
	public void onSurfaceCreated() {

	}
	@Override
	public void onSurfaceDestroyed() {
		
	}
	
	/**
	 * Set after the first matching surface change, so later size changes never push a second
	 * loading scene.
	 */
	private boolean mStarted;
	@Override
	public void onSurfaceChanged(int width, int height) {
		boolean lh = getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		// Example: landscape requested with width 800 and height 480 starts the game, while 480 by
		// 800 waits for a later change that matches the orientation.
		if (!mStarted && ((lh && width >= height) || (!lh && height >= width))) {
			mStarted = true;
			Scene scene = Scene.make();
			scene.autoRelease(true);
			scene.addChild(new Loading(this));
			Director.getInstance().pushScene(scene);
		}

	}

	@Override
	public void onDirectorEnded() {
		
	}

	@Override
	public void onDirectorPaused() {
		
	}

	@Override
	public void onDirectorResumed() {
		
	}

	@Override
	public void onDirectorScreenCaptured(String path) {
		String sdState = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(sdState)) 
		{
			// The incoming path is replaced with this fixed file, so whatever path the Director
			// passed is not used.
			path = "/sdcard/game/screenshot.png";
			// The cached texture for this file is dropped before sharing.
			TextureManager.getInstance().removeTexture(path);
			share(path);
		}
	}
	
	void share(String path) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		if (path != null) {
			intent.setType("image/png"); 
			File f = new File(path);
			Uri uri = Uri.fromFile(f); 
			intent.putExtra(Intent.EXTRA_STREAM, uri);
		} else {
			intent.setType("text/*"); 
		}
		String subject = getString(R.string.str_msg_share_subject, getString(R.string.app_name));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.str_msg_share_content, 
				getString(R.string.app_name),MobclickAgent.getConfigParams(this, "app_url"))); 
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(intent, "share")); 
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		Director.getInstance().pause();
		// Music is stopped on pause; onResume restarts the stored track.
		PubSoundPool.stop();
		
		AgentFactory.getAgent().onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		Director.getInstance().resume();
		// A current track id of 0 means nothing was playing, so nothing is restarted.
		if(PubSoundPool.curr_play_id != 0) {
			PubSoundPool.play(this, PubSoundPool.curr_play_id);
		}
		
		AgentFactory.getAgent().onResume_ads(this, 1000L);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
	}
	
	@Override
    protected void onStop() {
		super.onStop();
	}
}
