package com.game.adventure.object.enemies;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Egg dropped by a bird: it falls at once at a steady speed (its body is kinematic) and is
 * removed below the level. A hit breaks it (its last tile).
 */
public abstract class Egg extends EnemyBase
{

	public Egg(float pX, float pY, ITiledTextureRegion region, VertexBufferObjectManager vbom, int life,
			PhysicsWorld physicsWorld, BodyDef.BodyType bodyType, FixtureDef fixture, BoundCamera camera)
	{
		super(pX, pY, region, vbom, life, physicsWorld, bodyType, fixture, camera);
	}

	@Override
	public void createPhysicsBody(PhysicsWorld physicsWorld, FixtureDef objectFixture)
	{
		super.createPhysicsBody(physicsWorld, objectFixture);
		// A kinematic body ignores gravity, so it falls at a steady speed, and contacts do not
		// stop it.
		body.setType(BodyDef.BodyType.KinematicBody);
		// 8 m/s down, that is 256 px/s, from the moment it is created.
		body.setLinearVelocity(0, -8);
	}

	@Override
	public void startMovement()
	{
	}

	@Override
	void move(float pSecondsElapsed)
	{
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed)
	{
		super.onManagedUpdate(pSecondsElapsed);
		// Removed once the sprite's centre is a full height below y 0. With lives left this adds
		// no kill.
		if (!isDead() && getY() < -getHeight())
			FinishCollided();
	}

}
