/*
 * The base layer for the game's screens. It reads the window size from the Director and places
 * nodes over rects of a parent through one shared fill step. It also hands out unique tags, runs
 * delayed removals through the engine's reflective TargetSelector, and builds particle bursts. cx
 * scales the 480-wide design to the screen; for example, a 720-pixel-wide window gives 1.5.
 */
package com.zl.game.candyline;

import android.util.Log;

import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.ScaleBy;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.CharMap;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.ParticleLoader;
import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.ResolutionIndependent;
import com.wiyun.engine.utils.TargetSelector;
import com.zl.game.fruitline.R;

/**
 * Base layer of every screen. Layouts are written for a 480-wide design and scaled by cx; the
 * of_create_* helpers place a node over a rect of its parent (centred, sized to the rect, fitted).
 */
public class PubLayer extends Layer {

	/** Screen width over the design width of 480. */
	float cx = getSWidth() / 480f;

	/**
	 * get_tag pre-increments this counter, so the first tag handed out is 10001. That keeps tags
	 * clear of small hand-picked values.
	 */
	int tag_last = 10000;

	public float getSWidth() {
		return Director.getInstance().getWindowSize().width;
	}

	public float getSHeight() {
		return Director.getInstance().getWindowSize().height;
	}

	public float DP(float dp) {
		return ResolutionIndependent.resolveDp(dp);
	}

	/**
	 * Shared by every of_create_* helper. It centres the node on the rect's midpoint, sizes it to
	 * the rect, turns on auto-fit so the content scales into that size, and adds it under the
	 * parent at z. It returns the same typed node so the caller can keep configuring it.
	 */
	private <T extends Node> T fill(Node parent, WYRect r, T node, int z) {
		node.setAnchor(0.5f, 0.5f);
		node.setPosition(r.midX(), r.midY());
		node.setContentSize(r.size.width, r.size.height);
		node.setAutoFit(true);
		node.autoRelease();
		parent.addChild(node, z);
		return node;
	}

	public Sprite of_create_label_sprite(WYRect r, Texture2D tex) {
		return of_create_label_sprite(this, r, tex, 0);
	}

	public Sprite of_create_label_sprite(WYRect r, Texture2D tex, int z) {
		return of_create_label_sprite(this, r, tex, z);
	}

	public Sprite of_create_label_sprite(Node parent, WYRect r, Texture2D tex) {
		return of_create_label_sprite(parent, r, tex, 0);
	}

	public Sprite of_create_label_sprite(Node parent, WYRect r, Texture2D tex, int z) {
		return fill(parent, r, Sprite.make(tex), z);
	}

	public AtlasLabel of_create_atlasLabel(Node parent, WYRect r, String text, Texture2D tex, CharMap map) {
		return of_create_atlasLabel(parent, r, text, tex, map, 0);
	}

	public AtlasLabel of_create_atlasLabel(Node parent, WYRect r, String text, Texture2D tex, CharMap map, int z) {
		return fill(parent, r, AtlasLabel.make(text, tex, map), z);
	}

	public Label of_create_label(Node parent, WYRect r, String text) {
		return fill(parent, r, Label.make(text), 0);
	}

	/** A button over the rect that calls the selector when a touch ends on it. */
	public Button of_create_button(Node parent, WYRect r, int normalRes, int pressedRes, TargetSelector selector) {
		// Each state sprite is sized and auto-fitted on its own before it goes into the button.
		// fill then sizes the button node itself, so both images match the rect.
		Sprite normal = Sprite.make(normalRes);
		Sprite pressed = Sprite.make(pressedRes);
		normal.setContentSize(r.size.width, r.size.height);
		normal.setAutoFit(true);
		pressed.setContentSize(r.size.width, r.size.height);
		pressed.setAutoFit(true);
		return fill(parent, r, Button.make(normal, pressed, null, null, selector), 0);
	}

	/** Press effect: the sprite grows by a fifth and shrinks back over 0.2s. */
	public void buttonDownImitate(Sprite sSprite) {
		// ScaleBy 1.2 over 0.1 s grows the sprite by 20%. Its reverse scales by 1/1.2 over the
		// same time, so the sequence ends at the starting scale after 0.2 s.
		IntervalAction up = (IntervalAction) ScaleBy.make(0.1f, 1.2f).autoRelease();
		IntervalAction down = (IntervalAction) up.reverse().autoRelease();
		sSprite.runAction((IntervalAction) Sequence.make(up, down).autoRelease());
	}

	public int get_tag() {
		return ++tag_last;
	}

	public void removeByTime(float delay, int tag) {
		// The selector names its method by a string, so it must match ts_removeChildByTag's name
		// and (float,int) parameters. The argument array supplies 0 for the float and the tag for
		// the int.
		scheduleOnce(new TargetSelector(this, "ts_removeChildByTag(float,int)", new Object[] { 0, tag }), delay);
	}

	public void ts_removeChildByTag(float f, int tag) {
		removeChild(tag, true);
	}

	public void removeByTimeSprite(float delay, int pointer) {
		scheduleOnce(new TargetSelector(this, "ts_removeSprite(float,int)", new Object[] { 0, pointer }), delay);
	}

	public void ts_removeSprite(float f, int pointer) {
		// Node.from maps the stored pointer back to a node. The null and parent checks skip nodes
		// already freed or already detached, which makes a late or repeated removal do nothing.
		Node node = Node.from(pointer);
		if (node != null && node.getParent() != null) {
			node.getParent().removeChild(node, true);
		}
	}

	/** A one-shot star burst at p that leaves its parent when it ends. */
	public ParticleSystem of_get_particle_explorsion(int type, WYPoint p) {
		// The system is returned without being added to any parent, so the caller must add it. It
		// reads PubTextureManager.particle_texture, which is only set after
		// PubTextureManager.preLoad has run.
		ParticleSystem ps = ParticleLoader.load(R.raw.particle_star);
		ps.setTexture(PubTextureManager.particle_texture);
		ps.setPosition(p.x, p.y);
		ps.setAutoRemoveOnFinish(true);
		ps.autoRelease(true);
		return ps;
	}

	public void showFree() {
		Runtime rt = Runtime.getRuntime();
		// The values are integer-divided to KB; for example, 8388608 free bytes logs as 8192K.
		Log.d("PubLayer", "free memory: " + rt.freeMemory() / 1024 + "K of " + rt.totalMemory() / 1024 + "K");
	}
}
