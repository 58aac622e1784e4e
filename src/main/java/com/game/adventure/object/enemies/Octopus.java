package com.game.adventure.object.enemies;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.game.adventure.object.Player;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Swimmer that sinks slowly and, while below the player, pushes up towards the player once a
 * second. Its filter passes through the terrain, so it floats without gravity.
 */
public abstract class Octopus extends EnemyBase
{

	private float wait;

	public Octopus(float pX, float pY, ITiledTextureRegion region, VertexBufferObjectManager vbom, int life,
			PhysicsWorld physicsWorld, BodyDef.BodyType bodyType, FixtureDef fixture, BoundCamera camera)
	{
		super(pX, pY, region, vbom, life, physicsWorld, bodyType, fixture, camera);
		// The octopus is marked not squashable, unlike the default enemy.
		squash = false;
	}

	@Override
	public void startMovement()
	{
		// Without gravity, only move() changes its vertical speed.
		body.setGravityScale(0);
		loopFrames();
	}

	@Override
	void move(float pSecondsElapsed)
	{
		Player player = target();
		Vector2 v = body.getLinearVelocity();
		// wait keeps growing while the octopus is above the player. The push therefore fires on
		// the first frame it is below, once a second has passed.
		if ((wait += pSecondsElapsed) > 1 && getY() < player.getY())
		{
			wait = 0;
			// Otherwise x loses 2% per frame and y drops by 8 per second down to -1.5. From the
			// push's 5, that takes about 0.8 s.
			body.setLinearVelocity(player.getX() < getX() ? -3 : 3, 5);
		}
		else
			body.setLinearVelocity(v.x * 0.98f, Math.max(v.y - 8 * pSecondsElapsed, -1.5f));
	}

}
