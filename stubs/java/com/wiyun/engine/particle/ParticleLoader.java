// Stand-in for WiEngine's ParticleLoader: a particle system from a res/raw cocos2d particle plist (maxParticles, duration, particleLifespan).
package com.wiyun.engine.particle;

import com.wiyun.engine.utils.Plist;

import java.util.Map;

public class ParticleLoader {
	public static ParticleSystem load(int rawResId) {
		Map<String, Object> m = Plist.load(rawResId);
		ParticleSystem ps = new QuadParticleSystem((int) number(m, "maxParticles", 0));
		ps.setDuration(number(m, "duration", -1));
		ps.setLifeVariance(number(m, "particleLifespan", 0), number(m, "particleLifespanVariance", 0));
		return ps;
	}

	private static float number(Map<String, Object> m, String key, float def) {
		Object v = m.get(key);
		return v == null ? def : Float.parseFloat((String) v);
	}
}
