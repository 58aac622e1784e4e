package com.game.adventure.object.enemies;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.game.adventure.manager.ResourcesManager;
import com.game.adventure.object.Player;
import com.game.adventure.scene.GameScene;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Castle boss. It paces 150 px either side of its start facing left (tiles 0-1), stands still
 * while throwing (tiles 2-7) and throws every 3 s. Each hit costs one life and leaves it
 * untouchable for a second; a star counts as one hit. As a boss it plays the boss fight sound
 * from its start until its death. onDie() runs once, after it has fallen off.
 */
public abstract class Skeleton extends EnemyBase
{

	private final boolean boss;
	/**
	 * wait times the throws; hurt counts down the protection left after a hit.
	 */
	private float wait, hurt;

	public Skeleton(float pX, float pY, ITiledTextureRegion region, VertexBufferObjectManager vbom, int life,
			PhysicsWorld physicsWorld, BodyDef.BodyType bodyType, FixtureDef fixture, BoundCamera camera, int type,
			Player player, GameScene scene, boolean boss)
	{
		super(pX, pY, region, vbom, life, physicsWorld, bodyType, fixture, camera);
		this.boss = boss;
		squash = false;
		setVelocity(1.5f);
	}

	public abstract void throwBone();

	@Override
	public void startMovement()
	{
		// Loops only the walking tiles 0-1, 160 ms each.
		animate(new long[] { 160, 160 });
		if (boss)
		{
			ResourcesManager rm = ResourcesManager.getInstance();
			// The flag is set even when the boss sound is missing.
			rm.isBossFight = true;
			if (rm.bossFightSound != null)
				rm.bossFightSound.play();
		}
	}

	@Override
	void move(float pSecondsElapsed)
	{
		// hurt counts down only while protected. At zero or below, the skeleton becomes hittable
		// and opaque again.
		if (isProtected && (hurt -= pSecondsElapsed) <= 0)
		{
			isProtected = false;
			setAlpha(1);
		}
		// Turns back only once past 150 px either side of x0. Between the bounds, dir is kept.
		if (getX() > x0 + 150)
			dir = -1;
		else if (getX() < x0 - 150)
			dir = 1;
		// A tile above 1 is a throwing frame, so it stands still. The vertical speed is kept so it
		// still falls.
		body.setLinearVelocity(getCurrentTileIndex() > 1 ? 0 : dir * velocity, body.getLinearVelocity().y);
		// wait grows even while protected or throwing, so a bone comes every 3 s regardless.
		if ((wait += pSecondsElapsed) > 3)
		{
			wait = 0;
			throwBone();
		}
	}

	@Override
	public void ManageCollision()
	{
		// Hits within a second of the last one are ignored entirely: no life lost, and the timer
		// is not renewed.
		if (isProtected)
			return;
		super.ManageCollision();
		isProtected = true;
		hurt = 1;
		setAlpha(0.5f);
	}

	@Override
	public void FinishCollidedFromDestroyableBlock(int side)
	{
		// A block hit counts as an ordinary hit, with the same protection.
		ManageCollision();
	}

	@Override
	public void FinishCollided()
	{
		// The boss state is cleared after the base finish, and only for the boss.
		super.FinishCollided();
		if (boss)
		{
			ResourcesManager rm = ResourcesManager.getInstance();
			rm.isBossFight = false;
			if (rm.bossFightSound != null)
				rm.bossFightSound.stop();
		}
	}

}
