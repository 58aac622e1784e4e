/*
 * Spins a saw blade in place. Its body is a static circle, so physics never moves it. Each frame,
 * move turns only the sprite. startMovement and a hit from a destroyable block both do nothing.
 */
package com.game.adventure.object.enemies;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Spinning saw blade on a fixed round body. Nothing destroys it.
 */
public abstract class Saw extends EnemyBase
{

	public Saw(float pX, float pY, ITiledTextureRegion region, VertexBufferObjectManager vbom, int life,
			PhysicsWorld physicsWorld, BodyDef.BodyType bodyType, FixtureDef fixture, BoundCamera camera)
	{
		super(pX, pY, region, vbom, life, physicsWorld, bodyType, fixture, camera);
	}

	/**
	 * Always builds a static circle body, whatever body type the constructor was given.
	 */
	@Override
	public void createPhysicsBody(PhysicsWorld physicsWorld, FixtureDef objectFixture)
	{
		// No connector, so the sprite turns freely over the still body.
		body = PhysicsFactory.createCircleBody(physicsWorld, this, BodyDef.BodyType.StaticBody, objectFixture);
	}

	@Override
	public void startMovement()
	{
	}

	@Override
	void move(float pSecondsElapsed)
	{
		// Turns 360 degrees per second of frame time, so a 0.25 s frame adds 90 degrees.
		setRotation(getRotation() + 360 * pSecondsElapsed);
	}

	/**
	 * Left empty so a block hit from below has no effect on the saw.
	 */
	@Override
	public void FinishCollidedFromDestroyableBlock(int side)
	{
	}

}
