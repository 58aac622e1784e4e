package com.game.adventure.object.enemies;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Fish that leaps leftward in arcs from its start height. Its body is kinematic, so it makes its
 * own gravity. The trailing (mask, category) pair is not used.
 */
public abstract class FlyingFish extends EnemyBase
{

	private static final float LEAP = 15;

	public FlyingFish(float pX, float pY, ITiledTextureRegion region, VertexBufferObjectManager vbom, int life,
			PhysicsWorld physicsWorld, BodyDef.BodyType bodyType, FixtureDef fixture, BoundCamera camera, short mask,
			short category)
	{
		super(pX, pY, region, vbom, life, physicsWorld, bodyType, fixture, camera);
		// Falls off when killed by a stomp too.
		squash = false;
		setVelocity(3);
	}

	@Override
	public void startMovement()
	{
		// 3 m/s left and 15 m/s up.
		body.setLinearVelocity(-velocity, LEAP);
		loopFrames();
	}

	@Override
	void move(float pSecondsElapsed)
	{
		Vector2 v = body.getLinearVelocity();
		// Its own gravity is 20 m/s², which gives a peak of 15²/40 ≈ 5.6 m (about 180 px). Once it
		// is back below its start height while falling, it leaps again.
		body.setLinearVelocity(v.x, getY() < y0 && v.y < 0 ? LEAP : v.y - 20 * pSecondsElapsed);
	}

}
