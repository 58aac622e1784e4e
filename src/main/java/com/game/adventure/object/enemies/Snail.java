package com.game.adventure.object.enemies;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Shell enemy. A stomp makes it a resting shell (its last tile); touching or stomping the shell
 * kicks it sliding away from the player, with the sliding filter (mask, category), so it passes
 * the enemy obstacles and knocks out the enemies it meets; a stomp stops it again.
 */
public abstract class Snail extends EnemyBase
{

	private final short slideMask, slideCategory, mask, category;

	public Snail(float pX, float pY, ITiledTextureRegion region, VertexBufferObjectManager vbom, int life,
			PhysicsWorld physicsWorld, BodyDef.BodyType bodyType, FixtureDef fixture, short mask, short category,
			BoundCamera camera)
	{
		super(pX, pY, region, vbom, life, physicsWorld, bodyType, fixture, camera);
		// Lets the base treat this enemy as one whose shell can slide.
		canSlide = true;
		slideMask = mask;
		slideCategory = category;
		// The fixture's own filter is kept so a stopped shell can return to it.
		this.mask = fixture.filter.maskBits;
		this.category = fixture.filter.categoryBits;
	}

	@Override
	void move(float pSecondsElapsed)
	{
		// A sliding shell always moves at 10, whatever velocity holds. A resting shell (last tile)
		// keeps only its vertical speed.
		if (isSliding)
			walk(10);
		else if (getCurrentTileIndex() < getTileCount() - 1)
			walk(velocity);
		else
			body.setLinearVelocity(0, body.getLinearVelocity().y);
	}

	@Override
	public void ManageCollision()
	{
		// A bullet kill goes to the base handling in any state.
		if (isKilledByBullet != 0)
			super.ManageCollision();
		else if (isSliding)
		{
			isSliding = false;
			setFilter(category, mask);
		}
		else if (getCurrentTileIndex() == getTileCount() - 1)
		{
			isSliding = true;
			setFilter(slideCategory, slideMask);
			// slideDirection is -1 when the player is on the left: the shell goes right.
			body.setLinearVelocity(-slideDirection * 10, body.getLinearVelocity().y);
		}
		else
		{
			// A walking snail loses one life and freezes on the last tile. The next touch then
			// finds a resting shell.
			decreaseLife(1);
			stopAnimation(getTileCount() - 1);
		}
	}

}
