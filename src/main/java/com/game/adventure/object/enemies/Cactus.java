package com.game.adventure.object.enemies;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.game.adventure.scene.GameScene;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Cactus that rises out of the ground behind the map and sinks back, in a 4 s cycle: up 1.5 s,
 * sinking 0.5 s, hidden 1.5 s, rising 0.5 s. It is harmless while more than half hidden.
 */
public abstract class Cactus extends EnemyBase
{

	/**
	 * time runs in [0, 4). hidden runs from 0 (fully up) to 1 (sunk by its whole height).
	 */
	private float time, hidden;

	public Cactus(float pX, float pY, ITiledTextureRegion region, VertexBufferObjectManager vbom, int life,
			PhysicsWorld physicsWorld, BodyDef.BodyType bodyType, FixtureDef fixture, BoundCamera camera, GameScene scene)
	{
		super(pX, pY, region, vbom, life, physicsWorld, bodyType, fixture, camera);
	}

	@Override
	public void startMovement()
	{
	}

	@Override
	void move(float pSecondsElapsed)
	{
		time = (time + pSecondsElapsed) % 4;
		// For example, time 1.75 gives 0.5 while sinking, and time 3.75 gives 0.5 while rising.
		hidden = time < 1.5f ? 0 : time < 2 ? (time - 1.5f) * 2 : time < 3.5f ? 1 : (4 - time) * 2;
		// The body is placed hidden × height below its start. The connector then moves the sprite
		// with it.
		body.setTransform(x0 / 32, (y0 - hidden * getHeight()) / 32, 0);
	}

	@Override
	public boolean isSuspended()
	{
		// More than half hidden means it cannot hurt the player.
		return hidden > 0.5f;
	}

}
