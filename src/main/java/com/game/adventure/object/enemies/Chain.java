package com.game.adventure.object.enemies;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Fire bar, flickering through its tiles: the texture turns about its left end, placed at the given point, clockwise or not.
 * It has no body; Collided() runs every frame.
 */
public abstract class Chain extends AnimatedSprite
{

	private final float pivotX, pivotY, speed;
	private float angle;

	public Chain(float pX, float pY, ITiledTextureRegion region, VertexBufferObjectManager vbom, BoundCamera camera,
			boolean clockwise)
	{
		super(pX, pY, region, vbom);
		animate(100);
		pivotX = pX;
		pivotY = pY;
		// Radians per second, counter-clockwise positive.
		speed = clockwise ? -1.5f : 1.5f;
	}

	public abstract void Collided();

	@Override
	protected void onManagedUpdate(float pSecondsElapsed)
	{
		super.onManagedUpdate(pSecondsElapsed);
		angle += speed * pSecondsElapsed;
		// With r as half the width, the centre sits r from the pivot, so the texture's left end
		// stays on the pivot.
		float r = getWidth() / 2;
		// At angle 0 the centre is at pivot + (r, 0) and the bar points right.
		setPosition(pivotX + r * (float) Math.cos(angle), pivotY + r * (float) Math.sin(angle));
		// AndEngine turns clockwise in degrees.
		setRotation((float) -Math.toDegrees(angle));
		// Runs every frame, with no body and no start check.
		Collided();
	}

}
