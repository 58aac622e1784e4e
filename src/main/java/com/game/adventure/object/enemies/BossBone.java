package com.game.adventure.object.enemies;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Bone or snowball thrown by the skeleton or the snowman: it flies left at once, spinning,
 * through the terrain, and is removed once well left of the camera. It falls when killed.
 */
public abstract class BossBone extends EnemyBase
{

	public BossBone(float pX, float pY, ITiledTextureRegion region, VertexBufferObjectManager vbom, int life,
			PhysicsWorld physicsWorld, BodyDef.BodyType bodyType, FixtureDef fixture, BoundCamera camera)
	{
		super(pX, pY, region, vbom, life, physicsWorld, bodyType, fixture, camera);
		// Falls off when killed by a stomp too.
		squash = false;
	}

	@Override
	public void createPhysicsBody(PhysicsWorld physicsWorld, FixtureDef objectFixture)
	{
		super.createPhysicsBody(physicsWorld, objectFixture);
		// A kinematic body ignores gravity and is not pushed by contacts, so it keeps its set
		// velocity.
		body.setType(BodyDef.BodyType.KinematicBody);
		// 6 m/s left (192 px/s) and 6 rad/s spin. Both are set at creation, so it moves before it
		// has started.
		body.setLinearVelocity(-6, 0);
		body.setAngularVelocity(6);
	}

	/**
	 * Empty: all motion comes from the velocities set at creation.
	 */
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
		// Removed once 700 px left of the camera centre. With lives left this is a despawn and
		// adds no kill.
		if (!isDead() && getX() < camera.getCenterX() - 700)
			FinishCollided();
	}

}
