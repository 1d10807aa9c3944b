// Stand-in for WiEngine's ParticleSystem: an emitter whose finite run (duration >= 0) may auto-remove it; drawing-only settings are dropped.
package com.wiyun.engine.particle;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.opengl.Texture2D;

public class ParticleSystem extends Node {
	private final int maxParticles;
	private float duration = -1, life;
	private Texture2D texture;
	private boolean autoRemoveOnFinish, started;

	protected ParticleSystem(int maxParticles) {
		this.maxParticles = maxParticles;
	}

	@Override
	public void onEnter() {
		super.onEnter();
		if (started || duration < 0)
			return;
		started = true;
		Action end = DelayTime.make(duration);
		end.setCallback(new Action.Callback() {
			public void onStart(int p) {
			}

			public void onUpdate(int p, float t) {
			}

			public void onStop(int p) {
				if (autoRemoveOnFinish && getParent() != null)
					getParent().removeChild(ParticleSystem.this, true);
			}
		});
		runAction(end);
	}

	public int getMaxParticleCount() {
		return maxParticles;
	}

	public void setDuration(float duration) {
		this.duration = duration;
	}

	/**
	 * The variance is ignored here, unlike WiEngine, which also keeps it as the spread of each
	 * particle's lifespan around the given life.
	 */
	public void setLifeVariance(float life, float variance) {
		this.life = life;
	}

	public float getLife() {
		return life;
	}

	/**
	 * The rate is dropped here, unlike WiEngine, where it sets how many particles are emitted per
	 * second.
	 */
	public void setEmissionRate(float rate) {
	}

	public void setTexture(Texture2D tex) {
		texture = tex;
	}

	public Texture2D getTexture() {
		return texture;
	}

	public void setAutoRemoveOnFinish(boolean b) {
		autoRemoveOnFinish = b;
	}

	public void setBlendAdditive(boolean b) {
	}

	public void setDirectionAngleVariance(float angle, float variance) {
	}

	public void setSpeedVariance(float speed, float variance) {
	}

	public void setRadialAccelerationVariance(float accel, float variance) {
	}

	public void setTangentialAccelerationVariance(float accel, float variance) {
	}

	public void setStartSizeVariance(float size, float variance) {
	}

	public void setStartColorVariance(float r, float g, float b, float a, float rv, float gv, float bv, float av) {
	}

	public void setEndColorVariance(float r, float g, float b, float a, float rv, float gv, float bv, float av) {
	}
}
