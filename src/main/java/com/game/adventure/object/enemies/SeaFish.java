/*
 * Defines an abstract fish enemy that starts flipped horizontally and gets a circular physics body
 * linked to its sprite. When startMovement is called, it is given a velocity toward smaller x and
 * a frame animation. After each base update, it hides and finishes itself once its x drops below
 * the resource manager's maxXBounds. Each collision costs one life, and isKilledByBullet selects
 * which finish path runs.
 */
package com.game.adventure.object.enemies;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.game.adventure.manager.ResourcesManager;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class SeaFish extends EnemyBase
{

	/**
	 * Speed magnitude only; startMovement negates it so the velocity points toward smaller x.
	 */
	float vel = 3.5f;

	public SeaFish(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, int life,
			PhysicsWorld physicsWorld, BodyDef.BodyType bodyType, FixtureDef objectFixture, BoundCamera camera)
	{
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager, life, physicsWorld, bodyType, objectFixture, camera);
		this.setFlippedHorizontal(true);
		setVelocity(vel);

	}

	@Override
	public void createPhysicsBody(PhysicsWorld physicsWorld, FixtureDef objectFixture)
	{
		body = PhysicsFactory.createCircleBody(physicsWorld, this, BodyDef.BodyType.StaticBody, objectFixture);
		// The connector keeps the sprite's position in step with the body.
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body));

	}

	@Override
	public void startMovement()
	{
		body.setLinearVelocity(new Vector2(-vel, 0));
		// Five frame durations in milliseconds; AndEngine requires the array length to equal the
		// tiled region's frame count.
		this.animate(new long[] { 100, 100, 100, 100, 0 });

	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed)
	{
		super.onManagedUpdate(pSecondsElapsed);
		if (getX() < ResourcesManager.getInstance().maxXBounds)
		{
			setVisible(false);
			FinishCollided();

		}

	}

	@Override
	public void ManageCollision()
	{
		super.ManageCollision();
		// A nonzero value is treated as a bullet kill and is passed on as is.
		if (isKilledByBullet != 0)
		{
			decreaseLife(1);
			FinishCollidedFromDestroyableBlock(isKilledByBullet);

		}
		else
		{
			decreaseLife(1);
			FinishCollided();

		}

	}

}
