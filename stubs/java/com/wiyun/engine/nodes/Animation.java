// Stand-in for WiEngine's Animation: sprite frames an Animate shows in turn, telling its callback.
package com.wiyun.engine.nodes;

import com.wiyun.engine.BaseWYObject;
import com.wiyun.engine.types.WYRect;

import java.util.ArrayList;
import java.util.List;

public class Animation extends BaseWYObject {
	public interface IAnimationCallback {
		void onAnimationFrameChanged(int animationPointer, int frameIndex);

		void onAnimationEnded(int animationPointer);
	}

	private final List<SpriteFrame> frames = new ArrayList<>();
	private String name;
	private IAnimationCallback callback;

	public Animation(int id) {
	}

	public void addFrame(SpriteFrame f) {
		frames.add(f);
	}

	/** Adds one frame per rect, each of the sprite's own texture, shown for duration. */
	public void addFrame(float duration, WYRect... rects) {
		for (WYRect r : rects) {
			SpriteFrame f = new SpriteFrame(null, r);
			f.setDuration(duration);
			frames.add(f);
		}
	}

	public List<SpriteFrame> getFrames() {
		return frames;
	}

	public float getDuration() {
		float d = 0;
		for (SpriteFrame f : frames)
			d += f.getDuration();
		return d;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCallback(IAnimationCallback c) {
		callback = c;
	}

	public IAnimationCallback getCallback() {
		return callback;
	}
}
