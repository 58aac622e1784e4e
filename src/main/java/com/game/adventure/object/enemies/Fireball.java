package com.game.adventure.object.enemies;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Lava fireball, flickering through its tiles: rests 1.5 s at its start, leaps about 270 px up and falls back, upside down on
 * the way down. It has no body; Collided() runs every frame.
 */
public abstract class Fireball extends AnimatedSprite
{

	private final float y0;
	/**
	 * 900 px/s up against 1500 px/s² gives a peak of 900²/3000 = 270 px, after 0.6 s.
	 */
	private float vy = 900, wait;

	public Fireball(float pX, float pY, ITiledTextureRegion region, VertexBufferObjectManager vbom, BoundCamera camera)
	{
		super(pX, pY, region, vbom);
		animate(100);
		y0 = pY;
	}

	public abstract void Collided();

	@Override
	protected void onManagedUpdate(float pSecondsElapsed)
	{
		super.onManagedUpdate(pSecondsElapsed);
		// Rests at y0 until 1.5 s have passed.
		if (wait < 1.5f)
			wait += pSecondsElapsed;
		else
		{
			vy -= 1500 * pSecondsElapsed;
			setY(getY() + vy * pSecondsElapsed);
			setRotation(vy < 0 ? 180 : 0);
			if (getY() <= y0)
			{
				// Snapped back to y0 and reset, so each leap is the same height.
				setY(y0);
				vy = 900;
				wait = 0;
			}
		}
		Collided();
	}

}
