package com.game.adventure.object.enemies;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.game.adventure.manager.ResourcesManager;
import com.game.adventure.object.Player;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Block that hangs harmless (tile 0) until the player passes below, then falls (tile 1) with the given body type.
 * Once landed it becomes harmless ground with the filter (mask, category): the player can stand on it.
 * It cannot be destroyed.
 */
public abstract class FallingBlockEnemy extends EnemyBase
{

	private final BodyDef.BodyType fallType;
	private final short mask, category;
	/** 0 hanging, 1 released, 2 falling, 3 landed. */
	private int state;

	public FallingBlockEnemy(float pX, float pY, ITiledTextureRegion region, VertexBufferObjectManager vbom, int life,
			PhysicsWorld physicsWorld, BodyDef.BodyType bodyType, FixtureDef fixture, BoundCamera camera, short mask,
			short category)
	{
		// The base applies static at start, so the block keeps hanging. fallType is applied only
		// on release.
		super(pX, pY, region, vbom, life, physicsWorld, BodyDef.BodyType.StaticBody, fixture, camera);
		fallType = bodyType;
		this.mask = mask;
		this.category = category;
	}

	@Override
	public void startMovement()
	{
	}

	@Override
	void move(float pSecondsElapsed)
	{
		Player player = target();
		float vy = body.getLinearVelocity().y;
		// The player is within one block width sideways and below (y grows upward).
		if (state == 0 && Math.abs(player.getX() - getX()) < getWidth() && player.getY() < getY())
		{
			state = 1;
			body.setType(fallType);
			setCurrentTileIndex(1);
		}
		else if (state == 1 && vy < -1)
			state = 2;
		else if (state == 2 && vy > -0.01f)
		{
			state = 3;
			body.setType(BodyDef.BodyType.StaticBody);
			setFilter(category, mask);
			// Its user data becomes terrain, no longer the "enemy" data the contact listener kills
			// by.
			body.setUserData("ground");
			ResourcesManager rm = ResourcesManager.getInstance();
			// The thud plays only when the block is on screen.
			if (!isCulled(camera) && rm.falling_block_sound != null)
				rm.falling_block_sound.play();
		}
	}

	@Override
	public boolean isSuspended()
	{
		return state == 0 || state == 3;
	}

	@Override
	public void FinishCollidedFromDestroyableBlock(int side)
	{
	}

}
