package com.game.adventure.object.enemies;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.game.adventure.object.Player;
import com.game.adventure.scene.GameScene;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Snowman: a still thrower (tile 0 idle, tiles 0-4 throwing) that throws every 3 s once
 * started. Its body is terrain, with "ground" user data, so the player can stand on it.
 */
public abstract class Golem_Small extends EnemyBase
{

	private float wait;

	public Golem_Small(float pX, float pY, ITiledTextureRegion region, VertexBufferObjectManager vbom, int life,
			PhysicsWorld physicsWorld, BodyDef.BodyType bodyType, FixtureDef fixture, BoundCamera camera, int type,
			Player player, GameScene scene)
	{
		super(pX, pY, region, vbom, life, physicsWorld, bodyType, fixture, camera);
		// Replaces the "enemy" user data set by the base, so the contact listener treats the body
		// as terrain.
		body.setUserData("ground");
	}

	public abstract void throwBone();

	@Override
	public void startMovement()
	{
	}

	@Override
	void move(float pSecondsElapsed)
	{
		// The first throw comes 3 s after it starts, then one every 3 s while alive.
		if ((wait += pSecondsElapsed) > 3)
		{
			wait = 0;
			throwBone();
		}
	}

}
