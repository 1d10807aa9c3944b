package com.zl.game.candyline;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.particle.QuadParticleSystem;
import com.zl.game.fruitline.R;

/**
 * Configures an endless particle effect with additive blending that draws the start texture, using
 * 50 particles unless another count is given; make returns the default configuration.
 */
public class ParticleFlower extends QuadParticleSystem {
	protected ParticleFlower() {
		this(50);
    }

    protected ParticleFlower(int totalParticles) {
        super(totalParticles);

        setDuration(-1);

        // angle
        setDirectionAngleVariance(90, 270);

        // speed of particles
        setSpeedVariance(180, 80);

        // radial
        setRadialAccelerationVariance(-160, 0);

        // tangential
        setTangentialAccelerationVariance(10, 0);

        // life of particles
    	setLifeVariance(6, 2);

    	setStartSizeVariance(20, 6);
    	
    	// Emits about as many particles per second as expire, keeping the pool full: 50 particles
    	// over a 6-second life gives about 8.3 per second.
    	setEmissionRate(getMaxParticleCount() / getLife());
    	
    	
    	setStartColorVariance(0.5f, 0.5f, 0.5f, 1,0.5f, 0.5f, 0.5f, 0.5f);
    	setEndColorVariance(0f, 0f, 0f, 0.5f, 0, 0, 0, 0);

       
        setTexture(Texture2D.makePNG(R.drawable.start));

        setBlendAdditive(true);
    }

    public static ParticleSystem make() {

        return new ParticleFlower();
    }

}
