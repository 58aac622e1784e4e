/*
 * Runs a mine that bobs along y. The constructor sets its speed, startMovement sets the body
 * moving along y at that speed and loops its frames, and each frame move calls patrol(true, 16).
 */
package com.game.adventure.object.enemies;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Floating mine that bobs up and down; any hit makes it explode (its last tile) and vanish.
 */
public abstract class SeaBomb extends EnemyBase
{

	public SeaBomb(float pX, float pY, ITiledTextureRegion region, VertexBufferObjectManager vbom, int life,
			PhysicsWorld physicsWorld, BodyDef.BodyType bodyType, FixtureDef fixture, BoundCamera camera)
	{
		super(pX, pY, region, vbom, life, physicsWorld, bodyType, fixture, camera);
		// startMovement reads this speed, so the body starts at 0.5 along y.
		setVelocity(0.5f);
	}

	@Override
	public void startMovement()
	{
		body.setLinearVelocity(0, velocity);
		loopFrames();
	}

	@Override
	void move(float pSecondsElapsed)
	{
		patrol(true, 16);
	}

}
