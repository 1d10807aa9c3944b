package com.zl.game.candyline;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.ProgressTimer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Starts the game as Android would, runs the clock until the loading screen has handed over to the main menu,
 * and prints the screen as the engine holds it. Run with `mvn -q test -Dtest=Launch`; it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() {
		Robolectric.buildActivity(CandyActivity.class).setup();
		for (int i = 0; i < 100 && !(top() instanceof GameMain); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		// Let the menu's buttons finish sliding in.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		System.out.println("Window " + Director.getInstance().getWindowSize().width + "x"
				+ Director.getInstance().getWindowSize().height + ", running scene:");
		print(Director.getInstance().getRunningScene(), "");
	}

	private static Node top() {
		Node scene = Director.getInstance().getRunningScene();
		return scene == null || scene.getChildCount() == 0 ? null : scene.getChildren().get(0);
	}

	private static void print(Node n, String indent) {
		Texture2D tex = n instanceof Sprite ? ((Sprite) n).getTexture()
				: n instanceof AtlasLabel ? ((AtlasLabel) n).getTexture()
				: n instanceof ProgressTimer ? ((ProgressTimer) n).getTexture() : null;
		String text = n instanceof AtlasLabel ? ((AtlasLabel) n).getText()
				: n instanceof Label ? ((Label) n).getText() : null;
		System.out.println(indent + n.getClass().getSimpleName()
				+ (tex != null ? " drawable=" + tex.getResourceName() : "")
				+ (text != null ? " text=\"" + text + "\"" : "")
				+ (n.isVisible() ? " shown" : " hidden")
				+ String.format(" at (%.0f, %.0f)", n.getPositionX(), n.getPositionY()));
		for (Node c : n.getChildren()) {
			print(c, indent + "  ");
		}
	}
}
