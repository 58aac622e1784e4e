package com.game.adventure.object.enemies;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Bird that flies back and forth 300 px either side of its start, looping tiles 0-3 (GameScene
 * plays tiles 4-7 when it drops an egg). It falls when killed.
 */
public abstract class Bird extends EnemyBase
{

	public Bird(float pX, float pY, ITiledTextureRegion region, VertexBufferObjectManager vbom, int life,
			PhysicsWorld physicsWorld, BodyDef.BodyType bodyType, FixtureDef fixture, BoundCamera camera)
	{
		super(pX, pY, region, vbom, life, physicsWorld, bodyType, fixture, camera);
		// Falls off when killed by a stomp too.
		squash = false;
		// 3 m/s, that is 96 px/s.
		setVelocity(3);
	}

	@Override
	public void startMovement()
	{
		// Starts leftward. patrol() reverses it once it is past 300 px from the start.
		body.setLinearVelocity(-velocity, 0);
		// Four 100 ms frames, so only tiles 0-3 loop.
		animate(new long[] { 100, 100, 100, 100 });
	}

	@Override
	void move(float pSecondsElapsed)
	{
		// Horizontal patrol; it also faces right while moving right.
		patrol(false, 300);
	}

}
