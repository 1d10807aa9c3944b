// Stand-in for WiEngine's Animate: shows an Animation's frames on a sprite, each for its duration.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.nodes.SpriteFrame;

import java.util.List;

public class Animate extends IntervalAction {
	private final Animation animation;
	private int frame;

	protected Animate(Animation animation) {
		super(animation.getDuration());
		this.animation = animation;
	}

	public static Animate make(Animation animation) {
		return new Animate(animation);
	}

	@Override
	protected void begin() {
		super.begin();
		frame = -1;
	}

	@Override
	protected void update(float t) {
		List<SpriteFrame> frames = animation.getFrames();
		float end = 0;
		int i = 0;
		while (i < frames.size() - 1 && t * duration >= (end += frames.get(i).getDuration()))
			i++;
		if (i == frame || frames.isEmpty())
			return;
		frame = i;
		if (target instanceof Sprite)
			((Sprite) target).setDisplayFrame(frames.get(i));
		if (animation.getCallback() != null)
			animation.getCallback().onAnimationFrameChanged(animation.getPointer(), i);
	}

	@Override
	public void stop() {
		super.stop();
		if (animation.getCallback() != null)
			animation.getCallback().onAnimationEnded(animation.getPointer());
	}
}
